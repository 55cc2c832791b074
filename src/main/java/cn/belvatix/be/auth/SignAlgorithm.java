package cn.belvatix.be.auth;

/**
 * The MAC algorithms that requests can be signed with; the name is the JCA algorithm name.
 */
public enum SignAlgorithm {
    HmacSHA1
}
