// Stand-in for the OCSP responder and the TSA that the module calls (servers that can't be had here): one HTTP
// server on loopback that answers OCSP requests at /ocsp (good for certificates the stand-in CA issued, signed
// by that CA) and RFC 3161 requests at /tsp (granted with the requested policy, signed by the stand-in TSA).
package standin;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

public class Responder {
    private static final char[] PASSWORD = "123456".toCharArray();

    /** Usage: Responder PORT */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("OCSP at http://127.0.0.1:" + port + "/ocsp, TSA at http://127.0.0.1:" + port + "/tsp");
    }

    public static HttpServer start(int port) throws Exception {
        KeyStore ca = load("/ca.p12");
        KeyStore tsa = load("/tsa.p12");
        X509CertificateHolder caCert = new JcaX509CertificateHolder((X509Certificate) ca.getCertificate("ca"));
        ContentSigner caSigner = new JcaContentSignerBuilder("SHA256withRSA").build((PrivateKey) ca.getKey("ca", PASSWORD));
        DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
        X509Certificate tsaCert = (X509Certificate) tsa.getCertificate("tsa");
        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
                .build("SHA256withRSA", (PrivateKey) tsa.getKey("tsa", PASSWORD), tsaCert),
                digests.get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.2.398.3.3.2.6.2"));
        tokens.addCertificates(new JcaCertStore(List.of(tsaCert)));
        TimeStampResponseGenerator timestamps = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ocsp", exchange -> answer(exchange, "application/ocsp-response", body -> {
            BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(caCert.getSubject()));
            for (Req request : new OCSPReq(body).getRequestList()) {
                CertificateID id = request.getCertID();
                // Any certificate whose ID matches this CA gets GOOD and any other gets unknown,
                // and none is ever reported revoked, unlike a real OCSP responder, which reports a
                // revoked certificate as revoked.
                builder.addResponse(id, id.matchesIssuer(caCert, digests) ? CertificateStatus.GOOD : new UnknownStatus());
            }
            return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                    builder.build(caSigner, new X509CertificateHolder[] {caCert}, new Date())).getEncoded();
        }));
        server.createContext("/tsp", exchange -> answer(exchange, "application/timestamp-reply", body -> timestamps
                .generate(new TimeStampRequest(body), BigInteger.valueOf(System.nanoTime()), new Date()).getEncoded()));
        server.start();
        return server;
    }

    private static KeyStore load(String resource) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(Responder.class.getResourceAsStream(resource), PASSWORD);
        return store;
    }

    private interface Reply {
        byte[] to(byte[] request) throws Exception;
    }

    /** Answers with what reply makes of the request body; on an error the exchange closes unanswered. */
    private static void answer(HttpExchange exchange, String contentType, Reply reply) {
        try (exchange) {
            byte[] answer = reply.to(exchange.getRequestBody().readAllBytes());
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
