/*
 * Picks a timestamp-authority policy from the algorithm that signed a certificate, testing the
 * certificate's signature algorithm OID against known identifiers in a fixed order so the first
 * match wins.
 */
package kz.quarevan.nca.util;

import java.security.cert.X509Certificate;

import kz.quarevan.nca.model.TsaPolicy;
import kz.gov.pki.kalkan.asn1.pkcs.PKCSObjectIdentifiers;

public final class KeyUtil {

    private KeyUtil() {
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }

    /**
     * Matches the signature algorithm OID by substring. Any unlisted OID, other RSA variants
     * included, falls through to GOSTGT.
     */
    public static TsaPolicy getTsaPolicyByCertAlg(X509Certificate certificate) {
        // A null certificate throws a NullPointerException here, and because contains tests
        // substrings, a longer OID that holds one of these identifiers also matches.
        String sigAlgOID = certificate.getSigAlgOID();
        if (sigAlgOID.contains(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId())) {
            return TsaPolicy.TSA_RSA_POLICY;
        } else if (sigAlgOID.contains("1.2.398.3.10.1.1.1.2")) {
            return TsaPolicy.TSA_GOST_POLICY;
        } else if (sigAlgOID.contains("1.2.398.3.10.1.1.2.3")) {
            return TsaPolicy.TSA_GOST2015_POLICY;
        } else {
            return TsaPolicy.TSA_GOSTGT_POLICY;
        }
    }
}
