/*
 * Digest half of a signature algorithm, as reported by SignAlgo.getDigestAlgorithm.
 */
package kz.quarevan.nca.algo;

public enum DigAlgorithm {
    SHA1, SHA256
}
