/*
 * Shows a bitmap through an image matrix. The image can be dragged with one finger, pinch-zoomed
 * with two and reset by a double tap. centerImage fits the bitmap inside the screen's pixel size
 * and records that fit scale as initScale. Each touch down copies the current matrix into
 * saveMatrix, and every move rebuilds mMatrix from that copy. While nowCenter is true, dragging is
 * blocked and the parent may still take single-finger touches. Releasing at or below the fit scale
 * snaps back to the fitted view.
 */
package com.ElneTro.zeagleEye;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TDImageView extends ImageView {
	public TDImageView(Context context) {
		super(context);
		init();
	}

	public TDImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		saveMatrix = new Matrix();
		mMatrix = new Matrix();
		initMatrix=new Matrix();
		centerImage();
		mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
		mGesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				centerImage();
				return true;
			}
		});
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The view is recentred because the fit is computed from display metrics, which change
		// when the screen rotates.
		centerImage();
	}
	private String logTag="TDImageView";
	private GestureDetector mGesture;
	private float initScale;
	private float mScale;
	private Matrix initMatrix, mMatrix, saveMatrix;

	private enum TouchState {
		NONE, DRAG, ZOOM
	}

	private boolean nowCenter = false;
	private TouchState mTouchState;
	private PointF saveTouch = new PointF(), midPoint = new PointF();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector consumes the event, as on a double tap, the manual drag and zoom
		// handling is skipped.
		if (!mGesture.onTouchEvent(event)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					saveMatrix.set(getImageMatrix());
					saveTouch.set(event.getX(), event.getY());
					mTouchState = TouchState.DRAG;
					// At the fitted view the parent may still intercept, so a single-finger swipe
					// can go to it instead of dragging.
					if (!nowCenter)
						((ViewGroup)getParent()).requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					mTouchState = TouchState.ZOOM;
					saveDistance = distance(event);
					// distance returns exactly 10 for a single pointer and this check is strictly
					// greater. A too-close second finger therefore keeps the old midpoint and
					// snapshot while still entering ZOOM.
					if (saveDistance > 10.f) {
						midPoint = middle(event);
						saveMatrix.set(getImageMatrix());
					}
					((ViewGroup)getParent()).requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					mTouchState = TouchState.NONE;
					// mScale is only set while pinching and starts at 0. A release before any
					// pinch, or after one that ended at or below the fit scale, therefore
					// recentres.
					if(mScale<=initScale)
						centerImage();
					((ViewGroup)getParent()).requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mTouchState = TouchState.NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					// Starting from the snapshot each time makes the offset and scale relative to
					// the gesture start, not accumulated per event.
					mMatrix.set(saveMatrix);
					if (mTouchState == TouchState.DRAG) {
						// 置中時不允許拖曳
						if (nowCenter)
							break;
						float x = event.getX() - saveTouch.x;
						float y = event.getY() - saveTouch.y;
						mMatrix.postTranslate(x, y);
					} else if (mTouchState == TouchState.ZOOM) {
						if (nowCenter) 
							nowCenter = false;
						float nowDis = distance(event);
						if (nowDis > 10f) {
							// Example: fingers spreading from 200 to 300 pixels apart give scale
							// 1.5 about the saved midpoint.
							float scale = nowDis / saveDistance;
							mMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
							float[] f = new float[9];
							mMatrix.getValues(f);
							mScale = f[Matrix.MSCALE_X];
							Log.i(logTag,"scaleX : " + mScale );
							// Below the fit scale the new matrix is not applied, but mScale keeps
							// the smaller value for the release check.
							if (mScale < initScale)
								break;
						} else
							break;
					}
					setImageMatrix(mMatrix);
					break;
			}
		}
		return true;
	}

	public void centerImage() {
		Drawable d = getDrawable();
		if (d != null) {
			BitmapDrawable bd=(BitmapDrawable)d;
			if(bd!=null){
				Bitmap bitmap=bd.getBitmap();
				if(bitmap!=null){
					RectF drawableRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
					RectF viewRect = new RectF(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
					// Example: a 2000 by 1000 bitmap on a 1080 by 1920 screen scales by min(0.54,
					// 1.92) = 0.54 and is centred vertically, so initScale is 0.54.
					initMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
					float[] f = new float[9];
					initMatrix.getValues(f);
					initScale = f[Matrix.MSCALE_X];
					Log.w(logTag,"initScale : " + initScale );
					setImageMatrix(initMatrix);
					nowCenter=true;
					Log.i(logTag,"centerImage");
				}
			}
		}
	}

	private float saveDistance;

	private float distance(MotionEvent event) {

		if (event.getPointerCount() < 2)
			return 10f;
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private PointF middle(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return new PointF(event.getX(), event.getY());
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		x /= 2;
		y /= 2;
		return new PointF(x, y);
	}

}
