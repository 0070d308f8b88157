// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

public class DERUTF8String extends org.bouncycastle.asn1.DERUTF8String {
    public DERUTF8String(String string) {
        super(string);
    }
}
