/*
 * Checks SignAlgo lookups by Java name, XML URI and OID. A match yields its encryption and digest
 * pair; an unknown key throws a RuntimeException whose message names both the key and the table
 * searched.
 */
package kz.quarevan.nca.algo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SignAlgoTest {

    @Test
    public void findsTheAlgorithmPairByJavaAndXmlName() {
        SignAlgo ecdsa = SignAlgo.forJAVA("SHA256withECDSA");
        assertEquals(EncAlgorithm.ECDSA, ecdsa.getEncryptionAlgorithm());
        assertEquals(DigAlgorithm.SHA256, ecdsa.getDigestAlgorithm());
        assertEquals("SHA256withECDSA", ecdsa.getJCEId());

        SignAlgo rsaSha1 = SignAlgo.forXML("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
        assertEquals(EncAlgorithm.RSA, rsaSha1.getEncryptionAlgorithm());
        assertEquals(DigAlgorithm.SHA1, rsaSha1.getDigestAlgorithm());
        // A pair found by its XML URI may have no JCE name, and then getJCEId gives null.
        assertNull(rsaSha1.getJCEId());
    }

    @Test
    public void unknownNameThrowsNamingTheKeyAndTheTable() {
        // The table searched appears in parentheses after the key, "Java" here and "OID" below.
        assertEquals("Unsupported algorithm: SHA1withRSA (Java)",
                assertThrows(RuntimeException.class, () -> SignAlgo.forJAVA("SHA1withRSA")).getMessage());
        assertEquals("Unsupported algorithm: 1.2.840.113549.1.1.11 (OID)",
                assertThrows(RuntimeException.class, () -> SignAlgo.forOID("1.2.840.113549.1.1.11")).getMessage());
    }
}
