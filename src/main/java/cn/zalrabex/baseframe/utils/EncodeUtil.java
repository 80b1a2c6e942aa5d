package cn.zalrabex.baseframe.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 编码工具类
 */
public class EncodeUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of aSource, 32 characters; null in gives null out.
     */
    public static String encodeMD5(String aSource) {
        if (aSource == null) {
            return null;
        }
        try {
            byte[] lDigest = MessageDigest.getInstance("MD5").digest(aSource.getBytes(StandardCharsets.UTF_8));
            StringBuilder lSB = new StringBuilder();
            for (byte lByte : lDigest) {
                lSB.append(Character.forDigit((lByte >> 4) & 0xf, 16)).append(Character.forDigit(lByte & 0xf, 16));
            }
            return lSB.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
