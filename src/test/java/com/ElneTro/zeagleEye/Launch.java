/*
 * Starts videoplay under Robolectric from system properties, then prints the VideoView's source
 * and playing state instead of asserting anything.
 */
package com.ElneTro.zeagleEye;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: opens videoplay as the rest of the app does, with -Dvsr and -Dvid as its
 * extras (none without -Dvid), and prints what its VideoView got. Run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoplay.class);
		String vid = System.getProperty("vid");
		if (vid != null) {
			// vsr defaults to 0 when only -Dvid is given; a non-numeric -Dvsr makes
			// Integer.parseInt throw NumberFormatException and ends the run.
			intent.putExtra("vsr", Integer.parseInt(System.getProperty("vsr", "0")));
			// The cast picks the CharSequence overload of putExtra, the same form VideoplayTest
			// uses.
			intent.putExtra("vid", (CharSequence) vid);
		}
		videoplay activity = Robolectric.buildActivity(videoplay.class, intent).setup().get();
		VideoView video = activity.findViewById(R.id.VideoView01);
		ShadowVideoView shadow = shadowOf(video);
		// As VideoplayTest shows, local files are set as a URI and remote streams as a path, so
		// the URI is tried first.
		String source = shadow.getVideoURIString() != null ? shadow.getVideoURIString() : shadow.getVideoPath();
		System.out.println(activity.getApplication().getClass().getSimpleName() + " opened videoplay");
		System.out.println("video source: " + (source == null ? "none" : source) + ", playing: " + video.isPlaying());
	}
}
