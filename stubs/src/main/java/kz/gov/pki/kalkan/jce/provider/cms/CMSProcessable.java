// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider.cms;

public interface CMSProcessable extends org.bouncycastle.cms.CMSProcessable {
}
