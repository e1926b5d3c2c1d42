/*
 * Gives the MD5 of a string's UTF-8 bytes as 32 lower-case hex digits, two per byte, so that %02x
 * turns byte 0x0a into 0a.
 */
package testing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The MD5 of a text as lower-case hex, to check the signs the SDK builds. */
public final class Md5 {
    public static String hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
