/*
 * Static helpers shared by the SDK: float comparison, MD5 hex hashing, UUID and timestamp strings,
 * a single progress dialog, cached game name, version and package, Base64, and the timestamp-keyed
 * byte cipher that RoleReporter uses for uploads. initStaticInfo fills the caches once a Context
 * is available. Until it runs, getGamePkgName and getGameName() return empty strings.
 */
package com.bririrex.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

public class SGUtils {
    // Key characters prepended to the timestamp before hashing (placeholder values).
    public static final int[] KEY_CHARS = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    static Context context = null;
    protected static boolean debugEnabled = false;
    private static String gameName = "";
    private static String gameVersion = "";
    private static String packageName = "";
    private static ProgressDialog spinnerDialog = null;

    public static boolean floatEqual(float a1, float a2) {
        return floatEqual(a1, a2, 1.0E-6d);
    }

    public static boolean floatEqual(float a1, float a2, double accuracy) {
        // The difference is computed in float and then compared as a double with a strict
        // less-than.
        return Math.abs(a1 - a2) < accuracy;
    }

    public static void enableDebug(boolean enable) {
        debugEnabled = enable;
    }

    public static boolean isEnableDebug() {
        return debugEnabled;
    }

    public static boolean isZero(float value) {
        return floatEqual(value, 0.0f, 1.0E-6d);
    }

    public static Class<?> classFrom(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String timestamp() {
        // Whole seconds, not milliseconds: for example, 12,345 ms gives "12".
        return Long.valueOf(System.currentTimeMillis() / 1000).toString();
    }

    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        // Only the exact empty string counts; text made of spaces is not treated as empty.
        return value.equalsIgnoreCase("");
    }

    public static String md5(String string) {
        return md5(string, false);
    }

    public static String md5(String string, boolean upper) {
        StringBuffer stringBuffer = new StringBuffer(32);
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
            for (byte value : b) {
                // value & 255 | 256 falls between 0x100 and 0x1FF, so the hex form always has
                // three digits and substring(1,3) keeps two with a leading zero; byte 0x0A gives
                // "10a", then "0a", and the whole result has 32 characters.
                stringBuffer.append(upper ? Integer.toHexString(value & 255 | 256).toUpperCase().substring(1, 3) : Integer.toHexString(value & 255 | 256).toLowerCase().substring(1, 3));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            // Any failure, including a null input, returns null.
            return null;
        }
    }

    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        // Removes the four hyphens from the 36-character UUID text, leaving 32 hex characters.
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
    }

    public static void addVerisonInfo(Bundle b) {
        b.putString("sdkVersion", "1.6.4");
        b.putString("sdk_platform", "Android");
    }

    public static void showSpinner(final Context ctx) {
        if (ctx != null) {
            // Dismissing first keeps at most one tracked dialog, so hideSpinner can always close
            // whichever one is showing.
            hideSpinner();
            context = ctx;
            spinnerDialog = new ProgressDialog(ctx);
            spinnerDialog.setCanceledOnTouchOutside(false);
            spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            spinnerDialog.show();
        }
    }

    public static void hideSpinner() {
        if (spinnerDialog != null) {
            spinnerDialog.dismiss();
            spinnerDialog = null;
            context = null;
        }
    }

    public static void initStaticInfo(Context ctx) {
        gameVersion = getGameVersion(ctx);
        gameName = getGameName(ctx);
        packageName = ctx.getPackageName();
        // Called only for its side effect; the returned value is discarded.
        DeviceInfo.getDeviceId(ctx);
    }

    public static String getGameVersion(Context ctx) {
        // The cached value is returned once set; before that, each call asks PackageManager, and
        // any error gives "".
        if (isNullOrEmpty(gameVersion) && ctx != null) {
            try {
                String packageName = ctx.getPackageName();
                return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }
        return gameVersion;
    }

    public static String getGameName(Context ctx) {
        if (!isNullOrEmpty(gameName)) {
            return gameName;
        }
        try {
            PackageManager packageManager = ctx.getPackageManager();
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(ctx.getPackageName(), 0));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGameName() {
        return gameName;
    }

    public static String getGamePkgName() {
        return packageName;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String base64Encode(String message) {
        try {
            // An encoding failure gives "" rather than null.
            return Base64Util.encode(message.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String base64Decode(String message) {
        try {
            return new String(Base64Util.decode(message), "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    // Stream cipher over a 256-byte table filled with the MD5 of key characters plus timestamp.
    public static String encrypt(String text, String ts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < KEY_CHARS.length; i++) {
            builder.append((char) KEY_CHARS[i]);
        }
        builder.append(ts);
        // md5 returns 32 lowercase hex characters, so pk holds 32 ASCII bytes and the 256-byte
        // table is those bytes repeated eight times; a different ts changes the whole table.
        byte[] pk = md5(builder.toString()).getBytes();
        int pkLen = pk.length;
        byte[] key = new byte[256];
        for (int i = 0; i < 256; i++) {
            key[i] = pk[i % pkLen];
        }
        // The platform default charset is used here, so the receiving side must read the bytes
        // with the same encoding.
        byte[] plain = text.getBytes();
        int plainLen = plain.length;
        byte[] enc = new byte[plainLen];
        int pos = 0;
        int j = 0;
        int k = 0;
        while (pos < plainLen) {
            pos++;
            // pos is incremented before use, so the first byte uses key[1]; k wraps at 256 and j
            // carries a running sum across bytes.
            k = pos & 255;
            j = (j + key[k]) & 255;
            byte v = key[k];
            key[k] = key[j];
            key[j] = v;
            // The keystream depends only on the table and the byte position, never on the text, so
            // running the same steps with the same ts over the output gives back the input.
            enc[pos - 1] = (byte) (plain[pos - 1] ^ key[((key[j] + key[k]) & 255)]);
        }
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }
}
