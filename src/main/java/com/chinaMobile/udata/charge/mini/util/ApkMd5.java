/*
 * Computes a lowercase hex MD5 of the app's own installed APK. getApkFile looks up the package's
 * sourceDir through the PackageManager, computeApkMd5 streams that file through a MessageDigest in
 * 2048-byte reads, and toHex renders the 16-byte digest as 32 characters. Exceptions are printed,
 * and a failed lookup gives a null File.
 */
package com.chinaMobile.udata.charge.mini.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class ApkMd5 {
    private static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHex(byte[] bytes) {
        char[] chars = new char[32];
        int pos = 0;
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            // The byte is sign-extended to int, but the mask after the unsigned shift keeps only
            // the high nibble; for b = -1 both lookups give 15, producing "ff".
            chars[pos++] = hexDigits[(b >>> 4) & 15];
            chars[pos++] = hexDigits[b & 15];
        }
        return new String(chars);
    }

    public static String computeApkMd5(Context context) {
        String md5 = null;
        File apkFile = getApkFile(context);
        FileInputStream fileInputStream = null;
        try {
            // An exception while reading or hashing is printed and leaves md5 as null.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(apkFile);
            byte[] buffer = new byte[2048];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            md5 = toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    private static File getApkFile(Context context) {
        File file;
        try {
            String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            Log.i("MainActivity", sourceDir);
            file = new File(sourceDir);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }
}
