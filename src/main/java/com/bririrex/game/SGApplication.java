/*
 * An Application that hands its lifecycle to a channel listener. In attachBaseContext it loads
 * ChannelApplication by reflection and creates an instance, then forwards the attach,
 * configuration-change and create events to it. If the class cannot be found or built, each
 * forwarding step does nothing.
 */
package com.bririrex.game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bririrex.game.interf.IMidApplicationListener;
import com.bririrex.sdk.utils.SGUtils;

public class SGApplication extends Application {

	private static final String APPLICATION_NAME = "com.bririrex.game.ChannelApplication";

	private IMidApplicationListener listener;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so the listener already exists by the time
		// onCreate forwards to it.
		if (listener == null) {
			Class<?> cls = SGUtils.classFrom(APPLICATION_NAME);
			if (cls != null) {
				try {
					// newInstance needs a public no-argument constructor; ChannelApplication has
					// the implicit one.
					listener = (IMidApplicationListener) cls.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
					listener = null;
				}
			}
		}
		if (listener != null) {
			listener.onMidAttachBaseContext(base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onMidConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (listener != null) {
			listener.onMidCreate(this);
		}
	}
}
