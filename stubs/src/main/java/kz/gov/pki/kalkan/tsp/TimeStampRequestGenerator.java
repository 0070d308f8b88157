// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.tsp;

import java.math.BigInteger;

public class TimeStampRequestGenerator extends org.bouncycastle.tsp.TimeStampRequestGenerator {
    @Override
    public TimeStampRequest generate(String digestAlgorithmOID, byte[] digest, BigInteger nonce) {
        return new TimeStampRequest(super.generate(digestAlgorithmOID, digest, nonce).toASN1Structure());
    }
}
