/*
 * Asks OcspClient for an OCSP answer on the test certificate, offering the first default CA
 * certificate as issuer. With the responder running, the bytes must parse as a successful response
 * for the certificate's serial number with status good. After the responder stops, the same call
 * must return null instead of throwing.
 */
package kz.quarevan.nca.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import com.sun.net.httpserver.HttpServer;

import kz.gov.pki.kalkan.jce.provider.KalkanProvider;
import kz.gov.pki.provider.utils.KeyStoreUtil;

import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.junit.Test;
import standin.Responder;

public class OcspClientTest {

    @Test
    public void returnsTheRespondersAnswerAndNullWhenNothingListens() throws Exception {
        Security.addProvider(new KalkanProvider());
        // No provider is named, so the first installed provider that supports PKCS12 loads the
        // store.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/pki/user.p12"), "123456".toCharArray());
        X509Certificate cert = (X509Certificate) keyStore.getCertificate("user");
        X509Certificate ca = KeyStoreUtil.getDefaultCACerts().get(0);
        // Only this one CA is offered, keyed by its subject name.
        Map<X500Principal, X509Certificate> caCerts = Map.of(ca.getSubjectX500Principal(), ca);

        HttpServer responder = Responder.start(48089);
        byte[] answer;
        try {
            answer = OcspClient.getOcspTicket(cert, caCerts);
        } finally {
            // Stopped before the second call below, so nothing listens on the port for it.
            responder.stop(0);
        }
        OCSPResp response = new OCSPResp(answer);
        assertEquals(OCSPResp.SUCCESSFUL, response.getStatus());
        BasicOCSPResp basic = (BasicOCSPResp) response.getResponseObject();
        assertEquals(cert.getSerialNumber(), basic.getResponses()[0].getCertID().getSerialNumber());
        // Bouncy Castle represents the good status as null, so this asserts that the status is
        // null.
        assertEquals(CertificateStatus.GOOD, basic.getResponses()[0].getCertStatus());

        // With no responder listening, the client reports the failure as null.
        assertNull(OcspClient.getOcspTicket(cert, caCerts));
    }
}
