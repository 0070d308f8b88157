// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider.cms;

public class CMSProcessableByteArray extends org.bouncycastle.cms.CMSProcessableByteArray implements CMSProcessable {
    public CMSProcessableByteArray(byte[] bytes) {
        super(bytes);
    }
}
