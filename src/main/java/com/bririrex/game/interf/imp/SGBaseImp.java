/*
 * Gives customerService an empty body, so calling it on a channel without that feature does
 * nothing.
 */
package com.bririrex.game.interf.imp;

import android.app.Activity;

/**
 * Base of a channel's user manager: a channel with no customer service keeps this.
 */
public class SGBaseImp {

	public void customerService(Activity activity) {
	}
}
