// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider.cms;

import kz.gov.pki.kalkan.asn1.cms.AttributeTable;

public class SignerInformation extends org.bouncycastle.cms.SignerInformation {
    SignerInformation(org.bouncycastle.cms.SignerInformation signer) {
        super(signer);
    }

    public static SignerInformation replaceUnsignedAttributes(SignerInformation signer, AttributeTable unsignedAttributes) {
        return new SignerInformation(org.bouncycastle.cms.SignerInformation.replaceUnsignedAttributes(signer, unsignedAttributes));
    }
}
