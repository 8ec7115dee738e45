/*
 * Application subclass whose onCreate adds nothing beyond the framework's own.
 */
package com.ElneTro.zeagleEye;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
