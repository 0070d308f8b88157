// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider.cms;

import java.util.ArrayList;
import java.util.Collection;

public class SignerInformationStore extends org.bouncycastle.cms.SignerInformationStore {
    public SignerInformationStore(Collection<SignerInformation> signers) {
        super(new ArrayList<>(signers));
    }
}
