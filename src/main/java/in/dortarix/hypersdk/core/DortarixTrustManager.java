/*
 * Decides whether a WebView's server certificate is accepted by combining bundled and stored CA
 * certificates with the platform's default trust store. initTrustStore must run first to fill the
 * default TrustManagerFactory that testCertificate and fetchTrustManager read. testCertificate
 * pulls the X509Certificate out of the SslCertificate, checks its dates and host name, then builds
 * a chain upward through local certificates and finally takes one issuer from the default store.
 * The assembled chain is accepted when any default X509TrustManager's checkServerTrusted passes;
 * failures are logged and reported as false.
 */
package in.dortarix.hypersdk.core;

import android.content.Context;
import android.net.http.SslCertificate;
import android.webkit.WebView;

import in.dortarix.hypersdk.naming.InvalidNameException;
import in.dortarix.hypersdk.naming.ldap.LdapName;
import in.dortarix.hypersdk.naming.ldap.Rdn;
import in.dortarix.hypersdk.services.FileProviderService;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DortarixTrustManager {
    private static final String LOG_TAG = "DortarixTrustManager";
    private DortarixServices dortarixServices;
    /**
     * Null until initTrustStore runs.
     */
    private TrustManagerFactory defaultTrustManagerFactory;

    public DortarixTrustManager(DortarixServices dortarixServices) {
        this.dortarixServices = dortarixServices;
    }

    /**
     * Fetches the default trust managers to be consumed in the cert verification
     */
    private List<TrustManager> fetchTrustManager() {
        // Copies the default factory's trust managers into a fresh list sized to their count.
        List<TrustManager> tm = new ArrayList<TrustManager>(this.defaultTrustManagerFactory.getTrustManagers().length);
        Collections.addAll(tm, this.defaultTrustManagerFactory.getTrustManagers());
        return tm;
    }

    /**
     * If listing throws IOException, the error is logged and the initial empty array is returned,
     * so the caller's loop simply runs zero times.
     */
    private String[] getAssetFolder(Context ctx, String folder) {
        String[] files = new String[]{};
        try {
            files = ctx.getAssets().list(folder);
        } catch (IOException e) {
            DortarixLogger.e(LOG_TAG, "caught while trying to open assets for trustmanager", e);
        }
        return files;
    }

    /**
     * Parses the subject DN and keeps the value of the CN attribute; when several CN attributes
     * exist, the last one in getRdns order wins. Returns null if there is no CN or the DN cannot
     * be parsed.
     */
    private String getCommonName(X509Certificate peerCertificate) {
        try {
            LdapName ldapData = new LdapName(peerCertificate.getSubjectX500Principal().getName());
            String commonName = null;
            for (Rdn rdn : ldapData.getRdns()) {
                if ("CN".equalsIgnoreCase(rdn.getType())) {
                    commonName = rdn.getValue().toString();
                }
            }
            return commonName;
        } catch (InvalidNameException e) {
            return null;
        }
    }

    /**
     * Loads each parsable certificate file under the asset folder dortarix/certificates_v1, then
     * the files in the app-private certificates_v1 directory. Returns null only when no X.509
     * CertificateFactory is available.
     */
    private X509Certificate[] getLocalCertificates(WebView view) {
        // Fetch certificates from assets
        Map<String, Integer> fileNameMap = new HashMap<String, Integer>();
        Context ctx = view.getContext();
        String[] caList = getAssetFolder(view.getContext(), "dortarix/certificates_v1");
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            DortarixLogger.e(LOG_TAG, "caught while initing keystore from assets", e);
            return null;
        }

        List<X509Certificate> localCerts = new ArrayList<X509Certificate>(caList.length);
        InputStream caInput = null;
        for (int i = 0; i < caList.length; i++) {
            String fName = caList[i];

            try {
                caInput = new BufferedInputStream(ctx.getAssets().open("dortarix/certificates_v1/" + fName));
                if (cf != null) {
                    Certificate ca = cf.generateCertificate(caInput);
                    localCerts.add((X509Certificate) ca);
                    // Stores the file's position i in caList under its name, so a same-named
                    // internal file can later overwrite that slot with set.
                    fileNameMap.put(fName, i);
                }
            } catch (Exception e) {
                // A file that fails to open or parse is logged and skipped, so the remaining
                // assets are still loaded.
                DortarixLogger.e(LOG_TAG, "caught while opening stream", e);
            } finally {
                if (caInput != null) {
                    try {
                        caInput.close();
                    } catch (IOException e) {
                        DortarixLogger.e(LOG_TAG, "caught while closing ca input", e);
                    }
                }
            }

        }


        SdkTracker sdkTracker = this.dortarixServices.getSdkTracker();

        // Fetch certificate files from internal storage; these replace asset files of the same name
        FileProviderService fileProviderService = this.dortarixServices.getFileProviderService();
        File certDir = null;
        try {
            // getDir creates the "dortarix" directory if it is missing, but "certificates_v1" may
            // still be absent, hence the checks below.
            certDir = new File(view.getContext().getDir("dortarix", Context.MODE_PRIVATE), "certificates_v1");
        } catch (Exception e) {
            sdkTracker.trackAndLogException(LOG_TAG,
                    "action", "system",
                    "dortarix_trust_manager",
                    "caught while trying to open internal storage for trustmanager", e);
        }

        if (certDir != null && certDir.exists() && certDir.isDirectory()) {
            this.dortarixServices.sdkDebug(LOG_TAG, "reading certs from internal assets");
            String internalStoredFileList[] = certDir.list();
            for (String internalStoredFileName : internalStoredFileList) {
                try {
                    // The stored content passes through a String and its default-charset bytes
                    // before parsing. A file that fails to read or parse is reported and skipped.
                    String content = fileProviderService.readFromFile(this.dortarixServices.getContext(), "certificates_v1/" + internalStoredFileName);
                    CertificateFactory cf1 = CertificateFactory.getInstance("X.509");
                    InputStream stream = new ByteArrayInputStream(content.getBytes());
                    try {
                        Certificate ca = cf1.generateCertificate(stream);
                        if (fileNameMap.containsKey(internalStoredFileName)) {
                            int indexOriginal = fileNameMap.get(internalStoredFileName);
                            localCerts.set(indexOriginal, (X509Certificate) ca);
                        } else {
                            localCerts.add((X509Certificate) ca);
                        }
                    } finally {
                        stream.close();
                    }
                } catch (Exception e) {
                    sdkTracker.trackAndLogException(LOG_TAG,
                            "action", "system",
                            "dortarix_trust_manager",
                            "caught while initing keystore from internal storage", e);
                }

            }
        }


        X509Certificate[] localCerts_arr = new X509Certificate[localCerts.size()];
        return localCerts.toArray(localCerts_arr);
    }

    /**
     * Returns the first candidate whose public key verifies the subject's signature, meaning its
     * issuer. Candidates that fail verification throw and are passed over. Null or empty input, or
     * no match, logs the subject DN and returns null.
     */
    private X509Certificate getParentCertificate(X509Certificate[] remoteTrustManager, X509Certificate subject) {
        if (remoteTrustManager != null && remoteTrustManager.length > 0) {
            for (X509Certificate c : remoteTrustManager) {
                try {
                    subject.verify(c.getPublicKey());
                    return c;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.dortarixServices.sdkDebug(LOG_TAG, "Nothing Found for " + subject.getSubjectDN());
        return null;
    }

    /**
     * Searches the accepted issuers of each X509TrustManager in order and returns the first issuer
     * found; other TrustManager types are ignored.
     */
    private X509Certificate getParentCertificate(TrustManager[] tm_list, X509Certificate subject) {
        for (TrustManager tm : tm_list) {
            if (tm instanceof X509TrustManager) {
                X509Certificate parentCertificate = getParentCertificate(((X509TrustManager) tm).getAcceptedIssuers(), subject);
                if (parentCertificate != null) {
                    return parentCertificate;
                }
            }
        }
        return null;
    }

    private boolean isIpv4Address(String input) {
        String[] parts = input.split("\\.");
        if (parts.length != 4) {
            return false;
        }

        for (String s : parts) {
            try {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            } catch (NumberFormatException ex) {
                return false;
            }

        }
        return true;
    }

    private boolean matchHostname(String hostname, String serverGivenHostName) {
        return hostname.equalsIgnoreCase(serverGivenHostName);
    }

    private boolean matchWildCards(String hostname, String serverGivenHostName) {
        if (hostname.equalsIgnoreCase(serverGivenHostName)) {
            return true;
        }

        String[] serverSubdomains = serverGivenHostName.split("\\.");
        String[] hostNameSubdomains = hostname.split("\\.");

        if (serverSubdomains.length != hostNameSubdomains.length) {
            return false;
        }

        for (int i = 0; i < serverSubdomains.length; i++) {
            String curServerSubdomain = serverSubdomains[i].replace("*", ".*");
            Pattern pattern = Pattern.compile(curServerSubdomain);
            Matcher matcher = pattern.matcher(hostNameSubdomains[i]);
            if (!matcher.matches()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts a certificate as self-signed when its own public key verifies its signature; any
     * verification exception means not self-signed.
     */
    private boolean selfSigned(X509Certificate target) {
        try {
            target.verify(target.getPublicKey());
            this.dortarixServices.sdkDebug(LOG_TAG, "Self Signed!" + target.getSubjectDN());
            return true;
        } catch (Exception e) {
            this.dortarixServices.sdkDebug(LOG_TAG, "Exception while checking self sign" + e);
            return false;
        }
    }

    private void verifyHostname(String hostname, X509Certificate target)
            throws URISyntaxException, CertificateParsingException, SSLPeerUnverifiedException {
        String targetHostname;
        URI uri = new URI(hostname);
        targetHostname = uri.getHost();
        Collection<List<?>> subjectAlternativeNames = target.getSubjectAlternativeNames();
        boolean strict = false;
        // For an IPv4 host, only iPAddress entries (type 7) are compared, as case-insensitive
        // strings; DNS names and the common name are not consulted.
        if (isIpv4Address(targetHostname)) {


            for (List l : subjectAlternativeNames) {
                if (l.size() == 2 && ((Integer) l.get(0)) == 7) {
                    if (targetHostname.equalsIgnoreCase((String) l.get(1))) {
                        return;
                    }
                }
            }
            throw new SSLPeerUnverifiedException("No IP address in the certificate did not match the requested host name" + hostname);
        } else {
            // Each SAN entry is a two-element list holding a type code and a value. A type 2
            // (dNSName) entry is tried with wildcard matching, and the first match accepts the
            // host.
            for (List l : subjectAlternativeNames) {
                if (l.size() == 2 && ((Integer) l.get(0)) == 2) {
                    strict = true;
                    if (matchWildCards(targetHostname, (String) l.get(1))) {
                        return;
                    }
                }
            }
            // The common name is only consulted when the certificate has no DNS alternative names
            if (!strict && matchHostname(targetHostname, getCommonName(target))) {
                return;
            }
        }
        throw new SSLPeerUnverifiedException("No host name in the certificate did not match the requested host name: " + hostname);
    }

    /**
     * Initializing with a null KeyStore makes the factory use the platform's default CA store.
     * Failures are reported to the tracker rather than thrown.
     */
    public void initTrustStore() {
        SdkTracker sdkTracker = this.dortarixServices.getSdkTracker();
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            this.defaultTrustManagerFactory = tmf;
            tmf.init((KeyStore) null);
        } catch (Exception e) {
            sdkTracker.trackAndLogException(LOG_TAG,
                    "action", "system",
                    "dortarix_trust_manager",
                    "error while initializing trustmanager", e);
        }

    }

    /**
     * Returns true only when some default X509TrustManager accepts the chain built here; hostname
     * is handed to verifyHostname as a URI string.
     */
    public boolean testCertificate(WebView view, SslCertificate sslCertificate, String hostname) {
        SdkTracker sdkTracker = this.dortarixServices.getSdkTracker();
        try {
            // The X509Certificate is read from SslCertificate's private field mX509Certificate by
            // reflection. If the field is absent or the cast fails, the outer catch logs the error
            // and false is returned.
            Field target = sslCertificate.getClass().getDeclaredField("mX509Certificate");
            target.setAccessible(true);
            X509Certificate cert = (X509Certificate) target.get(sslCertificate);

            // Fetch CAs from assets or internal storage
            X509Certificate[] localTrustManager = getLocalCertificates(view);

            List<X509Certificate> validatedChain = new ArrayList<X509Certificate>();

            try {
                // An expired or not-yet-valid leaf is rejected at once, before the host name and
                // chain checks.
                cert.checkValidity();
            } catch (Exception e) {
                sdkTracker.trackAndLogException(LOG_TAG,
                        "action", "system",
                        "dortarix_trust_manager",
                        "certificate_date_not_valid ", e);
                return false;
            }

            try {
                verifyHostname(hostname, cert);
            } catch (Exception host) {
                sdkTracker.trackAndLogException(LOG_TAG,
                        "action", "system",
                        "dortarix_trust_manager",
                        "certificate_host_not_valid " + host, host);
                return false;
            }

            // Starting from the leaf, the issuer of the last chain entry is looked up among local
            // certificates and appended, stopping when none is found or the issuer is self-signed.
            // Self-signed local roots are never added. Example: leaf L issued by local
            // intermediate I, which is issued by self-signed local root R, gives [L, I].
            X509Certificate cur = cert;
            validatedChain.add(cur);
            while (true) {
                X509Certificate parent = getParentCertificate(localTrustManager, validatedChain.get(validatedChain.size() - 1));
                if (parent != null && !selfSigned(parent)) {
                    validatedChain.add(parent);
                }
                if (parent == null || selfSigned(parent)) {
                    break;
                }
            }

            // One more issuer for the top of the chain comes from the default store. Continuing
            // the example, if R is a system CA the chain becomes [L, I, R]; otherwise it stays [L,
            // I].
            X509Certificate parent = getParentCertificate(this.defaultTrustManagerFactory.getTrustManagers(), validatedChain.get(validatedChain.size() - 1));
            if (parent != null) {
                validatedChain.add(parent);
            }

            List<TrustManager> trustManagers = fetchTrustManager();
            X509Certificate[] chain = new X509Certificate[validatedChain.size()];
            chain = validatedChain.toArray(chain);

            boolean status = false;
            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) tm;
                    try {
                        // The auth type passed is the fixed string "generic". The first manager
                        // that does not throw sets status and ends the loop; a rejection is
                        // swallowed and logged as not verified yet before the next manager is
                        // tried.
                        x509TrustManager.checkServerTrusted(chain, "generic");
                        try {
                            this.dortarixServices.sdkDebug(LOG_TAG, "found a match here!");
                            status = true;
                            break;
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                    this.dortarixServices.sdkDebug(LOG_TAG, validatedChain.get(0).getSubjectDN() + " is not verified yet.");
                }
            }
            return status;
        } catch (Exception e) {
            this.dortarixServices.sdkDebug(LOG_TAG, "Certificate casting error: " + e);
        }
        return false;
    }

}
