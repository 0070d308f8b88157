/*
 * Builds an RFC 3161 time-stamp request over the hash of one signer's signature and posts it to
 * the TSA over HTTP. It checks the reply against that request and stores the returned token as the
 * signer's unsigned time-stamp attribute. The digest algorithm comes from the certificate's
 * signature algorithm through CmsSigner, and the KALKAN provider must already be registered or the
 * digest lookup throws. Besides two constants, the class keeps no state.
 */
package kz.quarevan.nca.service;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import kz.quarevan.nca.util.Util;
import kz.gov.pki.kalkan.asn1.ASN1EncodableVector;
import kz.gov.pki.kalkan.asn1.DERObjectIdentifier;
import kz.gov.pki.kalkan.asn1.DERSet;
import kz.gov.pki.kalkan.asn1.cms.Attribute;
import kz.gov.pki.kalkan.asn1.cms.AttributeTable;
import kz.gov.pki.kalkan.jce.provider.cms.SignerInformation;
import kz.gov.pki.kalkan.tsp.TimeStampRequest;
import kz.gov.pki.kalkan.tsp.TimeStampRequestGenerator;
import kz.gov.pki.kalkan.tsp.TimeStampResponse;

public class TspService {

    /**
     * The attribute type the token is stored under; the signing test reads it back through the
     * standard signature time-stamp token identifier.
     */
    private static final String OID_TIMESTAMP_TOKEN = "1.2.840.113549.1.9.16.2.14";

    /**
     * Read once at class load; the system property overrides the default TSA.
     */
    private static final String TSP_URL = System.getProperty("knca.tspURL", "http://tsp.pki.gov.kz");

    /**
     * Timestamps the signer's signature at the TSA under the given policy, hashed with the certificate's digest,
     * and returns the signer with the token as its unsigned attribute. The answer must match the request.
     */
    public SignerInformation addTspToSigner(SignerInformation signer, X509Certificate cert, String policy) throws Exception {
        // The imprint uses the digest that matches the certificate's signature algorithm; for the
        // RSA test key the test expects SHA-256.
        String digestOid = CmsSigner.getDigestAlgorithmOidBySignAlgorithmOid(cert.getSigAlgOID());
        // Hashes the signature value itself, not the signed content, so the token dates the
        // signature.
        byte[] hash = MessageDigest.getInstance(digestOid, "KALKAN").digest(signer.getSignature());

        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        // Asks the TSA to put its certificate into the token.
        generator.setCertReq(true);
        generator.setReqPolicy(policy);
        // Nonce is a fresh non-negative random number below 2^64; the validate call below compares
        // the reply with this request.
        TimeStampRequest request = generator.generate(digestOid, hash, new BigInteger(64, new SecureRandom()));

        // A new HTTP client for each call; the body arrives as a stream that is closed once the
        // response is parsed.
        HttpResponse<InputStream> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TSP_URL))
                .header("Content-Type", "application/timestamp-query")
                .POST(HttpRequest.BodyPublishers.ofByteArray(request.getEncoded())).build(),
                HttpResponse.BodyHandlers.ofInputStream());
        TimeStampResponse response;
        try (InputStream body = answer.body()) {
            response = new TimeStampResponse(body);
        }
        response.validate(request);
        // A reply that carries no token becomes an IOException with the TSA's status text, so a
        // null token is never attached.
        if (response.getTimeStampToken() == null) {
            throw new IOException("The TSA refused the request: " + response.getStatusString());
        }

        ASN1EncodableVector attributes = new ASN1EncodableVector();
        // The token's encoding is turned back into an ASN.1 object by Util and set as the
        // attribute's single value.
        attributes.add(new Attribute(new DERObjectIdentifier(OID_TIMESTAMP_TOKEN),
                new DERSet(Util.byteToASN1(response.getTimeStampToken().getEncoded()))));
        // Returns a new signer whose unsigned attributes are exactly this table, so any unsigned
        // attributes it already had are dropped, not merged.
        return SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attributes));
    }
}
