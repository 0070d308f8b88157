// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** The provider named "KALKAN": Bouncy Castle's algorithms, with the GOST 2015 digests under their Kalkan names. */
public class KalkanProvider extends Provider {
    public KalkanProvider() {
        super("KALKAN", "1.0", "Stand-in KALKAN provider over Bouncy Castle");
        putAll(new BouncyCastleProvider());
        put("Alg.Alias.MessageDigest.GOST3411-2015-256", "GOST3411-2012-256");
        put("Alg.Alias.MessageDigest.GOST3411-2015-512", "GOST3411-2012-512");
    }
}
