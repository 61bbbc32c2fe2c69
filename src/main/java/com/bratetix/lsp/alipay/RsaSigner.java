package com.bratetix.lsp.alipay;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs data with an RSA private key and encodes the signature to BASE64.
 */
public class RsaSigner {

    // app的PKCS8编码私钥加密方式
    private static final String ALGORITHM_RSA = "RSA";

    // 签名方式
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    // encode by utf-8
    private static final String CHARSET = StandardCharsets.UTF_8.name();

    /**
     * privateKey is the Base64 text of a PKCS#8 key, and the key factory uses the default
     * provider. Any exception in these steps is caught, and the method then returns null.
     */
    public static String sign(String data, String privateKey) {
        try {
            byte[] keyBytes = Base64Codec.decode(privateKey);
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateK);
            // The data is signed as its UTF-8 bytes.
            signature.update(data.getBytes(CHARSET));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
