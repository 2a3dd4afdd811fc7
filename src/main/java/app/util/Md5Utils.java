/*
 * Hashes a string with MD5 into 32 lowercase hex characters, or returns "" on failure.
 */
package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 相关工具类
 */
public abstract class Md5Utils {
    public static String md5(String string) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(string.getBytes());
            // Signum 1 keeps the value positive. toString(16) drops leading zeros, so a digest
            // starting with 0x0f gives 31 characters, and the loop adds one "0".
            StringBuilder str = new StringBuilder(new BigInteger(1, instance.digest()).toString(16));
            int len = str.length();
            for (int i = 0; i < 32 - len; i++) {  //不满32位在左边补0
                str.insert(0, "0");
            }
            return str.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
