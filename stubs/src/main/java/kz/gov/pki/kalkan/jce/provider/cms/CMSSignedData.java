// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider.cms;

import java.util.stream.Collectors;

import org.bouncycastle.cms.CMSException;

public class CMSSignedData extends org.bouncycastle.cms.CMSSignedData {
    CMSSignedData(org.bouncycastle.cms.CMSSignedData signedData) throws CMSException {
        super(signedData.toASN1Structure());
    }

    @Override
    public SignerInformationStore getSignerInfos() {
        return new SignerInformationStore(super.getSignerInfos().getSigners().stream()
                .map(SignerInformation::new).collect(Collectors.toList()));
    }

    public static CMSSignedData replaceSigners(CMSSignedData signedData, SignerInformationStore signers) throws CMSException {
        return new CMSSignedData(org.bouncycastle.cms.CMSSignedData.replaceSigners(signedData, signers));
    }
}
