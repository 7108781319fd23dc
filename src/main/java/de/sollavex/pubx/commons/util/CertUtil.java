/*
 * Turns certificate text (URL-encoded, PEM-framed or bare Base64) into an X509Certificate:
 * createX509Certificate cleans it with normalizePem, Base64-decodes it to DER bytes and parses
 * them with an X.509 factory held in a static cache.
 */
package de.sollavex.pubx.commons.util;

import de.sollavex.commons.cache.CachedObject;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.regex.Pattern;

public class CertUtil {
    private static final CachedObject<CertificateFactory> factoryCache = new CachedObject<>();
    private static final Pattern WHITESPACE = Pattern.compile("\\s");

    private CertUtil() {
    }

    public static X509Certificate createX509Certificate(final String certString) throws CertificateException {
        // The basic decoder is strict, so bare Base64 must arrive without line breaks, since only
        // PEM input has whitespace stripped.
        byte[] derBytes = Base64.getDecoder().decode(normalizePem(certString));
        return (X509Certificate) getCertificateFactory().generateCertificate(new ByteArrayInputStream(derBytes));
    }

    /**
     * Bereitet einen Zertifikatsinhalt zum Base64-Dekodieren auf: Ein URL-kodierter Inhalt wird dekodiert, und bei
     * PEM-Form werden Vor- und Abspann (-----BEGIN/END CERTIFICATE-----) sowie alle Whitespace-Zeichen entfernt.
     */
    public static String normalizePem(final String pem) {
        String result = pem;

        // URL-decoding runs only when a '%' is present, so plain Base64 keeps its '+' characters,
        // which URLDecoder would turn into spaces.
        if (result.indexOf('%') >= 0) {
            result = URLDecoder.decode(result, StandardCharsets.UTF_8);
        }
        if (result.contains("BEGIN CERTIFICATE")) {
            result = result
                    .replace("-----BEGIN CERTIFICATE-----", "")
                    .replace("-----END CERTIFICATE-----", "");
            result = WHITESPACE.matcher(result).replaceAll("");
        }
        return result;
    }

    private static CertificateFactory getCertificateFactory() throws CertificateException {
        // The supplier that creates the X.509 factory is handed to factoryCache, which decides
        // when it runs.
        return factoryCache.getOrRetrieveValidObject(() -> CertificateFactory.getInstance("X.509"));
    }
}
