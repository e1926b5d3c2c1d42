/*
 * Cannot be instantiated, because the private constructor leaves the class object as its only use.
 */
package com.bririrex.sdk.db;

/**
 * Its class object is the lock that serialises access to bririrex_platform.db.
 */
public final class PlatformDbLock {
	private PlatformDbLock() {
	}
}
