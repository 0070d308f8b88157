// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1;

import java.io.Closeable;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;

public class ASN1InputStream implements Closeable {
    private final org.bouncycastle.asn1.ASN1InputStream in;

    public ASN1InputStream(byte[] input) {
        in = new org.bouncycastle.asn1.ASN1InputStream(input);
    }

    /** The next object, or null at the end of the input. */
    public DERObject readObject() throws IOException {
        ASN1Primitive primitive = in.readObject();
        return primitive == null ? null : new DERObject(primitive);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
