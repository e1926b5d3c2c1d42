/*
 * Reads device facts for request parameters: a per-process device id, the model and OS version
 * from Build, network addresses from the Wi-Fi service or the network interfaces, the IMEI, and
 * whether a package is installed. Most failures end in an empty string rather than an exception,
 * so callers get text back. Only the device id is cached, in a static field guarded by the class
 * lock through the synchronized getter.
 */
package com.bririrex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * What the platform's requests say about the device, each read from the device itself.
 */
public final class DeviceInfo {
	/**
	 * Null until getDeviceId first runs with a context, and never reset afterwards.
	 */
	private static String deviceId;

	/**
	 * The Android id, or a random id when the device has none; kept for the process, so a null
	 * context answers the id read before (SGUtils.initStaticInfo reads it at init).
	 */
	public static synchronized String getDeviceId(Context ctx) {
		if (deviceId == null && ctx != null) {
			deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// An empty or missing Android id falls back to the 32 hex characters of a random UUID
			// with its dashes removed, so on such devices the id changes with each new process.
			if (SGUtils.isNullOrEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
			}
		}
		return deviceId == null ? "" : deviceId;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static WifiInfo wifiInfo(Context ctx) {
		try {
			// Goes through the application context to reach the Wi-Fi service; any exception,
			// including one from a null context, comes back as null.
			WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm == null ? null : wm.getConnectionInfo();
		} catch (Exception e) {
			return null;
		}
	}

	/** The Wi-Fi address, else the first IPv4 address of a network interface that is up. */
	public static String getIpAddress(Context ctx) {
		WifiInfo info = wifiInfo(ctx);
		// A zero address means Wi-Fi has none, so the interface scan takes over.
		if (info != null && info.getIpAddress() != 0) {
			int ip = info.getIpAddress();
			// WifiInfo packs the address low byte first, so each shift takes the next octet:
			// 0x0100A8C0 prints as 192.168.0.1.
			return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
		}
		try {
			// Walks the interfaces in list order and returns the first non-loopback IPv4 address;
			// IPv6 addresses are skipped.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no address is found or the scan throws.
		return "";
	}

	public static String getMacAddress(Context ctx) {
		WifiInfo info = wifiInfo(ctx);
		// Each Wi-Fi getter returns an empty string, never null, when the service or the field is
		// missing.
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public static String getWifiSsid(Context ctx) {
		WifiInfo info = wifiInfo(ctx);
		return info == null || info.getSSID() == null ? "" : info.getSSID();
	}

	public static String getWifiBssid(Context ctx) {
		WifiInfo info = wifiInfo(ctx);
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}

	/** Empty unless the app may read the phone state. */
	public static String getImei(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing service gives an empty string; an exception, such as a permission refusal,
			// is caught below.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean checkAppInstalled(Context ctx, String packageName) {
		try {
			// Flags 0 asks for basic info only. The lookup itself is the test: a missing package
			// throws NameNotFoundException, which is mapped to false.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
