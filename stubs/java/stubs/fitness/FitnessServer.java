package stubs.fitness;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;
import stubs.StandInServer;

/**
 * Stand-in: the fitness SDK's wellness back end (com.elmelix.vifitsdk's ApiService), the UAT one
 * under /app/ and the PROD one at the root, each with its key from stubs/data/fitness/config.json.
 * POST register decrypts the user data ({"mobileNo": ten digits, "name": ...}) and signs the user up
 * (once per number), answering the tokens, the home page (GET home, stubs/data/fitness/home.html)
 * and the sync time slots; status 0 when the data can't be read or holds no valid number.
 * POST deviceConnect and POST pushActivityData need the user-token and auth-token of a signed-up
 * user (else 401); the steps are kept per user and day, and a day that isn't a past or present
 * yyyy-MM-dd, or a negative count, refuses the upload (code 0). All is kept in memory for the run.
 */
public final class FitnessServer extends StandInServer {

    public static final FitnessServer INSTANCE = new FitnessServer();

    private final Map<String, JSONObject> users = new LinkedHashMap<>();

    private FitnessServer() {
        super("fitness");
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        boolean uat = request.path.startsWith("/app/");
        String endpoint = request.path.substring(uat ? "/app/".length() : 1);
        if (request.method.equals("GET") && endpoint.equals("home")) {
            return Response.file(new java.io.File(data, "home.html"), "text/html; charset=utf-8");
        }
        if (!request.method.equals("POST")) {
            return null;
        }
        switch (endpoint) {
            case "register":
                return register(new JSONObject(request.body), uat, request.headers.get("host"));
            case "deviceConnect": {
                JSONObject user = signedIn(request);
                if (user == null) {
                    return unauthorized();
                }
                JSONObject body = new JSONObject(request.body);
                user.put("connected", body.optInt("constatus") == 1);
                return common(1, user.getBoolean("connected") ? "Device connected" : "Device disconnected", null);
            }
            case "pushActivityData": {
                JSONObject user = signedIn(request);
                return user == null ? unauthorized() : pushSteps(user, new JSONObject(request.body));
            }
            default:
                return null;
        }
    }

    private Response register(JSONObject body, boolean uat, String host) throws Exception {
        JSONObject userData;
        try {
            userData = new JSONObject(decrypt(body.optString("encryptuserData"), uat ? "uat" : "prod"));
        } catch (Exception e) {
            return registration(0, 400, "User data can't be read", null);
        }
        String mobile = userData.optString("mobileNo");
        if (!mobile.matches("\\d{10}")) {
            return registration(0, 400, "Invalid mobile number", null);
        }
        JSONObject user = users.get(mobile);
        if (user == null) {
            user = new JSONObject()
                    .put("mobileNo", mobile)
                    .put("name", userData.optString("name"))
                    .put("wellnessId", "W" + (1000 + users.size()))
                    .put("token", UUID.randomUUID().toString())
                    .put("stepdbtoken", UUID.randomUUID().toString())
                    .put("steps", new JSONObject());
            users.put(mobile, user);
        }
        JSONObject config = new JSONObject(file("config.json"));
        JSONObject data = new JSONObject()
                .put("name", user.getString("name"))
                .put("mobileNo", mobile)
                .put("wellnessId", user.getString("wellnessId"))
                .put("token", user.getString("token"))
                .put("stepdbtoken", user.getString("stepdbtoken"))
                .put("homepage", "http://" + host + (uat ? "/app/" : "/") + "home?wellnessId=" + user.getString("wellnessId"))
                .put("timeFrame", config.getJSONArray("timeFrame"))
                .put("supportEmail", config.getString("supportEmail"))
                .put("supportMobileNo", config.getString("supportMobileNo"));
        return registration(1, 200, "Registered", data);
    }

    private Response pushSteps(JSONObject user, JSONObject body) throws Exception {
        JSONArray steps = body.optJSONArray("steps");
        JSONObject saved = new JSONObject();
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject day = steps.getJSONObject(i);
            try {
                if (LocalDate.parse(day.getString("date")).isAfter(LocalDate.now()) || day.getInt("steps") < 0) {
                    return common(0, "Invalid steps entry: " + day, null);
                }
            } catch (DateTimeParseException e) {
                return common(0, "Invalid steps entry: " + day, null);
            }
            saved.put(day.getString("date"), day.getInt("steps"));
        }
        for (java.util.Iterator<String> dates = saved.keys(); dates.hasNext(); ) {
            String date = dates.next();
            user.getJSONObject("steps").put(date, saved.getInt(date));
        }
        return common(1, "Saved " + saved.length() + " days", new JSONObject().put("days", saved.length()));
    }

    /** The signed-up user whose user-token and auth-token the request carries, else null. */
    private JSONObject signedIn(Request request) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("stepdbtoken").equals(request.headers.get("user-token"))
                    && user.getString("token").equals(request.headers.get("auth-token"))) {
                return user;
            }
        }
        return null;
    }

    private String decrypt(String encrypted, String environment) throws Exception {
        String hex = new JSONObject(file("config.json")).getJSONObject("keys").getString(environment);
        byte[] key = new byte[hex.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] bytes = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(bytes, 0, 16));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }

    private static Response registration(int status, int statusCode, String message, JSONObject data) throws Exception {
        return Response.json(new JSONObject().put("status", status).put("statusCode", statusCode)
                .put("message", message).put("data", data == null ? JSONObject.NULL : data).toString());
    }

    private static Response common(int code, String message, JSONObject data) throws Exception {
        return Response.json(new JSONObject().put("code", code).put("message", message)
                .put("data", data == null ? JSONObject.NULL : data).toString());
    }

    private static Response unauthorized() throws Exception {
        return Response.json(401, new JSONObject().put("code", 0).put("message", "Unauthorized").toString());
    }

    /** The user signed up under that mobile number (its tokens and steps by day), or null. */
    public synchronized JSONObject user(String mobileNo) {
        return users.get(mobileNo);
    }
}
