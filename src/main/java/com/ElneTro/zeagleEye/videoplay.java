/*
 * Plays one video chosen by intent extras, with a standard media controller. When vsr is 0, it
 * loads a file named by vid from the /sdcard/video folder. Any other vsr streams a remote MP4
 * whose name embeds vid. Without extras the layout is shown but nothing is loaded.
 */
package com.ElneTro.zeagleEye;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class videoplay extends Activity  {
		VideoView video;
		LinearLayout ly;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.videoplay);
	        
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
	        	// getInt yields 0 when vsr is missing, so a missing vsr selects the local file.
	        	int vsr = extras.getInt("vsr");
	        	ly = findViewById(R.id.LinearLayout01);
	        	
		    	video = findViewById(R.id.VideoView01);
		    	if (vsr == 0)
		    	{
		    		String vfn = "/sdcard/video/" + extras.getCharSequence("vid").toString();
		    		video.setVideoURI(Uri.parse(vfn));
		    	}
		    	else
		    	{
		    		String vfn = "http://media.example/i/v3/h264_en/5822/400_" + extras.getCharSequence("vid").toString() + ".mp4";
		    		video.setVideoPath(vfn);
		    	}
			    video.setMediaController(new MediaController(this));
			    video.requestFocus();
			    video.start();
	        }
	    }
        /**
		 * 設定在螢幕轉動時動作
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}

	
}
