// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.tsp;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.tsp.TSPException;

public class TimeStampResponse extends org.bouncycastle.tsp.TimeStampResponse {
    public TimeStampResponse(InputStream in) throws TSPException, IOException {
        super(in);
    }
}
