package com.bratetix.commonapp.digest;

import java.security.MessageDigest;

public class DigestUtil {

    public static byte[] getBytes() {
        return null;
    }

    /**
     * Big-endian int from the first four bytes of the SHA-1 digest, or 0 on failure.
     */
    public static int sha1Prefix(byte[] inputBytes) {
        try {
            final MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            final byte[] bytes = sha1.digest(inputBytes);
            // Masking with 0xff stops sign extension, so a first byte of 0x80 gives 0x80000000
            // rather than setting every high bit.
            return (bytes[0] & 0xff) << 24
                    | (bytes[1] & 0xff) << 16
                    | (bytes[2] & 0xff) << 8
                    | (bytes[3] & 0xff) << 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
