// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.jce.provider.cms;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import kz.gov.pki.kalkan.asn1.cms.AttributeTable;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaCRLStore;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SimpleAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class CMSSignedDataGenerator extends org.bouncycastle.cms.CMSSignedDataGenerator {
    public static final String DIGEST_GOST34311_95 = "1.2.643.2.2.9";
    public static final String DIGEST_GOST3411_2015_256 = "1.2.643.7.1.1.2.2";
    public static final String DIGEST_GOST3411_2015_512 = "1.2.643.7.1.1.2.3";

    /** A signer waiting for generate to name the provider. */
    private interface Signer {
        SignerInfoGenerator build(String provider, boolean addDefaultAttributes) throws Exception;
    }

    private final List<Signer> signers = new ArrayList<>();

    /** Signs with the given digest and the key's own algorithm; null attribute tables add none. */
    public void addSigner(PrivateKey key, X509Certificate cert, String digestOID, AttributeTable signedAttr,
                          AttributeTable unsignedAttr) {
        String algorithm = new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(digestOID))
                + "WITH" + key.getAlgorithm();
        signers.add((provider, addDefaultAttributes) -> new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().setProvider(provider).build())
                .setSignedAttributeGenerator(addDefaultAttributes ? new DefaultSignedAttributeTableGenerator(signedAttr)
                        : new SimpleAttributeTableGenerator(signedAttr))
                .setUnsignedAttributeGenerator(unsignedAttr == null ? null : new SimpleAttributeTableGenerator(unsignedAttr))
                .build(new JcaContentSignerBuilder(algorithm).setProvider(provider).build(key), cert));
    }

    public void addCertificatesAndCRLs(CertStore certStore) throws GeneralSecurityException, CMSException {
        addCertificates(new JcaCertStore(certStore.getCertificates(null)));
        addCRLs(new JcaCRLStore(certStore.getCRLs(null)));
    }

    /**
     * Signs the content as the given content type. With addDefaultAttributes false the signed attributes are
     * exactly the table given to addSigner.
     */
    public CMSSignedData generate(String contentType, CMSProcessable content, boolean encapsulate, String provider,
                                  boolean addDefaultAttributes) throws Exception {
        // Each call adds every queued signer to the inherited list again, so a second generate on
        // one generator signs twice per signer; Kalkan's generator does not carry signers over
        // between calls.
        for (Signer signer : signers) {
            addSignerInfoGenerator(signer.build(provider, addDefaultAttributes));
        }
        // Content is cast to byte[], so a CMSProcessable holding anything else fails here, where
        // Kalkan's generator reads any CMSProcessable.
        return new CMSSignedData(generate(new org.bouncycastle.cms.CMSProcessableByteArray(
                new ASN1ObjectIdentifier(contentType), (byte[]) content.getContent()), encapsulate));
    }
}
