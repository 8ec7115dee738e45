/*
 * Opens videoplay with different vsr and vid extras and checks what its VideoView was given and
 * whether it plays. open() builds the intent and runs the activity through setup(), and video()
 * looks up VideoView01 in the result. A vsr of 0 gives a local file set as a URI, and any other
 * value gives a remote stream set as a path. With no extras the view is left empty.
 */
package com.ElneTro.zeagleEye;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoplayTest {

	private ActivityController<videoplay> open(Integer vsr, String vid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoplay.class);
		// Both extras are added together only when vsr is given, so open(null, null) sends
		// neither.
		if (vsr != null)
			intent.putExtra("vsr", vsr.intValue()).putExtra("vid", (CharSequence) vid);
		return Robolectric.buildActivity(videoplay.class, intent).setup();
	}

	private VideoView video(ActivityController<videoplay> controller) {
		return controller.get().findViewById(R.id.VideoView01);
	}

	@Test
	public void vsrZeroPlaysTheLocalFile() {
		VideoView video = video(open(0, "clip.mp4"));
		assertEquals("/sdcard/video/clip.mp4", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		assertTrue(video.hasFocus());
	}

	@Test
	public void otherVsrStreamsTheRemoteVideo() {
		VideoView video = video(open(3, "clip"));
		// Remote streams are set through setVideoPath, which is why the URI is expected to be null
		// here.
		assertEquals("http://media.example/i/v3/h264_en/5822/400_clip.mp4", shadowOf(video).getVideoPath());
		assertNull(shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
	}

	@Test
	public void noExtrasPlaysNothing() {
		VideoView video = video(open(null, null));
		assertNull(shadowOf(video).getVideoURIString());
		assertNull(shadowOf(video).getVideoPath());
		assertFalse(video.isPlaying());
	}

	@Test
	public void rotationKeepsTheSameActivityPlaying() {
		ActivityController<videoplay> controller = open(0, "clip.mp4");
		videoplay before = controller.get();
		// Copies the current configuration and switches it to landscape at 470 by 320 dp, the
		// portrait screen turned on its side.
		Configuration landscape = new Configuration(before.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		landscape.screenWidthDp = 470;
		landscape.screenHeightDp = 320;
		controller.configurationChange(landscape);
		// Robolectric's configurationChange recreates the activity unless it handles the change
		// itself, so assertSame checks that the instance survived and kept playing.
		assertSame(before, controller.get());
		assertTrue(video(controller).isPlaying());
	}
}
