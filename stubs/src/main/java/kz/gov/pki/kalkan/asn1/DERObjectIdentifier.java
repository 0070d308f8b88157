// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

public class DERObjectIdentifier extends org.bouncycastle.asn1.ASN1ObjectIdentifier {
    public DERObjectIdentifier(String identifier) {
        super(identifier);
    }
}
