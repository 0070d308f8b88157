/*
 * Parses a DER-encoded byte array into one ASN.1 object.
 */
package kz.quarevan.nca.util;

import java.io.IOException;

import kz.gov.pki.kalkan.asn1.ASN1InputStream;
import kz.gov.pki.kalkan.asn1.DERObject;

public final class Util {

    private Util() {
        throw new UnsupportedOperationException("Utility class cannot be instantiated");
    }

    public static DERObject byteToASN1(byte[] bytes) throws IOException {
        try (ASN1InputStream asn1InputStream = new ASN1InputStream(bytes)) {
            // Only the first encoded object is read and any bytes after it are left unread, and
            // the stream is closed once reading finishes.
            return asn1InputStream.readObject();
        }
    }
}
