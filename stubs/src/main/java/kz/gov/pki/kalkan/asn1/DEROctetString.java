// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

public class DEROctetString extends org.bouncycastle.asn1.DEROctetString {
    public DEROctetString(byte[] string) {
        super(string);
    }
}
