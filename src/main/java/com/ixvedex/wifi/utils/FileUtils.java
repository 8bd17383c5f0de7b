package com.ixvedex.wifi.utils;

import android.graphics.Bitmap;

import com.ixvedex.wifi.constant.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashing and file helpers.
 */
public class FileUtils {

    /**
     * The 16-character MD5: characters 8 to 23 of the 32-character lower-case hex digest.
     */
    public static String get16MD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.substring(8, 24);
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * Writes the bitmap as a JPEG into Config.getFileSPath() and returns the file's path. A failed
     * write is logged; the path is still returned.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(Config.getFileSPath(), "img_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return file.getAbsolutePath();
    }
}
