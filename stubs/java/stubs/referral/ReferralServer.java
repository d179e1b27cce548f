package stubs.referral;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import stubs.StandInServer;

/**
 * Stand-in: the referral SDK's analytics back end (com.jalrilin.analytics_unified.ServerUtil). Each
 * POST needs the app-id and secret-key headers of an app of stubs/data/referral/apps.json (else
 * 401). It keeps, in memory for the run: installations (appInit gives the installation, profile,
 * session and device ids), the texts of the app (getConfig), profiles by unique profile id
 * (updateProfile/setProfile give each its referral code and share link, and say whether it is new),
 * the referrals (setReferral: a known code of another profile or retailer, once per profile), the
 * page of a referral code (profileDetail: stubs/data/referral/page.json, its pictures served as
 * GET logo.png, with the friends who joined and the benefit), events (trackEvent, which needs named events), retailers (setRetailerProfile), their
 * apps with a referral link and downloads (viewRetailerProfile) and the SMS links sent to ten-digit
 * customer numbers (sendRetailerLink); the rest is stored as it comes. Answers are
 * {"status": "success"|"failure", "statusDescription", "response"}.
 */
public final class ReferralServer extends StandInServer {

    public static final ReferralServer INSTANCE = new ReferralServer();

    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    private final Map<String, JSONObject> retailers = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> received = new LinkedHashMap<>();
    private int installations;

    private ReferralServer() {
        super("referral");
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        String endpoint = request.path.substring(1);
        if (request.method.equals("GET") && endpoint.equals("logo.png")) {
            return Response.file(new File(data, "logo.png"), "image/png");
        }
        if (!request.method.equals("POST")) {
            return null;
        }
        JSONObject app = app(request.headers.get("app-id"), request.headers.get("secret-key"));
        if (app == null) {
            return Response.json(401, failure("Unknown app or secret key").toString());
        }
        JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(body);
        switch (endpoint) {
            case "appInit":
                installations++;
                return success(new JSONObject()
                        .put("installation_id", "inst-" + installations)
                        .put("profile_id", "prof-" + installations)
                        .put("session_id", UUID.randomUUID().toString())
                        .put("device_id", body.optString("udid")));
            case "getConfig":
                return success(new JSONObject()
                        .put("refWelcomeText", app.getString("refWelcomeText"))
                        .put("welcomeText", app.getString("welcomeText"))
                        .put("benefitText", app.getString("benefitText"))
                        .put("howInviteWorks", app.getString("howInviteWorks"))
                        .put("termsConditions", app.getString("termsConditions")));
            case "updateProfile":
            case "setProfile":
                return profile(body, app);
            case "setReferral":
                return referral(body);
            case "profileDetail":
                return page(body, app, request.headers.get("host"));
            case "trackEvent": {
                JSONArray events = body.optJSONArray("events");
                if (events == null || events.length() == 0 || events.getJSONObject(0).optString("name").isEmpty()) {
                    return Response.json(failure("An event needs a name").toString());
                }
                return success(new JSONObject());
            }
            case "setRetailerProfile": {
                String msisdn = body.optString("msisdn");
                retailers.put(msisdn, body);
                return success(new JSONObject().put("msisdn", msisdn));
            }
            case "viewRetailerProfile":
                return retailerApps(body.optString("msisdn"), app, request.headers.get("host"));
            case "sendRetailerLink":
                return Response.json(new JSONObject()
                        .put("statusCode", body.optString("customer_msisdn").matches("\\d{10}") ? 200 : 400).toString());
            default:
                return success(new JSONObject());
        }
    }

    /** The profile of a unique profile id: made on its first push, with its code and link. */
    private Response profile(JSONObject body, JSONObject app) throws Exception {
        String unique = body.optString("unique_profile_id");
        if (unique.isEmpty()) {
            return Response.json(failure("A profile needs its unique profile id").toString());
        }
        boolean first = !profiles.containsKey(unique);
        if (first) {
            String code = "REF" + Integer.toString(Math.abs(unique.hashCode()) % 1_000_000 + profiles.size() * 1_000_000, 36).toUpperCase();
            profiles.put(unique, new JSONObject().put("referral_id", code).put("referred_by", ""));
        }
        JSONObject profile = profiles.get(unique);
        return success(new JSONObject()
                .put("profile_id", body.optString("id"))
                .put("referral_id", profile.getString("referral_id"))
                .put("share_url", app.getString("shareBase") + profile.getString("referral_id"))
                .put("first_install", first ? 1 : 0));
    }

    private Response referral(JSONObject body) throws Exception {
        JSONObject profile = profiles.get(body.optString("unique_profile_id"));
        String code = body.optString("referral_id");
        boolean known = byCode(code) != null || retailers.containsKey(retailerOf(code));
        if (profile == null || !known || byCode(code) == profile || !profile.getString("referred_by").isEmpty()) {
            return Response.json(failure("Referral code seems to be invalid").toString());
        }
        profile.put("referred_by", code);
        return success(new JSONObject().put("referral_id", code));
    }

    /** The invite page of a referral code, with the friends who joined by it and their benefit. */
    private Response page(JSONObject body, JSONObject app, String host) throws Exception {
        String code = body.optString("referral_id");
        if (byCode(code) == null) {
            return Response.json(failure("Unknown referral code").toString());
        }
        int joined = 0;
        for (JSONObject profile : profiles.values()) {
            joined += profile.getString("referred_by").equals(code) ? 1 : 0;
        }
        JSONObject page = new JSONObject(file("page.json").replace("{base}", "http://" + host))
                .put("downloadCount", String.valueOf(joined))
                .put("total_benefit", joined * app.getInt("benefitPerReferral") + " " + app.getString("benefitUnit"))
                .put("appName", app.getString("app_name"))
                .put("refWelcomeText", app.getString("refWelcomeText"))
                .put("welcomeText", app.getString("welcomeText"))
                .put("benefitText", app.getString("benefitText"))
                .put("shareMsg", String.format(app.getString("shareMsg"), app.getString("shareBase") + code));
        return success(page);
    }

    private Response retailerApps(String msisdn, JSONObject app, String host) throws Exception {
        if (!retailers.containsKey(msisdn)) {
            return Response.json(failure("Details not available").toString());
        }
        String code = "RT" + msisdn;
        int downloads = 0;
        for (JSONObject profile : profiles.values()) {
            downloads += profile.getString("referred_by").equals(code) ? 1 : 0;
        }
        JSONArray apps = new JSONArray().put(new JSONObject()
                .put("app_id", app.getString("app_id"))
                .put("app_name", app.getString("app_name"))
                .put("link", app.getString("shareBase") + code)
                .put("download_count", String.valueOf(downloads))
                .put("referral_id", code)
                .put("referral_text", "Referral code: " + code)
                .put("logo", "http://" + host + "/logo.png"));
        return success(new JSONObject().put("apps", apps)
                .put("how_it_works", app.getString("howInviteWorks"))
                .put("terms_conditions", app.getString("termsConditions")));
    }

    /** The retailer number of a retailer's referral code ("RT" and the number), or "". */
    private static String retailerOf(String code) {
        return code.startsWith("RT") ? code.substring(2) : "";
    }

    private JSONObject app(String id, String secret) throws Exception {
        JSONArray apps = new JSONObject(file("apps.json")).getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (app.getString("app_id").equals(id) && app.getString("secret_key").equals(secret)) {
                return app;
            }
        }
        return null;
    }

    private JSONObject byCode(String code) throws Exception {
        for (JSONObject profile : profiles.values()) {
            if (profile.getString("referral_id").equals(code)) {
                return profile;
            }
        }
        return null;
    }

    private static Response success(JSONObject response) throws Exception {
        return Response.json(new JSONObject().put("status", "success").put("statusDescription", "OK")
                .put("statusCode", 200).put("response", response).toString());
    }

    private static JSONObject failure(String description) throws Exception {
        return new JSONObject().put("status", "failure").put("statusDescription", description);
    }

    /** The bodies posted to an endpoint so far, for the runs that check what was sent. */
    public synchronized List<JSONObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }
}
