/*
 * Fetches a certificate description from a server and keeps the domain and cert-repo key hashes,
 * plus a status flag, in shared preferences. fetchCertRepo hands the request to
 * HttpModuleMethodManager with a CertRepoCallback, which writes the hashes and sets status 1 on a
 * complete reply, sets -1 or 0 on errors, and clears all state when the reply lacks either part.
 * The static getters return an empty string unless the status is 1, and clearCertificateState
 * resets that state together with two cached Retrofit instances.
 */
package com.vallevel.rbtsdkui.http;

import android.content.Context;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

public class CertificateProviderClass {
    
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static CertificateProviderClass instance;
    
    public static CertificateProviderClass getInstance() {
        if (instance == null) {
            instance = new CertificateProviderClass();
        }
        return instance;
    }
    
    public static String getDomainFingerprintHash() {
        String fingerprintHash = "";
        // Status 1 is only written after a complete fetch; any other value, including the default
        // -1 when nothing was stored, yields an empty string.
        if (SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") == 1) {
            fingerprintHash = SharedPrefProviderKt.INSTANCE.getString("domain_finger_print_hash");
        }
        return fingerprintHash;
    }
    
    public static String getCertRepoFingerprintHash() {
        String fingerprintHash = "";
        if (SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") == 1) {
            fingerprintHash = SharedPrefProviderKt.INSTANCE.getString("cert_repo_finger_print_hash");
        }
        return fingerprintHash;
    }
    
    /**
     * Dropping the two cached Retrofit instances means they are rebuilt on next use; the hashes
     * are blanked and the status reset to -1, so both getters return empty until a new fetch
     * succeeds.
     */
    public static void clearCertificateState() {
        try {
            RetrofitProvider.certRepoRetrofit = null;
            RetrofitProvider.discoveryRetrofit = null;
        } catch (Exception ignor) {
        }
        SharedPrefProviderKt.INSTANCE.putString("domain_finger_print_hash", "");
        SharedPrefProviderKt.INSTANCE.putString("cert_repo_finger_print_hash", "");
        SharedPrefProviderKt.INSTANCE.putInt(-1, "cert_repo_ssl_status");
    }
    
    /**
     * The result is handled by CertRepoCallback, which stores the hashes and status
     * before calling back.
     */
    public final void fetchCertRepo(Context context, String url, BaselineCallback<CertRepoDTO> callback) {
        RbtConnector rbtConnector = AppManager.getInstance().getRbtConnector();
        HttpModuleMethodManager.fetchCertificate(new CertRepoCallback(this, context, callback), url);
    }
    
    static class CertRepoCallback implements BaselineCallback<CertRepoDTO> {
        public final CertificateProviderClass provider;
        public final Context context;
        public final BaselineCallback callback;
        
        @Override
        public final void onError(ErrorResponse response) {
            // An SSL error sets the status to -1, the same value clearCertificateState uses, while
            // any other error sets 0; either way the getters return empty and the caller's onError
            // gets the original response.
            if (response.getCode() == ErrorCode.SSL_ERROR) {
                SharedPrefProviderKt.INSTANCE.putInt(-1, "cert_repo_ssl_status");
            } else {
                SharedPrefProviderKt.INSTANCE.putInt(0, "cert_repo_ssl_status");
            }
            callback.onError(response);
        }
        
        @Override
        public final void success(CertRepoDTO certificateData) {
            if (certificateData != null) {
                if (certificateData.getDomain() != null && certificateData.getCertrepo() != null) {
                    // With a null context nothing is stored and the caller's callback is not
                    // invoked.
                    if (context != null) {
                        // Each hash is stored as the lower-cased algorithm name, a slash and the
                        // key hash, so an algorithm of SHA256 with hash h gives sha256/h. The
                        // status of 1 is written only after both strings.
                        SharedPrefProviderKt.INSTANCE.putString("cert_repo_finger_print_hash",
                                certificateData.getCertrepo().getHashAlgorithm().toLowerCase() + "/" + certificateData.getCertrepo().getPkHash());
                        SharedPrefProviderKt.INSTANCE.putString("domain_finger_print_hash",
                                certificateData.getDomain().getHashAlgorithm().toLowerCase() + "/" + certificateData.getDomain().getPkHash());
                        SharedPrefProviderKt.INSTANCE.putInt(1, "cert_repo_ssl_status");
                        callback.success(certificateData);
                    }
                } else {
                    // A reply missing the domain or cert-repo part is treated like no reply: all
                    // stored state is cleared and the caller receives an UNKNOWN error.
                    this.provider.clearCertificateState();
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.UNKNOWN);
                    callback.onError(errorResponse);
                }
            } else {
                this.provider.clearCertificateState();
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.setCode(ErrorCode.UNKNOWN);
                callback.onError(errorResponse);
            }
        }
        
        public CertRepoCallback(CertificateProviderClass provider, Context context, BaselineCallback callback) {
            this.provider = provider;
            this.context = context;
            this.callback = callback;
        }
    }
}
