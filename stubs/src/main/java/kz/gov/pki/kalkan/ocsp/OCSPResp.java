// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.ocsp;

import java.io.IOException;
import java.io.InputStream;

public class OCSPResp extends org.bouncycastle.cert.ocsp.OCSPResp {
    public OCSPResp(InputStream in) throws IOException {
        super(in);
    }
}
