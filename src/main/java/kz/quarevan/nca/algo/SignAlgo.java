/*
 * Enum pairing each signature algorithm with its encryption and digest parts. It also keeps static
 * tables that map XML URIs, OIDs and Java names to constants, plus a reverse table back to Java
 * names. The tables are filled once during class initialisation, and the lookup methods throw on
 * unknown keys rather than return null.
 */
package kz.quarevan.nca.algo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public enum SignAlgo {
    RSA_SHA1(EncAlgorithm.RSA, DigAlgorithm.SHA1),
    RSA_SHA256(EncAlgorithm.RSA, DigAlgorithm.SHA256),
    ECDSA_SHA256(EncAlgorithm.ECDSA, DigAlgorithm.SHA256),
    HMAC_SHA256(EncAlgorithm.HMAC, DigAlgorithm.SHA256);

    /**
     * Only the RSA_SHA1 URI is registered, so forXML accepts just that one key.
     */
    private static final Map<String, SignAlgo> XML_ALGORITHMS = new HashMap<>();
    private static final Map<String, SignAlgo> OID_ALGORITHMS = new HashMap<>();
    private static final Map<String, SignAlgo> JAVA_ALGORITHMS = new HashMap<>();
    private static final Map<SignAlgo, String> JAVA_ALGORITHMS_FOR_KEY = new EnumMap<>(SignAlgo.class);

    private final EncAlgorithm encryptionAlgo;
    private final DigAlgorithm digestAlgo;

    static {
        // Runs after the map fields because static initialisers execute in textual order; placing
        // this block above them would hit null maps.
        initAlgo();
    }

    private SignAlgo(EncAlgorithm encAlgorithm, DigAlgorithm digAlgorithm) {
        this.encryptionAlgo = encAlgorithm;
        this.digestAlgo = digAlgorithm;
    }

    private static void initAlgo() {
        XML_ALGORITHMS.put("http://www.w3.org/2000/09/xmldsig#rsa-sha1", RSA_SHA1);

        JAVA_ALGORITHMS.put("SHA256withRSA", RSA_SHA256);
        JAVA_ALGORITHMS.put("SHA256withECDSA", ECDSA_SHA256);
        JAVA_ALGORITHMS.put("SHA256withHMAC", HMAC_SHA256);

        // Builds the reverse table by inverting JAVA_ALGORITHMS, so only constants with a Java
        // name get an entry.
        for (Map.Entry<String, SignAlgo> entry : JAVA_ALGORITHMS.entrySet()) {
            JAVA_ALGORITHMS_FOR_KEY.put(entry.getValue(), entry.getKey());
        }
    }

    public static SignAlgo forXML(String xmlName) {
        return getAlgorithm(XML_ALGORITHMS, xmlName, "XML");
    }

    public static SignAlgo forOID(String oid) {
        return getAlgorithm(OID_ALGORITHMS, oid, "OID");
    }

    public static SignAlgo forJAVA(String javaName) {
        return getAlgorithm(JAVA_ALGORITHMS, javaName, "Java");
    }

    /**
     * Example: forJAVA("SHA1withRSA") finds no entry and throws a RuntimeException with the
     * message "Unsupported algorithm: SHA1withRSA (Java)".
     */
    private static SignAlgo getAlgorithm(Map<String, SignAlgo> map, String key, String type) {
        SignAlgo algorithm = map.get(key);
        if (algorithm == null) {
            throw new RuntimeException("Unsupported algorithm: " + key + " (" + type + ")");
        }
        return algorithm;
    }

    public EncAlgorithm getEncryptionAlgorithm() {
        return encryptionAlgo;
    }

    public DigAlgorithm getDigestAlgorithm() {
        return digestAlgo;
    }

    public String getJCEId() {
        // Example: RSA_SHA256 gives "SHA256withRSA", while RSA_SHA1 has no entry and gives null.
        return JAVA_ALGORITHMS_FOR_KEY.get(this);
    }
}
