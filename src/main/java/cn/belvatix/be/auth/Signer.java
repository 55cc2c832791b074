package cn.belvatix.be.auth;

import cn.belvatix.be.exception.BelvatixException;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.io.BaseEncoding;

import java.net.URI;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests so that the server can check who sent them. The signed text is the method, each
 * header as "name:value" in the order given, and the path with its query, one per line:
 * <pre>
 * GET
 * date:Thu, 17 Dec 2026 01:02:03 GMT
 * content-type:application/json; charset=utf-8
 * /user/42?a=1
 * </pre>
 */
public class Signer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static String getStringToSign(String method, URI uri, LinkedListMultimap<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase()).append('\n');
        for (Map.Entry<String, String> header : headers.entries()) {
            sb.append(header.getKey().toLowerCase()).append(':').append(header.getValue()).append('\n');
        }
        sb.append(uri.getRawPath());
        if (uri.getRawQuery() != null) {
            sb.append('?').append(uri.getRawQuery());
        }
        return sb.toString();
    }

    /**
     * Base64 of the MAC of the request's text to sign, keyed with secret.
     */
    public static String signToBase64(String method, URI uri, LinkedListMultimap<String, String> headers,
                                      String secret, SignAlgorithm algorithm) throws BelvatixException {
        try {
            Mac mac = Mac.getInstance(algorithm.name());
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), algorithm.name()));
            byte[] signature = mac.doFinal(getStringToSign(method, uri, headers).getBytes(UTF_8));
            return BaseEncoding.base64().encode(signature);
        } catch (GeneralSecurityException e) {
            throw new BelvatixException("cannot sign with " + algorithm, e);
        }
    }
}
