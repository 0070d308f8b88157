/*
 * Encryption or MAC half of a signature algorithm, as reported by SignAlgo.getEncryptionAlgorithm.
 */
package kz.quarevan.nca.algo;

public enum EncAlgorithm {
    RSA, ECDSA, HMAC
}
