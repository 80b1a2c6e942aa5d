/*
 * Checks the pay signing helpers: the order and skipped values of the sign string, and signatures
 * made and checked with a freshly generated key pair.
 */
package cn.zalrabex.payhw;

import android.util.Base64;

import cn.zalrabex.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class CipherUtilTest {

    @Test
    public void signDataSortsKeysAndLeavesOutEmptyValues() {
        // A HashMap has no order, so the sorted result comes from getSignData itself; the Integer
        // 1 becomes "1", and the empty and null values drop out.
        Map<String, Object> lParams = new HashMap<>();
        lParams.put("url", "http://x/y");
        lParams.put("amount", "6.00");
        lParams.put("sdkChannel", 1);
        lParams.put("country", "");
        lParams.put("extReserved", null);
        assertEquals("amount=6.00&sdkChannel=1&url=http://x/y", CipherUtil.getSignData(lParams));
    }

    @Test
    public void signatureVerifiesOnlyForItsContentAndKey() throws Exception {
        KeyPairGenerator lGenerator = KeyPairGenerator.getInstance("RSA");
        lGenerator.initialize(2048);
        // getEncoded gives PKCS#8 for the private key and X.509 for the public one, the forms the
        // helpers decode from Base64.
        KeyPair lPair = lGenerator.generateKeyPair();
        String lPrivate = Base64.encodeToString(lPair.getPrivate().getEncoded(), Base64.NO_WRAP);
        String lPublic = Base64.encodeToString(lPair.getPublic().getEncoded(), Base64.NO_WRAP);

        String lSign = CipherUtil.rsaSign("amount=6.00&requestId=1", lPrivate);
        assertTrue(CipherUtil.doCheck("amount=6.00&requestId=1", lSign, lPublic));
        // A changed amount, or a public key string that can't be read, gives false rather than an
        // exception.
        assertFalse(CipherUtil.doCheck("amount=0.01&requestId=1", lSign, lPublic));
        assertFalse(CipherUtil.doCheck("amount=6.00&requestId=1", lSign, "not a key"));
        // A private key string that isn't a readable PKCS#8 key makes rsaSign return null.
        assertNull(CipherUtil.rsaSign("amount=6.00", "RSA_PRIVATE_KEY_PLACEHOLDER"));
    }
}
