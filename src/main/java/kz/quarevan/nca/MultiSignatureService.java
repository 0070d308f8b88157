/*
 * Handles one JSON request per process call. It reads a uuid and two args, asks the user for a key
 * container and password, and loads that PKCS12 store through the KALKAN provider. It then checks
 * the expiry of the first entry's certificate, fetches an OCSP ticket using the default CA
 * certificates, and hands everything to CmsSigner. The key store, alias and CA map are instance
 * fields overwritten on each call, so initializeKeyStore must finish before the OCSP and signing
 * steps read them. Any exception is logged and becomes a 500 reply carrying its message.
 */
package kz.quarevan.nca;

import gov.pki.knca.BundleLog;
import gov.pki.knca.BundleProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import kz.quarevan.nca.model.ResponseJson;
import kz.quarevan.nca.model.ResultWrapper;
import kz.quarevan.nca.model.StorageInfo;
import kz.quarevan.nca.service.CertificatePrompt;
import kz.quarevan.nca.service.CmsSigner;
import kz.quarevan.nca.service.OcspClient;
import kz.quarevan.nca.service.TspService;
import kz.gov.pki.osgi.layer.api.ModuleService;
import kz.gov.pki.provider.utils.KeyStoreUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSignatureService implements ModuleService {

    private final TspService tspService;
    private KeyStore keyStore;
    private String alias;
    private Map<X500Principal, X509Certificate> caCertsMap;

    public MultiSignatureService() {
        this.tspService = new TspService();
    }

    @Override
    public String process(String jsonString, String headers) {
        // Starts as 500 and becomes 200 only after signing returns, so any thrown step leaves the
        // error code in the reply.
        ResponseJson<String> response = new ResponseJson<>("500");
        // Declared outside the try so the reply can still echo it; it stays empty if the JSON
        // cannot be parsed.
        String uuid = "";

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            uuid = jsonObject.optString("uuid");

            JSONArray args = jsonObject.optJSONArray("args");
            // Rejects a missing array or one with fewer than two entries; extra entries are
            // ignored.
            validateArgs(args);

            // args[0] is Base64 and is decoded just before signing; args[1] goes to the signer
            // unchanged.
            String dataToSign = args.getString(0);
            String signFileNames = args.getString(1);

            // Получаем информацию о хранилище сертификата от пользователя
            StorageInfo storageInfo = CertificatePrompt.promptUserForCertificate();

            // Инициализация KeyStore и других компонентов
            initializeKeyStore(storageInfo);

            // Получаем OCSP-тикет для сертификата
            byte[] ocspResponse = OcspClient.getOcspTicket((X509Certificate) keyStore.getCertificate(alias), caCertsMap);
            // A null ticket stops the request with an IOException before any signing is attempted.
            validateOcspResponse(ocspResponse);

            // Подписываем данные
            ResultWrapper result = CmsSigner.signCMS(Base64.getDecoder().decode(dataToSign), storageInfo.getPassword(), signFileNames, ocspResponse, keyStore, alias, tspService);

            response.setCode("200");
            response.setResponseObject(result.getResult());
            response.setMessage(result.getMessage());

        } catch (Exception e) {
            BundleLog.LOG.error("Exception", e);
            response.setMessage(e.getMessage());
        }

        // The JSON is built from the response object's getters, and uuid is added afterwards.
        return new JSONObject(response).put("uuid", uuid).toString();
    }

    private void validateArgs(JSONArray args) {
        if (args == null || args.length() < 2) {
            throw new IllegalArgumentException("Invalid arguments");
        }
    }

    private void initializeKeyStore(StorageInfo storageInfo) throws Exception {
        loadKeyStore(storageInfo);

        // Only the first alias is used; an empty store makes nextElement throw
        // NoSuchElementException.
        this.alias = keyStore.aliases().nextElement();

        checkValidity();

        // Keyed by subject principal; toMap throws IllegalStateException if two default CA
        // certificates share a subject.
        caCertsMap = KeyStoreUtil.getDefaultCACerts().stream()
                .collect(Collectors.toMap(X509Certificate::getSubjectX500Principal, cert -> cert));
    }

    private void checkValidity() throws KeyStoreException {
        // Reads the first alias again instead of the alias field, which selects the same entry
        // that initializeKeyStore picked.
        X509Certificate cert = (X509Certificate) keyStore.getCertificate(keyStore.aliases().nextElement());
        Date notAfter = cert.getNotAfter();

        // Only notAfter is compared with the current time, so a certificate expiring later today
        // still passes.
        if (notAfter.before(new Date())) {
            throw new IllegalArgumentException("The certificate has expired.");
        }
    }

    private void loadKeyStore(StorageInfo storageInfo) throws KeyStoreException, NoSuchProviderException, IOException, NoSuchAlgorithmException, CertificateException {
        // The provider name comes from BundleProvider.KALKAN, which the activator discovers at
        // start before registering this service.
        keyStore = KeyStore.getInstance("PKCS12", BundleProvider.KALKAN.getProvider().getName());

        // try-with-resources closes the file even when load fails, for example on a wrong
        // password.
        try (InputStream inputStream = Files.newInputStream(Paths.get(storageInfo.getContainer()))) {
            keyStore.load(inputStream, storageInfo.getPassword().toCharArray());
        }
    }

    private void validateOcspResponse(byte[] ocspResponse) throws IOException {
        if (ocspResponse == null) {
            throw new IOException("OCSP response generation error");
        }
    }
}
