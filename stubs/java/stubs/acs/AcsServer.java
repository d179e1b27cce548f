package stubs.acs;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import org.json.JSONObject;
import stubs.StandInServer;

/**
 * Stand-in: a card issuer's access control server (ACS) for 3-D Secure 2, whose challenge the
 * payment SDK's card-authentication screens run. POST /areq (the authentication request, from the
 * merchant's 3DS server) challenges every card: it answers the ACS's transaction id, reference
 * number and signed content (a PS256 JWS with its certificate, stubs/data/acs/, chained to the
 * directory server root that the 3DS2 SDK's stand-in trusts: its challenge URL and keys). POST
 * /challenge takes the SDK's challenge requests (CReq, plain JSON): the first one texts the
 * cardholder a random OTP (to "phone", when set) and asks for it; a wrong OTP asks again with the
 * attempts left, until none are left (transStatus N); a resend texts a new OTP; a cancel ends it
 * (N). The right OTP ends the challenge with transStatus U: this stand-in can't vouch for a card,
 * so nothing is ever authenticated (Y). A request missing a field is answered with an EMV error
 * message (201), an unknown transaction too (301). The texts are in stubs/data/acs/challenge.json.
 */
public final class AcsServer extends StandInServer {

    public static final AcsServer INSTANCE = new AcsServer();

    /** The cardholder's phone: gets each SMS that the issuer sends. */
    public volatile Consumer<String> phone;

    private final Map<String, Challenge> challenges = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static final class Challenge {
        final String sdkTransId;
        String otp;
        int attemptsLeft;
        int resendsLeft;
        boolean started;
        boolean ended;

        Challenge(String sdkTransId) {
            this.sdkTransId = sdkTransId;
        }
    }

    private AcsServer() {
        super("acs");
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        if (!request.method.equals("POST")) {
            return null;
        }
        JSONObject message = new JSONObject(request.body);
        if (request.path.equals("/areq")) {
            return authenticationRequest(message, request.headers.getOrDefault("host", "127.0.0.1"));
        }
        if (request.path.equals("/challenge")) {
            // A real 3-D Secure 2 ACS receives the CReq as a JWE and encrypts its CRes, with keys
            // agreed from the SDK's and the ACS's ephemeral keys; here both pass as plain JSON.
            return Response.json(challengeRequest(message).toString());
        }
        return null;
    }

    private Response authenticationRequest(JSONObject aReq, String host) throws Exception {
        String missing = missing(aReq, "threeDSServerTransID", "sdkTransID", "sdkEphemPubKey", "messageVersion");
        if (missing != null) {
            return Response.json(error(aReq, "201", "Required data element missing", missing, "AReq").toString());
        }
        String acsTransId = UUID.randomUUID().toString();
        JSONObject config = new JSONObject(file("challenge.json"));
        Challenge challenge = new Challenge(aReq.getString("sdkTransID"));
        challenge.attemptsLeft = config.getInt("attempts");
        challenge.resendsLeft = config.getInt("resends");
        challenges.put(acsTransId, challenge);
        JSONObject content = new JSONObject()
                .put("acsURL", "http://" + host + "/challenge")
                .put("acsEphemPubKey", ephemeralKey())
                .put("sdkEphemPubKey", aReq.getJSONObject("sdkEphemPubKey"));
        // The acsReferenceNumber below is a fixed text, where a real ACS sends the reference
        // number that EMVCo assigned to it.
        return Response.json(new JSONObject()
                .put("messageType", "ARes")
                .put("messageVersion", aReq.getString("messageVersion"))
                .put("threeDSServerTransID", aReq.getString("threeDSServerTransID"))
                .put("sdkTransID", challenge.sdkTransId)
                .put("acsTransID", acsTransId)
                .put("acsReferenceNumber", "STAND-IN-ACS")
                .put("transStatus", "C")
                .put("acsChallengeMandated", "Y")
                .put("acsSignedContent", sign(content))
                .toString());
    }

    private JSONObject challengeRequest(JSONObject cReq) throws Exception {
        String missing = missing(cReq, "threeDSServerTransID", "acsTransID", "sdkTransID", "messageVersion", "sdkCounterStoA");
        if (missing != null) {
            return error(cReq, "201", "Required data element missing", missing, "CReq");
        }
        Challenge challenge = challenges.get(cReq.getString("acsTransID"));
        if (challenge == null || challenge.ended || !challenge.sdkTransId.equals(cReq.getString("sdkTransID"))) {
            return error(cReq, "301", "Transaction ID not recognised", "acsTransID", "CReq");
        }
        JSONObject config = new JSONObject(file("challenge.json"));
        if (cReq.has("challengeCancel")) {
            return end(cReq, challenge, "N");
        }
        if (!challenge.started || "Y".equals(cReq.optString("resendChallenge"))) {
            boolean resend = challenge.started;
            if (resend && challenge.resendsLeft-- <= 0) {
                return end(cReq, challenge, "N");
            }
            challenge.started = true;
            challenge.otp = String.valueOf(100000 + random.nextInt(900000));
            Consumer<String> to = phone;
            if (to != null) {
                to.accept(String.format(config.getString("sms"), challenge.otp));
            }
            return textChallenge(cReq, config, resend ? config.getString("resentText") : config.getString("challengeInfoText"), false);
        }
        if (challenge.otp.equals(cReq.optString("challengeDataEntry"))) {
            return end(cReq, challenge, "U");
        }
        if (--challenge.attemptsLeft <= 0) {
            return end(cReq, challenge, "N");
        }
        return textChallenge(cReq, config, String.format(config.getString("wrongOtpText"), challenge.attemptsLeft), true);
    }

    private JSONObject textChallenge(JSONObject cReq, JSONObject config, String text, boolean warning) throws Exception {
        JSONObject cRes = answer(cReq).put("acsUiType", "01").put("challengeCompletionInd", "N")
                .put("challengeInfoText", text)
                .put("challengeInfoTextIndicator", warning ? "Y" : "N");
        for (String name : new String[] {"challengeInfoHeader", "challengeInfoLabel", "submitAuthenticationLabel",
                "resendInformationLabel", "whyInfoLabel", "whyInfoText", "expandInfoLabel", "expandInfoText"}) {
            cRes.put(name, config.getString(name));
        }
        return cRes;
    }

    private JSONObject end(JSONObject cReq, Challenge challenge, String transStatus) throws Exception {
        challenge.ended = true;
        return answer(cReq).put("challengeCompletionInd", "Y").put("transStatus", transStatus);
    }

    private static JSONObject answer(JSONObject cReq) throws Exception {
        return new JSONObject().put("messageType", "CRes")
                .put("messageVersion", cReq.getString("messageVersion"))
                .put("threeDSServerTransID", cReq.getString("threeDSServerTransID"))
                .put("acsTransID", cReq.getString("acsTransID"))
                .put("sdkTransID", cReq.getString("sdkTransID"))
                .put("acsCounterAtoS", cReq.getString("sdkCounterStoA"));
    }

    private static String missing(JSONObject message, String... names) {
        for (String name : names) {
            if (!message.has(name)) {
                return name;
            }
        }
        return null;
    }

    private static JSONObject error(JSONObject message, String code, String description, String detail, String type) throws Exception {
        return new JSONObject().put("messageType", "Erro")
                .put("messageVersion", message.optString("messageVersion", "2.2.0"))
                .put("errorCode", code)
                .put("errorComponent", "A")
                .put("errorDescription", description)
                .put("errorDetail", detail)
                .put("errorMessageType", type);
    }

    /**
     * Only the public half of this key pair leaves the method, so no key is ever agreed with the
     * SDK's ephemeral key, unlike a real ACS, which keeps the private half to derive the session
     * keys that protect the challenge messages.
     */
    private static JSONObject ephemeralKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        ECPublicKey key = (ECPublicKey) generator.generateKeyPair().getPublic();
        return new JSONObject().put("kty", "EC").put("crv", "P-256")
                .put("x", url(unsigned(key.getW().getAffineX()))).put("y", url(unsigned(key.getW().getAffineY())));
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        System.arraycopy(bytes, Math.max(0, bytes.length - 32), out, Math.max(0, 32 - bytes.length), Math.min(32, bytes.length));
        return out;
    }

    private static String url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A compact JWS (PS256) of the content, with the ACS's certificate in x5c. */
    private String sign(JSONObject content) throws Exception {
        byte[] certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(file("acs-cert.pem").getBytes(StandardCharsets.US_ASCII))).getEncoded();
        String header = url(new JSONObject().put("alg", "PS256")
                .put("x5c", new org.json.JSONArray().put(Base64.getEncoder().encodeToString(certificate))).toString().getBytes(StandardCharsets.UTF_8));
        String payload = url(content.toString().getBytes(StandardCharsets.UTF_8));
        String pem = file("acs-key.pem").replaceAll("-----[A-Z ]+-----|\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        Signature signature = Signature.getInstance("RSASSA-PSS");
        signature.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        signature.initSign(key);
        signature.update((header + "." + payload).getBytes(StandardCharsets.US_ASCII));
        return header + "." + payload + "." + url(signature.sign());
    }
}
