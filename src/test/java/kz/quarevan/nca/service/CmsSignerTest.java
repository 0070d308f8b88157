/*
 * Signs a short text with the PKCS#12 test key and checks the result with Bouncy Castle. The
 * content must be detached, the signed attribute OIDs must be exactly the expected seven, and the
 * hash, OCSP bytes, file name and content type must hold the expected values. The signature must
 * verify over the encoded signed attributes with the certificate. The unsigned time-stamp token
 * must cover the SHA-256 of the signature under the RSA TSA policy. The HttpServer from
 * Responder.start runs only around the signing call and is stopped in finally even if signing
 * throws.
 */
package kz.quarevan.nca.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import com.sun.net.httpserver.HttpServer;

import kz.gov.pki.kalkan.jce.provider.KalkanProvider;
import kz.quarevan.nca.model.ModuleConsts;
import kz.quarevan.nca.model.ResultWrapper;
import kz.quarevan.nca.model.TsaPolicy;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.Test;
import standin.Responder;

public class CmsSignerTest {

    @Test
    public void signsDetachedWithTheGivenAttributesAndTimestampsTheSignature() throws Exception {
        // Needed for getInstance with the KALKAN name; adding the provider again in the same JVM
        // has no effect.
        Security.addProvider(new KalkanProvider());
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "KALKAN");
        keyStore.load(new FileInputStream("stubs/pki/user.p12"), "123456".toCharArray());
        byte[] data = "hello".getBytes();
        // Arbitrary bytes passed in as the OCSP answer, expected back unchanged as an octet string
        // among the signed attributes.
        byte[] ocsp = {4, 1, 7};

        HttpServer responder = Responder.start(48089);
        ResultWrapper result;
        try {
            result = CmsSigner.signCMS(data, "123456", "a.txt", ocsp, keyStore, "user", new TspService());
        } finally {
            responder.stop(0);
        }

        assertNull(result.getMessage());
        // The result is Base64 of the encoded CMS.
        CMSSignedData cms = new CMSSignedData(Base64.getDecoder().decode(result.getResult()));
        // No content inside the CMS, so the signature is detached.
        assertNull(cms.getSignedContent());
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        AttributeTable signed = signer.getSignedAttributes();
        Set<String> oids = new HashSet<>();
        for (Object oid : signed.toHashtable().keySet()) {
            oids.add(oid.toString());
        }
        // Set equality means any extra or missing signed attribute fails the test, including a
        // default one added by the generator.
        assertEquals(Set.of(ModuleConsts.OID_SIGN_HASH, ModuleConsts.OID_SIGN_DATE, ModuleConsts.OID_SIGNED_FILE_NAMES,
                ModuleConsts.OID_OCSP_RESPONSE, ModuleConsts.OID_DN_NAME, ModuleConsts.OID_SIGNING_DESCRIPTION,
                CmsSigner.OID_CONTENT_TYPE), oids);
        // The hash attribute holds the SHA-256 of the raw data, for example of the five bytes of
        // "hello".
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data),
                ((ASN1OctetString) value(signed, ModuleConsts.OID_SIGN_HASH)).getOctets());
        assertArrayEquals(ocsp, ((ASN1OctetString) value(signed, ModuleConsts.OID_OCSP_RESPONSE)).getOctets());
        assertEquals("a.txt", value(signed, ModuleConsts.OID_SIGNED_FILE_NAMES).toString());
        assertEquals(CmsSigner.OID_SIGNED_CONTENT_TYPE, value(signed, CmsSigner.OID_CONTENT_TYPE).toString());

        X509Certificate cert = (X509Certificate) keyStore.getCertificate("user");
        // For a CMS signer with signed attributes, the signature covers the DER of those
        // attributes, so verifying over getEncodedSignedAttributes proves the signer used them as
        // given.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(cert);
        signature.update(signer.getEncodedSignedAttributes());
        assertTrue(signature.verify(signer.getSignature()));

        // Takes the first value of the time-stamp token attribute and parses it as the CMS
        // SignedData that forms the token.
        TimeStampToken token = new TimeStampToken(new CMSSignedData(signer.getUnsignedAttributes()
                .get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken).getAttrValues().getObjectAt(0)
                .toASN1Primitive().getEncoded()));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
                token.getTimeStampInfo().getMessageImprintDigest());
        // The RSA policy is expected because the test key is RSA, as the verification above shows.
        assertEquals(TsaPolicy.TSA_RSA_POLICY.getPolicyId(), token.getTimeStampInfo().getPolicy().getId());
    }

    /**
     * First value of the attribute with this OID; an absent attribute makes get return null and
     * this throws NullPointerException.
     */
    private static ASN1Encodable value(AttributeTable table, String oid) {
        return table.get(new ASN1ObjectIdentifier(oid)).getAttrValues().getObjectAt(0);
    }
}
