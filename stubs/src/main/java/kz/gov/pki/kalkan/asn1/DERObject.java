// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;

/** An ASN.1 object as read from its encoding. */
public class DERObject extends ASN1Object {
    private final ASN1Primitive primitive;

    DERObject(ASN1Primitive primitive) {
        this.primitive = primitive;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return primitive;
    }
}
