/*
 * Holds OID strings for CMS signed attributes; CmsSigner.buildAttributes adds attributes under six
 * of them, while CmsSigner's own OID_CONTENT_TYPE and OID_SIGNED_CONTENT_TYPE fields supply the
 * content-type attribute.
 */
package kz.quarevan.nca.model;

public class ModuleConsts {
    public final static String OID_SIGN_HASH = "1.2.840.113549.1.9.4";
    public final static String OID_SIGNED_FILE_NAMES = "1.2.840.113549.1.9.77";
    public final static String OID_OCSP_RESPONSE = "1.3.6.1.5.5.7.48.1.1";
    public final static String OID_SIGN_DATE = "1.2.840.113549.1.9.5";
    public final static String OID_DN_NAME = "1.3.6.1.4.1.6801.2.8";
    public final static String OID_CONTENT_TYPE = "1.2.840.113549.1.9.3";
    public final static String OID_SIGNING_DESCRIPTION = "1.2.840.113549.1.9.13";
    public final static String OID_SIGNED_CONTENT_TYPE = "1.2.840.113549.1.7.1";
}
