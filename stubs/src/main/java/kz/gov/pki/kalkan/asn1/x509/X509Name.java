// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1.x509;

public class X509Name extends org.bouncycastle.asn1.x509.X509Name {
    public X509Name(String dirName) {
        super(dirName);
    }
}
