// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

import java.util.Date;

public class DERUTCTime extends org.bouncycastle.asn1.DERUTCTime {
    public DERUTCTime(Date time) {
        super(time);
    }
}
