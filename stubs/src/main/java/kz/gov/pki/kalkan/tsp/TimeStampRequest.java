// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.tsp;

import org.bouncycastle.asn1.tsp.TimeStampReq;

public class TimeStampRequest extends org.bouncycastle.tsp.TimeStampRequest {
    TimeStampRequest(TimeStampReq request) {
        super(request);
    }
}
