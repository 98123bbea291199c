/*
 * Stand-in for the virtual-card SDK's code generator: a 16-digit code from the card id, a purpose
 * and the current minute, so each minute gives another code.
 */
package com.zcsmart.virtualcard;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

final class Codes {

    static String of(String cardId, String purpose) {
        long minute = System.currentTimeMillis() / 60000;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((cardId + "|" + purpose + "|" + minute).getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; code.length() < 16; i++) {
                code.append((digest[i] & 0xff) % 10);
            }
            return code.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
