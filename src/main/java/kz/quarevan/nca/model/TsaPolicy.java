package kz.quarevan.nca.model;

/**
 * The TSA policy to ask for, by the signer's key algorithm.
 */
public enum TsaPolicy {
    TSA_GOST_POLICY("1.2.398.3.3.2.6.1"),
    TSA_RSA_POLICY("1.2.398.3.3.2.6.2"),
    TSA_GOSTGT_POLICY("1.2.398.3.3.2.6.3"),
    TSA_GOST2015_POLICY("1.2.398.3.3.2.6.4");

    private final String policyId;

    private TsaPolicy(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyId() {
        return policyId;
    }
}
