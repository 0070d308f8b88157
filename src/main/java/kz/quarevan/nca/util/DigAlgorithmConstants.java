/*
 * Groups, per digest algorithm, the identifiers different layers need: a short name, the JCA
 * standard name for MessageDigest lookups, the ASN.1 object identifier, the XML Signature digest
 * URI and a salt length.
 */
package kz.quarevan.nca.util;

public final class DigAlgorithmConstants {
    //SHA1
    public static final String SHA1_NAME = "SHA1";
    public static final String SHA1_JAVA_NAME = "SHA-1";
    public static final String SHA1_OID = "1.3.14.3.2.26";
    public static final String SHA1_XML_ID = "http://www.w3.org/2000/09/xmldsig#sha1";
    /**
     * Equals SHA-1's 20-byte digest output size.
     */
    public static final int SHA1_SALT_LENGTH = 20;
    //SHA256
    public static final String SHA256_NAME = "SHA256";
    public static final String SHA256_JAVA_NAME = "SHA-256";
    public static final String SHA256_OID = "2.16.840.1.101.3.4.2.1";
    public static final String SHA256_XML_ID = "http://www.w3.org/2001/04/xmlenc#sha256";
    public static final int SHA256_SALT_LENGTH = 32;

    private DigAlgorithmConstants() {
    }
}
