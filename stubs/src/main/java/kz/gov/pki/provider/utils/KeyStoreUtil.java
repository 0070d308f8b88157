// Stand-in for the signing host's provider utilities (not served by any registry).
package kz.gov.pki.provider.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.stream.Collectors;

public final class KeyStoreUtil {
    private KeyStoreUtil() {
    }

    /** The trusted CA certificates: here the stand-in CA's, ca.cer in the stubs' resources. */
    public static List<X509Certificate> getDefaultCACerts() throws CertificateException, IOException {
        try (InputStream in = KeyStoreUtil.class.getResourceAsStream("/ca.cer")) {
            return CertificateFactory.getInstance("X.509").generateCertificates(in).stream()
                    .map(X509Certificate.class::cast).collect(Collectors.toList());
        }
    }
}
