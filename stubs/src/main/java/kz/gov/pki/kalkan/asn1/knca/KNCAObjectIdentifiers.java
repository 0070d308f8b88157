// Stand-in for the Kalkan crypto library (not served by any registry), over Bouncy Castle.
package kz.gov.pki.kalkan.asn1.knca;

import kz.gov.pki.kalkan.asn1.DERObjectIdentifier;

public interface KNCAObjectIdentifiers {
    DERObjectIdentifier gost3411_2015_with_gost3410_2015_256 = new DERObjectIdentifier("1.2.398.3.10.1.1.2.3.1");
    DERObjectIdentifier gost3411_2015_with_gost3410_2015_512 = new DERObjectIdentifier("1.2.398.3.10.1.1.2.3.2");
}
