/*
 * Fetches an OCSP response for one certificate: it looks up the issuer certificate by issuer name,
 * builds a SHA-256 request for the serial number, POSTs it over HTTP and returns the parsed
 * response's encoded bytes. Every failure is logged and gives null.
 */
package kz.quarevan.nca.service;

import gov.pki.knca.BundleLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import kz.gov.pki.kalkan.ocsp.CertificateID;
import kz.gov.pki.kalkan.ocsp.OCSPReqGenerator;
import kz.gov.pki.kalkan.ocsp.OCSPResp;

public class OcspClient {
	
	/**
	 * Read once when the class loads, so setting the property afterwards has no effect.
	 */
	private static final String OCSP_URL = System.getProperty("knca.ocspresponderURL", "http://ocsp.pki.gov.kz");
	
    public static byte[] getOcspTicket(X509Certificate certificate, Map<X500Principal, X509Certificate> caCertsMap) {
        try {
            // The map must be keyed by issuer X500Principal; an issuer absent from it leaves
            // caCert null.
            X509Certificate caCert = caCertsMap.get(certificate.getIssuerX500Principal());
            OCSPReqGenerator generator = new OCSPReqGenerator();
            generator.addRequest(new CertificateID(CertificateID.HASH_SHA256,
                    caCert, certificate.getSerialNumber(), "KALKAN"));
            byte[] ocspReq = generator.generate().getEncoded();
            HttpURLConnection con = (HttpURLConnection) new URL(OCSP_URL).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/ocsp-request");
            try(final OutputStream os = con.getOutputStream()) {
                os.write(ocspReq);
            }
            try(final InputStream is = con.getInputStream()) {
                // Parsing through OCSPResp means a body that is not an OCSP response throws and
                // ends in null rather than being returned raw.
                OCSPResp ocspResponse = new OCSPResp(is);
                return ocspResponse.getEncoded();
            } finally {
                con.disconnect();
            }
        } catch (Exception ex) {
            BundleLog.LOG.error("getOcspTicket", ex);
        }
        return null;
    }
}
