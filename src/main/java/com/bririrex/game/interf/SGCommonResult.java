/*
 * A result callback with an optional Bundle of fields. Subclasses implement only the two-argument
 * onComplete, and the one-argument form routes there.
 */
package com.bririrex.game.interf;

import android.os.Bundle;

import com.bririrex.game.model.SGResult;

/**
 * Result of an SDK request; the extra Bundle carries the fields a call hands back.
 */
public abstract class SGCommonResult {

	public abstract void onComplete(SGResult result, Bundle extra);

	/**
	 * For results that carry no extra fields: passes an empty Bundle.
	 */
	public void onComplete(SGResult result) {
		onComplete(result, new Bundle());
	}
}
