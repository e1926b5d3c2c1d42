/*
 * Encrypts a string with AES in CBC mode and returns Base64 of the random IV followed by the
 * ciphertext. The cipher is created without padding, so the method zero-fills the input to a whole
 * number of blocks itself.
 */
package com.bririrex.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {
    public static String encryptAes(String key, String plainText) {
        // Null or empty text is returned as it is, without being encrypted.
        if (TextUtils.isEmpty(plainText)) {
            return plainText;
        }
        try {
            byte[] toBeEncrypt = plainText.getBytes();
            // AES accepts only 16, 24 or 32 key bytes; any other length throws in init, and the
            // catch then returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // A fresh random IV for each message; it is sent ahead of the ciphertext.
            byte[] iv = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            int blockSize = cipher.getBlockSize();
            int length = toBeEncrypt.length;
            // Rounds up to a multiple of the block size. For example, a 20-byte input with blocks
            // of 16 gives 20 % 16 = 4 and 16 − 4 + 20 = 32, leaving 12 trailing zero bytes; a
            // 16-byte input stays 16.
            byte[] finalByte = new byte[(length % blockSize == 0 ? length : (blockSize - (length % blockSize)) + length)];
            System.arraycopy(toBeEncrypt, 0, finalByte, 0, toBeEncrypt.length);
            byte[] output = cipher.doFinal(finalByte);
            byte[] resultByte = new byte[(output.length + iv.length)];
            System.arraycopy(iv, 0, resultByte, 0, iv.length);
            System.arraycopy(output, 0, resultByte, iv.length, output.length);
            // For a 32-byte padded input the result holds 16 IV bytes plus 32 ciphertext bytes, 48
            // bytes in all; NO_WRAP keeps the text on one line.
            return Base64.encodeToString(resultByte, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure, including a bad key length, returns null rather than throwing.
            return null;
        }
    }
}
