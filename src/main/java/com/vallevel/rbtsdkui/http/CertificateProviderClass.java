package com.vallevel.rbtsdkui.http;

import android.content.Context;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.dtos.CertRepoDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.RetrofitProvider;

/**
 * Holds the pinned hashes that come from the certificate repository and are kept in shared
 * preferences.
 */
public class CertificateProviderClass {
    
    public static CertificateProviderClass instance;
    
    public static CertificateProviderClass getInstance() {
        if (instance == null) {
            instance = new CertificateProviderClass();
        }
        return instance;
    }
    
    /**
     * Returns "algorithm/hash" only while the status flag is 1. A status of -1 or 0 returns an
     * empty string.
     */
    public static String getDomainFingerprintHash() {
        String fingerprintHash = "";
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
     * Drops the cached cert-repo and discovery Retrofit instances, blanks both hashes, and resets
     * the status to -1, so both getters return an empty string.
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
     * The result is handled by CertificateProviderClass$1, which stores the hashes and status
     * before calling back.
     */
    public final void fetchCertRepo(Context context, String url, BaselineCallback<CertRepoDTO> callback) {
        RbtConnector rbtConnector = AppManager.getInstance().getRbtConnector();
        CertificateProviderClass$1 certRepoCallback = new CertificateProviderClass$1(this, context, callback);
        HttpModuleMethodManager.fetchCertificate(certRepoCallback, url);
    }
    
}
