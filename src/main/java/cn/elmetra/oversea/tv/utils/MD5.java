/*
 * Checks a downloaded file against an expected MD5 hex digest by streaming the file through
 * MessageDigest.
 */
package cn.elmetra.oversea.tv.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

    /** True when the file's MD5 equals the given hex digest (case ignored); false when unreadable. */
    public static boolean isMD5Same(File file, String md5) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps a large APK from being loaded into memory at once.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the 16-byte digest
                // always gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            // A null md5 gives false here.
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            MLog.e("md5 of " + file + ": " + e);
            return false;
        }
    }
}
