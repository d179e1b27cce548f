package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The certificate repository's answer: fingerprints for the repository and the API domain.
 */
public class CertRepoDTO implements Serializable {
    private Certificate certrepo;
    private Certificate domain;

    public Certificate getCertrepo() {
        return certrepo;
    }

    public Certificate getDomain() {
        return domain;
    }

    /**
     * A certificate fingerprint and the hash it was made with.
     */
    public static class Certificate implements Serializable {
        private String pkHash;
        private String hashAlgorithm;

        public String getPkHash() {
            return pkHash;
        }

        public String getHashAlgorithm() {
            return hashAlgorithm;
        }
    }
}
