// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1.cms;

import kz.gov.pki.kalkan.asn1.ASN1EncodableVector;

public class AttributeTable extends org.bouncycastle.asn1.cms.AttributeTable {
    public AttributeTable(ASN1EncodableVector attributes) {
        super(attributes);
    }
}
