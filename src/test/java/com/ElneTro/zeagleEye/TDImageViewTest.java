/*
 * Drives TDImageView with synthetic touch events and checks the image matrix that results. setUp
 * places the view in a FrameLayout as the content of a videoplay activity and idles the looper so
 * layout gives it a size. It then fits a 200 by 100 bitmap with centerImage. touch() builds
 * multi-pointer MotionEvents, and pinchOut and release combine them into a two-finger gesture.
 */
package com.ElneTro.zeagleEye;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TDImageViewTest {
	/**
	 * Pointer index 1 shifted into the action's index bits, so ACTION_POINTER_DOWN | SECOND means
	 * the second finger went down or up.
	 */
	private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	private TDImageView view;
	private long time;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(videoplay.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		view = new TDImageView(activity);
		parent.addView(view);
		activity.setContentView(parent);
		// Lets layout run so the view has its size before centerImage is called.
		shadowOf(Looper.getMainLooper()).idle();
		view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		view.centerImage();
	}

	private void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Each event comes 100 ms after the previous one, so in the double-tap test the second
		// DOWN lands 200 ms after the first.
		time += 100;
		view.onTouchEvent(MotionEvent.obtain(0, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Fingers 100px apart about (150, 200) spread to 200px apart. */
	private void pinchOut() {
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND, 100, 200, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
	}

	private void release() {
		touch(MotionEvent.ACTION_POINTER_UP | SECOND, 50, 200, 250, 200);
		touch(MotionEvent.ACTION_UP, 50, 200);
	}

	private void assertMatrix(float scale, float x, float y) {
		float[] f = new float[9];
		view.getImageMatrix().getValues(f);
		assertEquals(scale, f[Matrix.MSCALE_X], 0.001f);
		assertEquals(scale, f[Matrix.MSCALE_Y], 0.001f);
		assertEquals(x, f[Matrix.MTRANS_X], 0.01f);
		assertEquals(y, f[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void centerImageFitsTheBitmapToTheScreen() {
		// The asserted values fit a 320 by 470 view: widening 200 px to 320 gives 1.6, and the 160
		// px high image leaves (470 − 160) / 2 = 155 above it.
		assertMatrix(1.6f, 0, 155);
	}

	@Test
	public void dragWhileCentredMovesNothing() {
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 150, 260);
		assertMatrix(1.6f, 0, 155);
	}

	@Test
	public void pinchScalesAboutTheFingersMidpoint() {
		pinchOut();
		// Finger spacing doubles from 100 to 200, so the scale goes from 1.6 to 3.2 about the
		// midpoint (150, 200): x = 150 + (0 − 150) × 2 = −150 and y = 200 + (155 − 200) × 2 = 110.
		assertMatrix(3.2f, -150, 110);
		release();
		assertMatrix(3.2f, -150, 110);
	}

	@Test
	public void releasingBelowTheFittedScaleRecentres() {
		pinchOut();
		// The fingers are now 60 px apart, closer than the 100 px at which the pinch began; the
		// matrix is expected to stay at 3.2 until release.
		touch(MotionEvent.ACTION_MOVE, 120, 200, 180, 200);
		assertMatrix(3.2f, -150, 110);
		release();
		assertMatrix(1.6f, 0, 155);
	}

	@Test
	public void doubleTapAndConfigurationChangeRecentre() {
		pinchOut();
		release();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_UP, 100, 200);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertMatrix(1.6f, 0, 155);
		pinchOut();
		// Called directly with an empty Configuration in the middle of a gesture after pinchOut,
		// and still expected to restore the fitted matrix.
		view.onConfigurationChanged(new Configuration());
		assertMatrix(1.6f, 0, 155);
	}
}
