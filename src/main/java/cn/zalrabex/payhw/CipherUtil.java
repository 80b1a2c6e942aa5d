package cn.zalrabex.payhw;

import android.util.Base64;

import cn.zalrabex.baseframe.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 华为支付的签名工具：SHA256withRSA
 */
public class CipherUtil {

    private static final String TAG = CipherUtil.class.getName();

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * The string that is signed: the parameters sorted by key, "key=value" joined by "&", null
     * and empty values left out. {b=2, a=1, c=""} gives "a=1&b=2".
     */
    public static String getSignData(Map<String, Object> aParams) {
        StringBuilder lContent = new StringBuilder();
        for (Map.Entry<String, Object> lEntry : new TreeMap<>(aParams).entrySet()) {
            String lValue = lEntry.getValue() == null ? "" : String.valueOf(lEntry.getValue());
            if (lValue.length() > 0) {
                lContent.append(lContent.length() == 0 ? "" : "&").append(lEntry.getKey()).append('=').append(lValue);
            }
        }
        return lContent.toString();
    }

    /**
     * @param aPrivateKey Base64 PKCS#8 RSA private key
     * @return the Base64 signature, or null when the key can't be read
     */
    public static String rsaSign(String aContent, String aPrivateKey) {
        try {
            PrivateKey lKey = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(aPrivateKey, Base64.DEFAULT)));
            Signature lSignature = Signature.getInstance(SIGN_ALGORITHMS);
            lSignature.initSign(lKey);
            lSignature.update(aContent.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(lSignature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    /**
     * @param aPublicKey Base64 X.509 RSA public key
     * @return whether aSign is aContent's signature by that key; false on any failure
     */
    public static boolean doCheck(String aContent, String aSign, String aPublicKey) {
        try {
            PublicKey lKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(aPublicKey, Base64.DEFAULT)));
            Signature lSignature = Signature.getInstance(SIGN_ALGORITHMS);
            lSignature.initVerify(lKey);
            lSignature.update(aContent.getBytes(StandardCharsets.UTF_8));
            return lSignature.verify(Base64.decode(aSign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }
}
