// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

import java.nio.charset.StandardCharsets;

public class DERPrintableString extends org.bouncycastle.asn1.DERPrintableString {
    /** Keeps the bytes as they are, a trailing zero included. */
    public DERPrintableString(byte[] string) {
        super(new String(string, StandardCharsets.ISO_8859_1));
    }
}
