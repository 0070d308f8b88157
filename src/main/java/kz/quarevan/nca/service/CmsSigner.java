/*
 * Produces a Base64 CMS signature over a byte array using a key entry from a KeyStore. signCMS
 * picks a hash from the certificate's signature OID, buildAttributes hashes the data and assembles
 * the signed attributes, generateSignedData signs them with the matching digest and adds only the
 * signer certificate, and finalizeSignedData swaps each signer for the one TspService returns. Any
 * exception on that path becomes a ResultWrapper holding the exception message instead of
 * propagating.
 */
package kz.quarevan.nca.service;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import kz.quarevan.nca.model.ModuleConsts;
import kz.quarevan.nca.model.ResultWrapper;
import kz.quarevan.nca.model.TsaPolicy;
import kz.quarevan.nca.util.KeyUtil;
import kz.gov.pki.kalkan.asn1.ASN1EncodableVector;
import kz.gov.pki.kalkan.asn1.DERObjectIdentifier;
import kz.gov.pki.kalkan.asn1.DEROctetString;
import kz.gov.pki.kalkan.asn1.DERPrintableString;
import kz.gov.pki.kalkan.asn1.DERSet;
import kz.gov.pki.kalkan.asn1.DERUTCTime;
import kz.gov.pki.kalkan.asn1.DERUTF8String;
import kz.gov.pki.kalkan.asn1.cms.Attribute;
import kz.gov.pki.kalkan.asn1.cms.AttributeTable;
import kz.gov.pki.kalkan.asn1.knca.KNCAObjectIdentifiers;
import kz.gov.pki.kalkan.asn1.pkcs.PKCSObjectIdentifiers;
import kz.gov.pki.kalkan.asn1.x509.X509Name;
import kz.gov.pki.kalkan.jce.provider.cms.CMSProcessable;
import kz.gov.pki.kalkan.jce.provider.cms.CMSProcessableByteArray;
import kz.gov.pki.kalkan.jce.provider.cms.CMSSignedData;
import kz.gov.pki.kalkan.jce.provider.cms.CMSSignedDataGenerator;
import kz.gov.pki.kalkan.jce.provider.cms.SignerInformation;
import kz.gov.pki.kalkan.jce.provider.cms.SignerInformationStore;

public class CmsSigner {
		
	/**
	 * Same value as ModuleConsts.OID_CONTENT_TYPE; buildAttributes uses it as the type of the
	 * content-type attribute.
	 */
	public static String OID_CONTENT_TYPE = "1.2.840.113549.1.9.3";
	/**
	 * Differs from ModuleConsts.OID_SIGNED_CONTENT_TYPE; it is both the content-type attribute
	 * value and the content type passed to generate, so the two agree.
	 */
	public static String OID_SIGNED_CONTENT_TYPE = "1.3.6.1.4.1.6801.11.1.9";
	
    public static ResultWrapper signCMS(byte[] dataToSign, String password, String signFileNames, byte[] ocspResponse, KeyStore keyStore, String alias, TspService tspService) {
        try {
            // The caller's password unlocks the key entry; a null password fails here in
            // toCharArray and ends in the error result below.
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, password.toCharArray());
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);

            // Chooses the hash for the message-digest attribute, the same as the signer digest of
            // getDigestAlgorithmOidBySignAlgorithmOid; any other signature OID gets plain GOST3411.
            String alg = null;
            if (cert.getSigAlgOID().equals(KNCAObjectIdentifiers.gost3411_2015_with_gost3410_2015_512.getId()))
                alg = "GOST3411-2015-512";
            else if (cert.getSigAlgOID().equals(KNCAObjectIdentifiers.gost3411_2015_with_gost3410_2015_256.getId()))
                alg = "GOST3411-2015-256";
            else if (cert.getSigAlgOID().equals(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId()))
                alg = "SHA-256";
            else if (cert.getSigAlgOID().equals(PKCSObjectIdentifiers.sha1WithRSAEncryption.getId()))
                alg = "SHA-1";
            else alg = "GOST3411";

            // Order matters: addSigner needs the finished attribute table, and the signers only
            // exist to be timestamped after generate has produced them.
            AttributeTable attributes = buildAttributes(alg, dataToSign, signFileNames, ocspResponse, cert);
            CMSSignedData signedData = generateSignedData(dataToSign, privateKey, cert, attributes);
            return finalizeSignedData(signedData, cert, tspService);
        } catch (Exception e) {
            // getMessage can be null for some exceptions, in which case the result carries a null
            // message.
            return new ResultWrapper.Builder().fromMessage(e.getMessage()).build();
        }
    }

    /**
     * Builds attributes in a fixed order: digest of dataToSign, current time, optional file names,
     * optional OCSP response, subject DN, description and content type; a null signFileNames or
     * ocspResponse just omits that attribute.
     */
    private static AttributeTable buildAttributes(String alg, byte[] dataToSign, String signFileNames,
                                                  byte[] ocspResponse, X509Certificate cert) throws Exception {
        ASN1EncodableVector attr = new ASN1EncodableVector();
        // The KALKAN provider must register the name chosen in signCMS, for example
        // GOST3411-2015-256 for a 256-bit GOST 2015 certificate.
        MessageDigest messageDigest = MessageDigest.getInstance(alg, "KALKAN");
        messageDigest.reset();
        byte[] hash = messageDigest.digest(dataToSign);

        attr.add(new Attribute(new DERObjectIdentifier(ModuleConsts.OID_SIGN_HASH), new DERSet(new DEROctetString(hash))));
        // The time is taken when the attributes are built, so two calls on the same data sign
        // different attributes.
        attr.add(new Attribute(new DERObjectIdentifier(ModuleConsts.OID_SIGN_DATE), new DERSet(new DERUTCTime(
                new Date()))));
        if(signFileNames != null)
            attr.add(new Attribute(new DERObjectIdentifier(ModuleConsts.OID_SIGNED_FILE_NAMES), new DERSet(
                    new DERUTF8String(signFileNames))));
        if(ocspResponse != null)
            attr.add(new Attribute(new DERObjectIdentifier(ModuleConsts.OID_OCSP_RESPONSE),
                    new DERSet(new DEROctetString(ocspResponse))));
        attr.add(new Attribute(new DERObjectIdentifier(ModuleConsts.OID_DN_NAME),
                new DERSet(new X509Name(cert.getSubjectDN().getName()))));
        String descStr = "ESEDO";
        // One byte longer than the text, so after the five characters are copied a trailing zero
        // byte stays inside the printable string.
        byte[] descr = new byte[descStr.length() + 1];
        System.arraycopy(descStr.getBytes(), 0, descr, 0, descStr.length());
        attr.add(new Attribute(new DERObjectIdentifier(ModuleConsts.OID_SIGNING_DESCRIPTION),
                new DERSet(new DERPrintableString(descr))));
        attr.add(new Attribute(new DERObjectIdentifier(OID_CONTENT_TYPE),
                new DERSet(new DERObjectIdentifier(OID_SIGNED_CONTENT_TYPE))));
        return new AttributeTable(attr);
    }

    private static CMSSignedData generateSignedData(byte[] dataToSign, PrivateKey privateKey, X509Certificate cert,
                                                    AttributeTable attributes) throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The signer digest is derived from the certificate's signature OID, like the attribute
        // hash chosen in signCMS.
        generator.addSigner(privateKey, cert, getDigestAlgorithmOidBySignAlgorithmOid(cert.getSigAlgOID()),
                attributes, null);
        // Only the signer's own certificate goes into the store; no issuer or chain certificates
        // are added.
        List<X509Certificate> certificates = new ArrayList<>();
        certificates.add(cert);
        CertStore chainStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificates),
                "KALKAN");
        generator.addCertificatesAndCRLs(chainStore);
        CMSProcessable cmsData = new CMSProcessableByteArray(dataToSign);
        // The content type passed here is the same OID placed in the content-type attribute above.
        return generator.generate(OID_SIGNED_CONTENT_TYPE, cmsData, false, "KALKAN",
                false);
    }

    /**
     * Maps a certificate signature OID to the signer digest OID; for example
     * sha256WithRSAEncryption gives DIGEST_SHA256, and any OID not listed falls through to
     * DIGEST_GOST34311_95.
     */
    public static String getDigestAlgorithmOidBySignAlgorithmOid(String signOid) {
        if (signOid.equals(PKCSObjectIdentifiers.sha1WithRSAEncryption.getId()))
            return CMSSignedDataGenerator.DIGEST_SHA1;
        else if (signOid.equals(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId()))
            return CMSSignedDataGenerator.DIGEST_SHA256;
        else if (signOid.equals(KNCAObjectIdentifiers.gost3411_2015_with_gost3410_2015_256.getId()))
            return CMSSignedDataGenerator.DIGEST_GOST3411_2015_256;
        else if (signOid.equals(KNCAObjectIdentifiers.gost3411_2015_with_gost3410_2015_512.getId()))
            return CMSSignedDataGenerator.DIGEST_GOST3411_2015_512;
        else
            return CMSSignedDataGenerator.DIGEST_GOST34311_95;
    }

    /**
     * Rebuilds the signed data with every signer replaced by the version tspService returns, then
     * Base64-encodes the whole structure as the success result.
     */
    private static ResultWrapper finalizeSignedData(CMSSignedData signedData, X509Certificate cert, TspService tspService)
            throws Exception {
        // getPolicyId is called before Optional, so the GOST policy id covers only a null id, not
        // a null policy.
        String useTsaPolicy = Optional.ofNullable(KeyUtil.getTsaPolicyByCertAlg(cert).getPolicyId()).orElse(TsaPolicy.TSA_GOST_POLICY.getPolicyId());
        List<SignerInformation> signers = new ArrayList<>();
        // getSigners yields untyped objects, hence the cast; for data from generateSignedData the
        // loop runs once, as only one signer is added.
        for (Object signerObj : signedData.getSignerInfos().getSigners()) {
            SignerInformation signer = (SignerInformation) signerObj;
            signers.add(tspService.addTspToSigner(signer, cert, useTsaPolicy));
        }
        // replaceSigners builds a new object; reassigning the variable is what makes getEncoded
        // include the replaced signers.
        signedData = CMSSignedData.replaceSigners(signedData, new SignerInformationStore(signers));
        return new ResultWrapper.Builder().fromResult(Base64.getEncoder().encodeToString(signedData.getEncoded())).build();
    }
}
