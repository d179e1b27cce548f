package stubs.ott;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StandInServer;

/**
 * Stand-in: the video app's back end (the OTT platform API that com.evberen.ottsdk calls), on
 * 127.0.0.1 at the port of the setting ott_api_url. It serves, from the data files under
 * stubs/data/ott/: initial info whose URLs point back at this server, sessions, sign-in (auto by
 * mobile number, by password, by OTP), sign-up by OTP, user info and preferences, configuration
 * and menus, pages, sections and templates, content details, search by the query, the TV guide,
 * stream URLs (a small local media file) and the streams each user has going (the account's
 * active screens), favourites, packages and active packages, coupons and vouchers, and the player
 * analytics collector.
 *
 * Rules: every API request needs a session (get/token); an unknown session answers 401. The
 * account requests need a signed-in user. Paid content plays only with an active package, and
 * a user starts with none: an order is created unpaid and its status is failed, gateway payments
 * fail, and no voucher is valid. OTPs are random (or the value of -Dott.otp, so that a walk from
 * the start can type it); the server logs each one, as an SMS gateway would deliver it.
 *
 * Answers are the platform's envelope, {"status":true,"response":...} or
 * {"status":false,"error":{"code","message","details"}}.
 */
public class OttServer extends StandInServer {

    public static final OttServer INSTANCE = new OttServer();

    private static final String API = "/service/api/";
    private static final long HOUR = 3600_000L;
    private static final int MAX_PROFILES = 4;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger references = new AtomicInteger(100);
    private final AtomicInteger orders = new AtomicInteger(9000);
    private final AtomicInteger analyticsEvents = new AtomicInteger();
    /** Session id to the session's state. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The accounts, by user id; filled from users.json on first use, then by sign-ups. */
    private final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    /** The last OTP sent to each target (a "91-" number or an address). */
    private final Map<String, Otp> otps = new ConcurrentHashMap<>();
    /** Sign-ups that wait for their OTP, by reference key. */
    private final Map<String, JsonObject> signups = new ConcurrentHashMap<>();
    private JsonObject catalog;
    /** The codes that TVs show, waiting to be entered; each is used once. */
    private JsonObject tvCodes;

    private static final class Session {
        final String id;
        /** The device that asked for the session (get/token's box_id and device_sub_type). */
        final String boxId;
        final String deviceSubtype;
        Integer userId;
        final Map<String, String> preferences = new LinkedHashMap<>();

        Session(String id, String boxId, String deviceSubtype) {
            this.id = id;
            this.boxId = boxId;
            this.deviceSubtype = deviceSubtype;
        }
    }

    private static final class Otp {
        final int reference;
        final String target;
        final String code;

        Otp(int reference, String target, String code) {
            this.reference = reference;
            this.target = target;
            this.code = code;
        }
    }

    private OttServer() {
        super("ott");
    }

    /** The OTP last sent to the target, or null. */
    public String lastOtp(String target) {
        Otp otp = otps.get(normalise(target));
        return otp != null ? otp.code : null;
    }

    /** Forgets what a run changed (accounts, sessions, OTPs, sign-ups, used TV codes): the next start meets the shipped data. */
    public void reset() {
        users.clear();
        sessions.clear();
        otps.clear();
        signups.clear();
        tvCodes = null;
    }

    /** How many events the analytics collector has received. */
    public int analyticsEvents() {
        return analyticsEvents.get();
    }

    @Override
    protected Response handle(Request request) throws Exception {
        String path = request.path;
        String base = "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/";
        if (path.startsWith("/media/")) {
            return media("media", path.substring(7), "audio/wav");
        }
        if (path.startsWith("/images/")) {
            return media("images", path.substring(8), "image/png");
        }
        if (path.startsWith("/pages/")) {
            return media("pages", path.substring(7), "text/html");
        }
        if (path.equals("/sso/manage")) {
            // The site's plans page, which the app opens for the session: the plans, none for sale.
            return media("pages", "plans.html", "text/html");
        }
        if (path.startsWith("/analytics/")) {
            analyticsEvents.incrementAndGet();
            return Response.json("{\"status\":\"ok\"}");
        }
        switch (path) {
            case API + "v1/initial/info":
                return Response.json(data("initial.json", base));
            case "/service/location/api/v1/locationinfo":
                return Response.json(data("location.json", base));
            case API + "v1/header/msisdn":
                return Response.json("{}");
            case API + "v1/get/token":
                return newSession(request.form());
            default:
                break;
        }
        if (!path.startsWith("/service/")) {
            return null;
        }
        Session session = sessions.get(request.headers.getOrDefault("session-id", ""));
        if (session == null) {
            return error(401, "Session expired");
        }
        Map<String, String> form = request.form();
        JsonObject body = request.body.trim().startsWith("{") ? JsonParser.parseString(request.body).getAsJsonObject() : new JsonObject();
        Response answer = open(path, form, body, session, base);
        if (answer != null) {
            return answer;
        }
        JsonObject user = session.userId != null ? user(session.userId) : null;
        if (user == null && path.startsWith(API + "auth/")) {
            return error(403, "Please sign in to continue");
        }
        return account(path, form, body, session, user, base);
    }

    /** The requests that need a session only. */
    private Response open(String path, Map<String, String> form, JsonObject body, Session session, String base) throws Exception {
        switch (path) {
            case API + "v1/system/config":
                return ok(JsonParser.parseString(data("config.json", base)));
            case API + "v1/system/features":
                // User profiles and their PINs are offered when -Dott.profiles=true (the app then opens with its profile choice).
                JsonObject features = JsonParser.parseString(data("features.json", base)).getAsJsonObject();
                features.getAsJsonObject("systemFeatures").getAsJsonObject("userprofiles").getAsJsonObject("fields")
                        .addProperty("is_userprofiles_supported", String.valueOf(Boolean.getBoolean("ott.profiles")));
                return ok(features);
            case API + "v1/get/country":
                return ok(JsonParser.parseString(data("countries.json", base)));
            case API + "v1/get/timezones":
                return ok(JsonParser.parseString("[{\"name\":\"India Standard Time\",\"code\":\"Asia/Kolkata\"}]"));
            case API + "current/epoch":
                return ok(new JsonPrimitive(String.valueOf(System.currentTimeMillis())));
            case API + "ping":
                return ok(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())));
            case API + "auth/signin":
                return signin(form, session);
            case API + "auth/get/otp":
                return sendOtp(form.get("target"), form.get("context"));
            case API + "auth/resend/otp":
                return resendOtp(form.get("reference_id"));
            case API + "auth/verify/otp":
                Response verified = verifyOtp(first(form, body, "target", "mobile", "email"), first(form, body, "otp"));
                return succeeded(verified) ? changeIdentity(first(form, body, "context"), first(form, body, "new_identifier"), session) : verified;
            case API + "auth/update/password":
                return resetPassword(form.get("target"), form.get("otp"), form.get("password"));
            case API + "auth/signup/validate":
                return signupValidate(body);
            case API + "auth/signup/complete":
                return signupComplete(body, session);
            case API + "auth/v2/signup":
                return signup(form, session);
            case API + "auth/update/session/preference":
                session.preferences.putAll(form);
                return ok(new JsonPrimitive("Preferences updated"));
            case API + "auth/signout":
                session.userId = null;
                return ok(new JsonPrimitive("Signed out"));
            case API + "v1/page/content":
                return page(form.get("path"), session, base);
            case API + "v1/section/data":
                return sections(form.get("path"), form.get("code"), choices(form.get("filter")), session, base);
            case API + "v1/viapp/sections":
                return Response.json(data("viapp.json", base));
            case API + "v1/viapp/section/content":
                return sections(path, form.get("codes"), new HashMap<>(), session, base);
            case API + "v1/page/stream":
                return stream(form.get("path"), session, base);
            case API + "v1/search/suggestions":
                return suggestions(form.get("query"));
            case API + "v1/get/search/query":
                if (form.containsKey("page_size")) {
                    // The search by category pages from the last document it was given.
                    return search(form.get("query"), form.get("category"), number(form.get("last_doc"), 0), number(form.get("page_size"), Integer.MAX_VALUE), base);
                }
                // The app asks page by page: the page index and its size come as platform and filter.
                return search(form.get("query"), number(form.get("platform"), 0), number(form.get("filter"), Integer.MAX_VALUE), base);
            case API + "v1/tvguide/channels":
                return channels(form.get("filter"), base);
            case API + "v1/static/tvguide":
                return programs(form.get("start_time"), form.get("end_time"), form.get("channel_ids"));
            case API + "v1/tvguide/user/data":
                return ok(JsonParser.parseString("{\"data\":[]}"));
            case API + "v1/templates":
                return ok(new JsonArray());
            case API + "v1/template/data":
                JsonObject template = new JsonObject();
                template.addProperty("templateCode", form.get("template_code"));
                template.add("data", new JsonObject());
                return ok(template);
            case API + "v1/page/deeplink":
                return deeplink(form.get("url"));
            case API + "v1/next/videos":
                return nextVideos(form.get("path"), base);
            case API + "v1/packages/content":
                return ok(packages().get("packages"));
            case API + "v2/packages/content":
            case API + "v1/packages/generic":
            case API + "v1/packages/upgrade":
                JsonObject generic = new JsonObject();
                generic.addProperty("title", "Choose a plan");
                generic.add("packages", new JsonArray());
                return ok(generic);
            case API + "v1/send/myreco/events":
            case "/service/click/analytics/v1/send/data":
            case API + "v1/submit/data":
            case API + "v1/form/submit":
            case API + "v1/delete/continuewatch/content":
            case API + "v1/content/download/request":
                return ok(new JsonPrimitive("Received"));
            case API + "v1/stream/poll":
                return pollStream(session, form.get("poll_key"));
            case API + "v1/stream/session/end":
                return endStream(session, form.get("page"));
            case API + "v1/stream/active/sessions":
                // The list's page parameter carries the asking player's poll key; every stream of the user is listed.
                return ok(session.userId != null ? streamsOf(user(session.userId)) : new JsonArray());
            case API + "v1/get/field/configuration":
            case API + "v1/content/filters":
                return ok(new JsonArray());
            default:
                return null;
        }
    }

    /** The requests of a signed-in user (user is null only for paths outside auth/). */
    private Response account(String path, Map<String, String> form, JsonObject body, Session session, JsonObject user, String base) throws Exception {
        switch (path) {
            case API + "auth/user/info":
                return ok(publicUser(user, session));
            case API + "auth/update/preference":
                JsonObject preferences = preferences(user);
                form.forEach(preferences::addProperty);
                body.entrySet().forEach(e -> preferences.add(e.getKey(), e.getValue()));
                return ok(new JsonPrimitive("Preferences updated"));
            case API + "auth/user/favourites/list":
                JsonObject favourites = new JsonObject();
                favourites.addProperty("section", "favourites");
                favourites.add("data", cards(favourites(user), base));
                favourites.addProperty("hasMoreData", false);
                JsonArray list = new JsonArray();
                list.add(favourites);
                return ok(list);
            case API + "auth/user/favourite/item":
                return favourite(user, form.get("path"), form.get("action"));
            case API + "auth/user/activepackages":
                return ok(user.has("activePackages") ? user.get("activePackages") : new JsonArray());
            case API + "auth/transaction/history":
                return ok(new JsonArray());
            case API + "auth/update/email":
                return changeOtp(form.get("email"), "update_email", 4);
            case API + "auth/update/mobile":
                return changeOtp(form.get("mobile"), "update_mobile", 2);
            case API + "auth/change/password":
                if (!form.getOrDefault("old_password", "").equals(text(user, "password"))) {
                    return error(400, "The current password is not correct");
                }
                user.addProperty("password", form.get("password"));
                return ok(new JsonPrimitive("Password changed"));
            case API + "auth/consent/status":
                return ok(new JsonPrimitive(String.valueOf(preferences(user).has("consent"))));
            case API + "auth/consent/request":
                preferences(user).addProperty("consent", "true");
                return ok(new JsonPrimitive("Consent saved"));
            case API + "auth/list/user/profile":
                return ok(profiles(user));
            case API + "auth/create/user/profile":
                return createProfiles(user, body.has("profiles") ? body.getAsJsonArray("profiles") : new JsonArray());
            case API + "auth/activate/user/profile":
                return activateProfile(user, form.get("profile_id"), form.get("pin"));
            case API + "auth/validate/pin":
                return checkPin(profile(user, form.get("profile_id")), form.get("pin"));
            case API + "auth/create/user/profile/lock":
            case API + "auth/update/user/profile/lock":
                return lockProfile(user, body, path.endsWith("update/user/profile/lock"));
            case API + "auth/user/authentication":
                return confirmPassword(user, form.get("password"), form.get("context"));
            case API + "auth/linked/devices/list":
            case API + "auth/card/details":
                return ok(new JsonArray());
            case API + "auth/linked/v3/devices/list":
                return ok(JsonParser.parseString("{\"data\":[]}"));
            case API + "auth/validate/passcode":
                return activateTv(form.get("data"), user);
            case API + "auth/apply/coupon":
                return coupon(form.get("coupon_code"), form.get("package_ids"));
            case API + "auth/redeem/voucher":
                return error(400, "This voucher is not valid");
            case API + "auth/cancel/subscription":
                return error(404, "There is no active subscription to cancel");
            case "/service/payment/v1/order/id":
                return order(base);
            case "/service/payment/v1/order/status":
                JsonObject status = new JsonObject();
                status.addProperty("orderId", form.get("order_id"));
                status.addProperty("status", "F");
                status.addProperty("message", "The payment was not completed");
                return ok(status);
            case API + "auth/payment/status":
                return ok(new JsonPrimitive("failed"));
            case "/service/payment/v1/razorpay/complete":
            case "/service/payment/v1/paypal/execute":
            case "/service/payment/v1/dortarix/initiate":
            case "/service/payment/v1/dortarix/process":
            case "/service/payment/v1/dortarix/mandate/update":
            case API + "auth/card/update":
                return error(402, "The payment failed");
            default:
                return null;
        }
    }

    // --- sessions and accounts ---

    private Response newSession(Map<String, String> device) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(id, device.get("box_id"), device.get("device_sub_type")));
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", id);
        session.addProperty("tenantCode", "evberen");
        session.addProperty("countryCode", "IN");
        return ok(session);
    }

    private synchronized JsonObject user(Integer id) throws Exception {
        loadUsers();
        return users.get(id);
    }

    private synchronized void loadUsers() throws Exception {
        if (users.isEmpty()) {
            for (JsonElement element : JsonParser.parseString(file("users.json")).getAsJsonArray()) {
                JsonObject user = element.getAsJsonObject();
                users.put(user.get("userId").getAsInt(), user);
            }
        }
    }

    /** The account with this number or address, or null. */
    private synchronized JsonObject find(String identity) throws Exception {
        loadUsers();
        String key = normalise(identity);
        for (JsonObject user : users.values()) {
            if (key.equalsIgnoreCase(text(user, "phoneNumber")) || key.equalsIgnoreCase(text(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** A mobile number as the accounts hold it ("91-" and ten digits); an address as it is. */
    private static String normalise(String identity) {
        if (identity == null) {
            return "";
        }
        String value = identity.trim();
        if (value.contains("@")) {
            return value;
        }
        String digits = value.startsWith("91-") ? value.substring(3) : value.startsWith("+91") ? value.substring(3)
                : value.matches("91\\d{10}") ? value.substring(2) : value;
        return digits.matches("\\d{10}") ? "91-" + digits : value;
    }

    private static boolean isIdentity(String identity) {
        String value = normalise(identity);
        return value.matches("91-\\d{10}") || value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** login_mode 7: the host's number; 1: password; 2: OTP (sent in password); 5: social, not offered. */
    private Response signin(Map<String, String> form, Session session) throws Exception {
        String loginId = form.get("login_id");
        if (!isIdentity(loginId)) {
            return error(400, "Enter a valid mobile number or email address");
        }
        JsonObject user = find(loginId);
        String mode = form.getOrDefault("login_mode", "");
        if (user == null) {
            return error(404, "No account is registered with " + loginId);
        }
        switch (mode) {
            case "7":
                break;
            case "1":
                if (!form.getOrDefault("password", "").equals(text(user, "password"))) {
                    return error(400, "The password is not correct");
                }
                break;
            case "2":
                Otp otp = otps.get(normalise(loginId));
                if (otp == null || !otp.code.equals(form.get("password"))) {
                    return error(400, "The OTP is not correct");
                }
                otps.remove(otp.target);
                break;
            default:
                return error(400, "This way of signing in is not available");
        }
        session.userId = user.get("userId").getAsInt();
        return ok(publicUser(user, session));
    }

    private Response sendOtp(String target, String context) {
        if (!isIdentity(target)) {
            return error(400, "Enter a valid mobile number or email address");
        }
        Otp otp = new Otp(references.incrementAndGet(), normalise(target), System.getProperty("ott.otp", String.valueOf(1000 + random.nextInt(9000))));
        otps.put(otp.target, otp);
        System.out.println("OttServer: the OTP for " + otp.target + " is " + otp.code);
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 1);
        answer.addProperty("referenceId", otp.reference);
        answer.addProperty("target", otp.target);
        answer.addProperty("context", context);
        answer.addProperty("message", "An OTP has been sent to " + otp.target);
        return ok(answer);
    }

    /**
     * A change of address or number: the OTP goes to the new one, and the status code tells the
     * app where (2 a mobile number, 4 an address); one that another account holds is refused.
     */
    private Response changeOtp(String target, String context, int statusCode) throws Exception {
        if (isIdentity(target) && find(target) != null) {
            return error(409, "An account is already registered with " + target);
        }
        Response sent = sendOtp(target, context);
        if (!succeeded(sent)) {
            return sent;
        }
        JsonObject answer = JsonParser.parseString(new String(sent.body)).getAsJsonObject();
        answer.getAsJsonObject("response").addProperty("statusCode", statusCode);
        return ok(answer.get("response"));
    }

    private static boolean succeeded(Response response) {
        return JsonParser.parseString(new String(response.body)).getAsJsonObject().get("status").getAsBoolean();
    }

    /** After a verified OTP of a change, the signed-in account takes the new address or number. */
    private synchronized Response changeIdentity(String context, String identifier, Session session) throws Exception {
        JsonObject user = session.userId != null ? user(session.userId) : null;
        if (user != null && identifier != null && !identifier.isEmpty()) {
            if ("update_email".equals(context)) {
                user.addProperty("email", normalise(identifier));
                return ok(new JsonPrimitive("Your email has been updated"));
            }
            if ("update_mobile".equals(context)) {
                user.addProperty("phoneNumber", normalise(identifier));
                return ok(new JsonPrimitive("Your mobile number has been updated"));
            }
        }
        return ok(new JsonPrimitive("Verified"));
    }

    /**
     * A TV shows a code (stubs/data/ott/tvcodes.json lists the codes that TVs show now); the signed-in
     * account that enters it links that TV. A code works once; any other is refused.
     */
    private synchronized Response activateTv(String code, JsonObject user) throws Exception {
        if (tvCodes == null) {
            tvCodes = JsonParser.parseString(file("tvcodes.json")).getAsJsonObject();
        }
        String key = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        if (!tvCodes.has(key)) {
            return error(400, "This code is not valid or has expired");
        }
        JsonObject tv = tvCodes.remove(key).getAsJsonObject();
        if (!user.has("linkedDevices")) {
            user.add("linkedDevices", new JsonArray());
        }
        user.getAsJsonArray("linkedDevices").add(tv);
        return ok(new JsonPrimitive(text(tv, "name") + " is now signed in to your account"));
    }

    private Response resendOtp(String reference) {
        for (Otp otp : otps.values()) {
            if (String.valueOf(otp.reference).equals(reference)) {
                return sendOtp(otp.target, "resend");
            }
        }
        return error(404, "There is no OTP to send again");
    }

    private Response verifyOtp(String target, String code) {
        Otp otp = otps.get(normalise(target));
        if (otp == null || !otp.code.equals(code)) {
            return error(400, "The OTP is not correct");
        }
        return ok(new JsonPrimitive("Verified"));
    }

    /** A forgotten password: the OTP sent to the account's number or address sets a new one. */
    private synchronized Response resetPassword(String target, String code, String password) throws Exception {
        JsonObject user = isIdentity(target) ? find(target) : null;
        if (user == null) {
            return error(404, "No account is registered with " + target);
        }
        Response verified = verifyOtp(target, code);
        if (!succeeded(verified)) {
            return verified;
        }
        otps.remove(normalise(target));
        user.addProperty("password", password);
        return ok(new JsonPrimitive("Your password has been reset"));
    }

    /** Step 1 of a sign-up: the details wait under a reference key while an OTP goes to the number or address. */
    private Response signupValidate(JsonObject body) throws Exception {
        String target = first(null, body, "mobile", "email");
        if (!isIdentity(target)) {
            return error(400, "Enter a valid mobile number or email address");
        }
        if (find(target) != null) {
            return error(409, "An account is already registered with " + target);
        }
        Response sent = sendOtp(target, "signup");
        JsonObject otp = JsonParser.parseString(new String(sent.body)).getAsJsonObject().getAsJsonObject("response");
        String key = UUID.randomUUID().toString();
        signups.put(key, body);
        JsonObject details = new JsonObject();
        details.addProperty("referenceKey", key);
        details.addProperty("otpReferenceId", otp.get("referenceId").getAsInt());
        details.addProperty("target", otp.get("target").getAsString());
        details.addProperty("targetType", target.contains("@") ? "email" : "mobile");
        details.addProperty("context", "signup");
        details.addProperty("message", otp.get("message").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("actionCode", target.contains("@") ? 3 : 1);
        answer.add("details", details);
        return ok(answer);
    }

    /** Step 2: the OTP of the waiting sign-up creates the account and signs it in. */
    private Response signupComplete(JsonObject body, Session session) throws Exception {
        JsonObject pending = signups.get(String.valueOf(first(null, body, "reference_key")));
        if (pending == null) {
            return error(404, "The sign-up has expired; please start again");
        }
        String target = first(null, pending, "mobile", "email");
        Otp otp = otps.get(normalise(target));
        if (otp == null || !otp.code.equals(first(null, body, "otp"))) {
            return error(400, "The OTP is not correct");
        }
        otps.remove(otp.target);
        signups.remove(first(null, body, "reference_key"));
        String name = (String.valueOf(first(null, pending, "first_name")) + " " + String.valueOf(first(null, pending, "last_name"))).replace("null", "").trim();
        Response created = create(target, first(null, pending, "email"), name, first(null, pending, "password"), session);
        if (!new String(created.body).contains("\"status\":true")) {
            return created;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("actionCode", 5);
        answer.add("userDetails", JsonParser.parseString(new String(created.body)).getAsJsonObject().get("response"));
        return ok(answer);
    }

    private Response signup(Map<String, String> form, Session session) throws Exception {
        String target = form.containsKey("mobile") ? form.get("mobile") : form.get("email");
        return create(target, form.get("email"), form.get("name"), form.get("password"), session);
    }

    /** A new account for the number or address (with the e-mail given beside a number), signed in on this session. */
    private synchronized Response create(String target, String email, String name, String password, Session session) throws Exception {
        if (!isIdentity(target)) {
            return error(400, "Enter a valid mobile number or email address");
        }
        if (find(target) != null) {
            return error(409, "An account is already registered with " + target);
        }
        int id = 1001 + users.size();
        while (users.containsKey(id)) {
            id++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("name", name != null ? name : "");
        String identity = normalise(target);
        // The app reads both as text: the one not given is empty.
        user.addProperty("email", identity.contains("@") ? identity : email != null ? email.trim() : "");
        user.addProperty("phoneNumber", identity.contains("@") ? "" : identity);
        user.addProperty("password", password != null ? password : "");
        // A new account has its own (master) profile, named after its number or address.
        JsonObject master = new JsonObject();
        master.addProperty("profileId", 1);
        master.addProperty("name", identity);
        master.addProperty("isMasterProfile", true);
        master.addProperty("isChildren", false);
        master.addProperty("isProfileLockActive", false);
        user.add("profiles", new JsonArray());
        user.getAsJsonArray("profiles").add(master);
        user.addProperty("profileId", 1);
        user.addProperty("status", 1);
        user.addProperty("isNewUser", true);
        users.put(id, user);
        session.userId = id;
        return ok(publicUser(user, session));
    }

    /** The user as the app sees it: no password, with the session's preferences. */
    private JsonObject publicUser(JsonObject user, Session session) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("favourites");
        copy.remove("preferences");
        copy.remove("activePackages");
        copy.remove("pinToken");
        copy.remove("streamSessions");
        if (copy.has("profiles")) {
            copy.add("profileParentalDetails", profiles(user));
            copy.remove("profiles");
        }
        if (!copy.has("packages")) {
            copy.add("packages", new JsonArray());
        }
        if (session.preferences.containsKey("language")) {
            copy.addProperty("languages", session.preferences.get("language"));
        }
        return copy;
    }

    // --- profiles and the parental PIN ---

    /** The account's profiles as the app reads them (their PINs kept back). */
    private static JsonArray profiles(JsonObject user) {
        JsonArray list = new JsonArray();
        if (user.has("profiles")) {
            for (JsonElement profile : user.getAsJsonArray("profiles")) {
                JsonObject copy = profile.getAsJsonObject().deepCopy();
                copy.addProperty("isPinAvailable", copy.has("pin"));
                copy.remove("pin");
                list.add(copy);
            }
        }
        return list;
    }

    private static JsonObject profile(JsonObject user, String id) {
        if (user.has("profiles") && id != null) {
            for (JsonElement profile : user.getAsJsonArray("profiles")) {
                if (text(profile.getAsJsonObject(), "profileId").equals(id.trim())) {
                    return profile.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private synchronized Response createProfiles(JsonObject user, JsonArray added) {
        if (!user.has("profiles")) {
            user.add("profiles", new JsonArray());
        }
        JsonArray profiles = user.getAsJsonArray("profiles");
        if (profiles.size() + added.size() > MAX_PROFILES) {
            return error(400, "An account can have " + MAX_PROFILES + " profiles at most");
        }
        for (JsonElement element : added) {
            if (text(element.getAsJsonObject(), "name").trim().isEmpty()) {
                return error(400, "Please enter profile name");
            }
        }
        int id = 0;
        for (JsonElement profile : profiles) {
            id = Math.max(id, profile.getAsJsonObject().get("profileId").getAsInt());
        }
        for (JsonElement element : added) {
            JsonObject profile = new JsonObject();
            profile.addProperty("profileId", ++id);
            profile.addProperty("name", text(element.getAsJsonObject(), "name").trim());
            profile.addProperty("isChildren", element.getAsJsonObject().has("isChildren") && element.getAsJsonObject().get("isChildren").getAsBoolean());
            profile.addProperty("isMasterProfile", profiles.size() == 0);
            profile.addProperty("isProfileLockActive", false);
            profiles.add(profile);
        }
        return ok(new JsonPrimitive("Profiles created"));
    }

    private synchronized Response activateProfile(JsonObject user, String id, String pin) {
        JsonObject profile = profile(user, id);
        if (profile == null) {
            return error(404, "There is no such profile");
        }
        if (profile.has("isProfileLockActive") && profile.get("isProfileLockActive").getAsBoolean()) {
            Response checked = checkPin(profile, pin);
            if (!succeeded(checked)) {
                return checked;
            }
        }
        user.addProperty("profileId", profile.get("profileId").getAsInt());
        return ok(new JsonPrimitive("Profile activated"));
    }

    private Response checkPin(JsonObject profile, String pin) {
        if (profile == null) {
            return error(404, "There is no such profile");
        }
        if (!profile.has("pin") || !text(profile, "pin").equals(pin)) {
            return error(400, "The PIN is not correct");
        }
        return ok(new JsonPrimitive("PIN verified"));
    }

    /** Sets a profile's PIN; a new PIN over an old one needs the token of a confirmed password. */
    private synchronized Response lockProfile(JsonObject user, JsonObject body, boolean update) {
        JsonObject profile = profile(user, text(body, "profileId"));
        if (profile == null) {
            return error(404, "There is no such profile");
        }
        String pin = text(body, "pin");
        if (!pin.matches("\\d{4}")) {
            return error(400, "The PIN must be four digits");
        }
        if (update ? !text(body, "token").equals(text(user, "pinToken")) || text(body, "token").isEmpty() : profile.has("pin")) {
            return update ? error(403, "Please confirm your password again") : error(409, "This profile has a PIN already");
        }
        user.remove("pinToken");
        profile.addProperty("pin", pin);
        for (String flag : new String[] {"isProfileLockActive", "addProfilePinEnable", "isParentalControlEnable"}) {
            if (body.has(flag)) {
                profile.add(flag, body.get(flag));
            }
        }
        return ok(new JsonPrimitive(update ? "Your PIN has been changed" : "Your PIN has been set"));
    }

    /** The account's password confirmed before a PIN is set anew: a one-time token. */
    private synchronized Response confirmPassword(JsonObject user, String password, String context) {
        if (password == null || !password.equals(text(user, "password"))) {
            return error(400, "The password is not correct");
        }
        String token = UUID.randomUUID().toString();
        user.addProperty("pinToken", token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("context", context);
        answer.addProperty("message", "Password confirmed");
        return ok(answer);
    }

    private static JsonObject preferences(JsonObject user) {
        if (!user.has("preferences")) {
            user.add("preferences", new JsonObject());
        }
        return user.getAsJsonObject("preferences");
    }

    // --- favourites ---

    private static JsonArray favouritesOf(JsonObject user) {
        if (!user.has("favourites")) {
            user.add("favourites", new JsonArray());
        }
        return user.getAsJsonArray("favourites");
    }

    private List<JsonObject> favourites(JsonObject user) throws Exception {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement path : favouritesOf(user)) {
            JsonObject item = item(path.getAsString());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private Response favourite(JsonObject user, String paths, String action) throws Exception {
        JsonArray favourites = favouritesOf(user);
        if ("add".equals(action)) {
            if (item(paths) == null) {
                return error(404, "This content is not available");
            }
            if (!favourites.contains(new JsonPrimitive(paths))) {
                favourites.add(paths);
            }
            return ok(new JsonPrimitive("Added to favourites"));
        }
        for (String path : (paths == null ? "" : paths).split(",")) {
            favourites.remove(new JsonPrimitive(path.trim()));
        }
        return ok(new JsonPrimitive("Removed from favourites"));
    }

    // --- catalog: pages, sections, details, streams, search ---

    private synchronized JsonObject catalog() throws Exception {
        if (catalog == null) {
            catalog = JsonParser.parseString(file("catalog.json")).getAsJsonObject();
        }
        return catalog;
    }

    private JsonObject item(String path) throws Exception {
        for (JsonElement element : catalog().getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("path").getAsString().equals(path)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject section(String code) throws Exception {
        for (JsonElement element : catalog().getAsJsonArray("sections")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject card(JsonObject item, String base) {
        String contentType = text(item, "contentType");
        JsonObject display = new JsonObject();
        display.addProperty("title", text(item, "title"));
        display.addProperty("subtitle1", text(item, "genre") + " | " + text(item, "language"));
        display.addProperty("imageUrl", base + "images/poster.png");
        display.addProperty("payType", text(item, "payType"));
        display.addProperty("parentIcon", "");
        display.addProperty("partnerIcon", "");
        display.add("markers", new JsonArray());
        JsonObject metadata = new JsonObject();
        metadata.add("id", value(item.get("id").getAsString()));
        metadata.add("title", value(text(item, "title")));
        metadata.add("contentType", value(contentType));
        metadata.add("payType", value(text(item, "payType")));
        metadata.add("favPath", value(text(item, "path")));
        JsonObject attributes = new JsonObject();
        attributes.addProperty("id", item.get("id").getAsString());
        attributes.addProperty("contentType", contentType);
        attributes.addProperty("payType", text(item, "payType"));
        attributes.addProperty("genre", text(item, "genre"));
        attributes.addProperty("language", text(item, "language"));
        attributes.addProperty("contentName", text(item, "title"));
        attributes.addProperty("tvShowName", "");
        attributes.addProperty("networkName", "");
        attributes.addProperty("mediaContentType", contentType);
        attributes.addProperty("isTrailerAvailable", "false");
        attributes.addProperty("isLive", String.valueOf("channel".equals(contentType)));
        JsonObject target = new JsonObject();
        target.addProperty("path", text(item, "path"));
        target.addProperty("pageType", "channel".equals(contentType) ? "player" : "details");
        target.add("pageAttributes", attributes);
        JsonObject card = new JsonObject();
        card.addProperty("cardType", "channel".equals(contentType) ? "content_poster" : "sheet_poster");
        card.add("display", display);
        card.add("metadata", metadata);
        card.add("target", target);
        return card;
    }

    private JsonArray cards(List<JsonObject> items, String base) {
        JsonArray cards = new JsonArray();
        for (JsonObject item : items) {
            cards.add(card(item, base));
        }
        return cards;
    }

    private List<JsonObject> itemsOf(JsonObject section) throws Exception {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement path : section.getAsJsonArray("items")) {
            JsonObject item = item(path.getAsString());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The data of one section of a page; "favourites" is the user's own list. */
    private JsonObject sectionData(String code, Session session, String base) throws Exception {
        return sectionData(code, session, new HashMap<>(), base);
    }

    /** The data of one section, of the items that the grid's filter choices (by filter code) keep. */
    private JsonObject sectionData(String code, Session session, Map<String, List<String>> choices, String base) throws Exception {
        List<JsonObject> items;
        if ("favourites".equals(code)) {
            JsonObject user = session.userId != null ? user(session.userId) : null;
            items = user != null ? favourites(user) : new ArrayList<>();
        } else {
            JsonObject section = section(code);
            if (section == null) {
                return null;
            }
            items = itemsOf(section);
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject item : items) {
                if (matches(item, session, choices)) {
                    chosen.add(item);
                }
            }
            items = chosen;
        }
        JsonObject data = new JsonObject();
        data.addProperty("section", code);
        data.add("data", cards(items, base));
        data.addProperty("hasMoreData", false);
        data.addProperty("lastIndex", items.size());
        return data;
    }

    /**
     * Whether an item is in the languages and genres this session filters by (codes, comma-separated)
     * and in those that the grid's filter choices name.
     */
    private boolean matches(JsonObject item, Session session, Map<String, List<String>> choices) throws Exception {
        String languages = session.preferences.getOrDefault("language", "");
        String genres = session.preferences.getOrDefault("genre", "");
        String language = languageCode(item);
        return (languages.isEmpty() || List.of(languages.split(",")).contains(language))
                && (genres.isEmpty() || List.of(genres.split(",")).contains(text(item, "genre")))
                && choices.getOrDefault("language", List.of(language)).contains(language)
                && choices.getOrDefault("genre", List.of(text(item, "genre"))).contains(text(item, "genre"));
    }

    /** An item's language by its code in the configuration ("Hindi" is HIN). */
    private String languageCode(JsonObject item) throws Exception {
        String language = text(item, "language");
        for (JsonElement known : JsonParser.parseString(data("config.json", "")).getAsJsonObject().getAsJsonArray("contentLanguages")) {
            if (language.equals(text(known.getAsJsonObject(), "name"))) {
                language = text(known.getAsJsonObject(), "code");
            }
        }
        return language;
    }

    /** The grid's filter parameter, "genre:Drama,Family;language:ENG", by filter code. */
    private static Map<String, List<String>> choices(String filter) {
        Map<String, List<String>> choices = new HashMap<>();
        for (String part : (filter == null ? "" : filter).split(";")) {
            String[] codeAndItems = part.split(":", 2);
            if (codeAndItems.length == 2 && !codeAndItems[1].isEmpty()) {
                choices.put(codeAndItems[0], List.of(codeAndItems[1].split(",")));
            }
        }
        return choices;
    }

    /** The filters that a list page offers: the catalog's genres and the configured languages. */
    private JsonArray filters() throws Exception {
        JsonArray genres = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement item : catalog().getAsJsonArray("items")) {
            String genre = text(item.getAsJsonObject(), "genre");
            if (seen.add(genre)) {
                genres.add(filterItem(genre, genre));
            }
        }
        JsonArray languages = new JsonArray();
        for (JsonElement known : JsonParser.parseString(data("config.json", "")).getAsJsonObject().getAsJsonArray("contentLanguages")) {
            languages.add(filterItem(text(known.getAsJsonObject(), "code"), text(known.getAsJsonObject(), "name")));
        }
        JsonArray filters = new JsonArray();
        filters.add(filter("genre", "Genre", genres));
        filters.add(filter("language", "Language", languages));
        return filters;
    }

    private static JsonObject filter(String code, String title, JsonArray items) {
        JsonObject filter = new JsonObject();
        filter.addProperty("code", code);
        filter.addProperty("title", title);
        filter.addProperty("multiSelectable", true);
        filter.addProperty("isSort", false);
        filter.add("items", items);
        return filter;
    }

    private static JsonObject filterItem(String code, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("title", title);
        item.addProperty("displayText", title);
        return item;
    }

    private JsonObject sectionPane(String code, String name, Session session, String base) throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("code", code);
        info.addProperty("name", name);
        info.addProperty("dataType", "content");
        info.addProperty("dataSubType", code.startsWith("live") ? "live" : "content");
        // The posters carry no words, so a section's cards show their titles.
        JsonObject params = new JsonObject();
        params.addProperty("showCardTitle", "true");
        info.add("params", params);
        JsonObject controls = new JsonObject();
        // A row of a page opens in full (view all) at its own path; the favourites grid is whole.
        controls.addProperty("showViewAll", !"favourites".equals(code));
        if (!"favourites".equals(code)) {
            controls.addProperty("viewAllTargetPath", "section/" + code);
        }
        JsonObject section = new JsonObject();
        section.add("sectionInfo", info);
        section.add("sectionControls", controls);
        section.add("sectionData", sectionData(code, session, base));
        JsonObject pane = new JsonObject();
        pane.addProperty("paneType", "section");
        pane.add("section", section);
        return pane;
    }

    private Response page(String path, Session session, String base) throws Exception {
        if (path == null) {
            return error(404, "This page is not available");
        }
        JsonObject info = new JsonObject();
        info.addProperty("code", path);
        info.addProperty("path", path);
        JsonArray panes = new JsonArray();
        JsonObject page = new JsonObject();
        JsonObject item = item(path);
        if (item != null) {
            return ok(details(item, session, base));
        }
        if ("favourites".equals(path)) {
            panes.add(sectionPane("favourites", "Favourites", session, base));
        } else if (path.startsWith("section/") && section(path.substring(8)) != null) {
            panes.add(sectionPane(path.substring(8), text(section(path.substring(8)), "name"), session, base));
        } else if (catalog().getAsJsonObject("pages").has(path)) {
            for (JsonElement code : catalog().getAsJsonObject("pages").getAsJsonArray(path)) {
                JsonObject section = section(code.getAsString());
                panes.add(sectionPane(code.getAsString(), text(section, "name"), session, base));
            }
        } else {
            return error(404, "This page is not available");
        }
        // A page of several sections shows as rows; one section (favourites) as a grid.
        info.addProperty("pageType", panes.size() > 1 ? "content" : "list");
        page.add("info", info);
        page.add("data", panes);
        if (path.startsWith("section/")) {
            page.add("filters", filters());
        }
        return ok(page);
    }

    private boolean hasAccess(JsonObject item, Session session) throws Exception {
        if ("F".equals(text(item, "payType"))) {
            return true;
        }
        JsonObject user = session.userId != null ? user(session.userId) : null;
        return user != null && user.has("activePackages") && user.getAsJsonArray("activePackages").size() > 0;
    }

    private JsonObject details(JsonObject item, Session session, String base) throws Exception {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("contentType", text(item, "contentType"));
        attributes.addProperty("payType", text(item, "payType"));
        attributes.addProperty("isTrailerAvailable", "false");
        attributes.addProperty("subscribeErrorMessage", "Subscribe to watch " + text(item, "title"));
        attributes.addProperty("signAndSignupErrorMessage", "Sign in to watch " + text(item, "title"));
        JsonObject info = new JsonObject();
        info.addProperty("code", item.get("id").getAsString());
        info.addProperty("path", text(item, "path"));
        info.addProperty("pageType", "details");
        info.add("attributes", attributes);
        JsonObject content = new JsonObject();
        content.addProperty("title", text(item, "title"));
        content.addProperty("description", text(item, "description"));
        content.addProperty("backgroundImage", base + "images/poster.png");
        JsonArray rows = new JsonArray();
        if ("network".equals(text(item, "contentType"))) {
            // A network's page has its banner among the content's elements.
            JsonObject banner = new JsonObject();
            banner.addProperty("elementType", "image");
            banner.addProperty("elementSubtype", "bgImage");
            banner.addProperty("data", base + "images/poster.png");
            JsonArray elements = new JsonArray();
            elements.add(banner);
            JsonObject row = new JsonObject();
            row.addProperty("rowDataType", "content");
            row.add("elements", elements);
            rows.add(row);
        }
        content.add("dataRows", rows);
        JsonObject pane = new JsonObject();
        pane.addProperty("paneType", "content");
        pane.add("content", content);
        JsonArray panes = new JsonArray();
        panes.add(pane);
        // A show's seasons and a network's rows: its sections, each a pane (its content code the
        // section's) and a tab.
        JsonObject tabsInfo = null;
        if (item.has("sections")) {
            JsonArray tabs = new JsonArray();
            for (JsonElement code : item.getAsJsonArray("sections")) {
                JsonObject section = sectionPane(code.getAsString(), text(section(code.getAsString()), "name"), session, base);
                section.addProperty("contentCode", code.getAsString());
                panes.add(section);
                JsonObject tab = new JsonObject();
                tab.addProperty("code", code.getAsString());
                tabs.add(tab);
            }
            tabsInfo = new JsonObject();
            tabsInfo.addProperty("showTabs", true);
            tabsInfo.addProperty("selectedTab", tabs.get(0).getAsJsonObject().get("code").getAsString());
            tabsInfo.add("tabs", tabs);
        }
        JsonObject share = new JsonObject();
        share.addProperty("isSharingAllowed", true);
        share.addProperty("description", "Watch " + text(item, "title"));
        share.addProperty("name", text(item, "title"));
        share.addProperty("imageUrl", base + "images/poster.png");
        JsonObject status = new JsonObject();
        boolean access = hasAccess(item, session);
        status.addProperty("hasAccess", access);
        if (!access) {
            status.addProperty("errorCode", 402);
        }
        status.addProperty("totalDurationInMillis", 1000L);
        JsonObject download = new JsonObject();
        download.addProperty("showDownload", access);
        download.addProperty("message", access ? "" : "You need subscription to download " + text(item, "title"));
        JsonObject buttons = new JsonObject();
        buttons.addProperty("showFavouriteButton", true);
        boolean favourite = false;
        JsonObject user = session.userId != null ? user(session.userId) : null;
        if (user != null) {
            for (JsonObject f : favourites(user)) {
                favourite |= text(f, "path").equals(text(item, "path"));
            }
        }
        buttons.addProperty("isFavourite", favourite);
        buttons.add("download", download);
        JsonObject page = new JsonObject();
        page.add("info", info);
        page.add("data", panes);
        page.add("shareInfo", share);
        page.add("streamStatus", status);
        page.add("pageButtons", buttons);
        if (tabsInfo != null) {
            page.add("tabsInfo", tabsInfo);
        }
        return page;
    }

    private Response sections(String path, String codes, Map<String, List<String>> choices, Session session, String base) throws Exception {
        JsonArray list = new JsonArray();
        for (String code : (codes == null ? "" : codes).split(",")) {
            JsonObject data = sectionData(code.trim(), session, choices, base);
            if (data != null) {
                list.add(data);
            }
        }
        if (list.size() == 0) {
            return error(404, "No content was found for " + path);
        }
        return ok(list);
    }

    private Response stream(String path, Session session, String base) throws Exception {
        JsonObject item = path != null ? item(path) : null;
        if (item == null) {
            return error(404, "This content is not available");
        }
        if (!hasAccess(item, session)) {
            return error(402, "Subscribe to watch " + text(item, "title"));
        }
        JsonObject stream = new JsonObject();
        stream.addProperty("streamType", "progressive");
        stream.addProperty("url", base + "media/sample.wav");
        stream.addProperty("mimeType", "audio/wav");
        stream.addProperty("isDefault", true);
        stream.addProperty("durationInSecs", 1);
        JsonArray streams = new JsonArray();
        streams.add(stream);
        JsonObject status = new JsonObject();
        status.addProperty("hasAccess", true);
        JsonObject answer = new JsonObject();
        answer.add("streams", streams);
        answer.add("streamStatus", status);
        if (session.userId != null) {
            JsonObject sessionInfo = new JsonObject();
            sessionInfo.addProperty("streamPollKey", startStream(user(session.userId), session, base));
            sessionInfo.addProperty("pollIntervalInMillis", 60_000);
            answer.add("sessionInfo", sessionInfo);
        }
        return ok(answer);
    }

    // --- stream sessions: the streams that a user has going are the account's active screens ---

    private static JsonArray streamsOf(JsonObject user) {
        if (!user.has("streamSessions")) {
            user.add("streamSessions", new JsonArray());
        }
        return user.getAsJsonArray("streamSessions");
    }

    /** The signed-in user's stream with this poll key, or null. */
    private JsonObject activeStream(Session session, String pollKey) throws Exception {
        if (session.userId == null) {
            return null;
        }
        for (JsonElement stream : streamsOf(user(session.userId))) {
            if (text(stream.getAsJsonObject(), "streamPollKey").equals(pollKey)) {
                return stream.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stream starts on the session's device, in place of the one that device had going; its poll key. */
    private synchronized String startStream(JsonObject user, Session session, String base) {
        JsonArray streams = streamsOf(user);
        for (int i = streams.size() - 1; i >= 0; i--) {
            if (text(streams.get(i).getAsJsonObject(), "appSessionId").equals(session.id)) {
                streams.remove(i);
            }
        }
        JsonObject stream = new JsonObject();
        stream.addProperty("streamPollKey", UUID.randomUUID().toString());
        // The app asks for its sessions as the SDK in a phone's host app (device 105, sub type android_sdk).
        stream.addProperty("deviceName", "Android phone");
        stream.addProperty("deviceSubtype", session.deviceSubtype);
        stream.addProperty("deviceIconUrl", base + "images/device.png");
        stream.addProperty("tenantCode", "evberen");
        stream.addProperty("boxId", session.boxId);
        stream.addProperty("appSessionId", session.id);
        stream.addProperty("lastUpdatedTime", System.currentTimeMillis());
        streams.add(stream);
        return text(stream, "streamPollKey");
    }

    /** A playing device's poll keeps its stream going; an ended stream is told so. */
    private synchronized Response pollStream(Session session, String pollKey) throws Exception {
        JsonObject stream = activeStream(session, pollKey);
        if (stream == null) {
            return error(404, "This stream has ended");
        }
        stream.addProperty("lastUpdatedTime", System.currentTimeMillis());
        return ok(new JsonPrimitive("Received"));
    }

    /** Ends one of the user's streams, by its poll key. */
    private synchronized Response endStream(Session session, String pollKey) throws Exception {
        JsonObject stream = activeStream(session, pollKey);
        if (stream == null) {
            return error(404, "This stream has ended");
        }
        streamsOf(user(session.userId)).remove(stream);
        return ok(new JsonPrimitive("The stream has ended"));
    }

    private List<JsonObject> matching(String query) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return found;
        }
        for (JsonElement element : catalog().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (text(item, "title").toLowerCase(Locale.ROOT).contains(needle)
                    || text(item, "genre").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(item);
            }
        }
        return found;
    }

    private Response suggestions(String query) throws Exception {
        JsonArray titles = new JsonArray();
        for (JsonObject item : matching(query)) {
            titles.add(text(item, "title"));
        }
        return ok(titles);
    }

    /** The matches of the query, one category per content type. */
    private Response search(String query, int page, int size, String base) throws Exception {
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonObject item : matching(query)) {
            byType.computeIfAbsent(text(item, "contentType"), type -> new ArrayList<>()).add(item);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byType.entrySet()) {
            int total = entry.getValue().size();
            long from = (long) page * size;
            if (from >= entry.getValue().size()) {
                continue;
            }
            entry.setValue(entry.getValue().subList((int) from, (int) Math.min(entry.getValue().size(), from + size)));
            JsonObject category = new JsonObject();
            category.addProperty("sourceType", entry.getKey());
            category.addProperty("displayName", entry.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + entry.getKey().substring(1));
            category.addProperty("count", total);
            category.add("data", cards(entry.getValue(), base));
            categories.add(category);
        }
        return ok(categories);
    }

    /** One page of the titles of a category ("all", or a content type) that match, from a position on. */
    private Response search(String query, String category, int from, int size, String base) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : matching(query)) {
            if ("all".equals(category) || text(item, "contentType").equals(category)) {
                found.add(item);
            }
        }
        List<JsonObject> page = found.subList(Math.min(from, found.size()), (int) Math.min(found.size(), (long) from + size));
        JsonObject results = new JsonObject();
        results.addProperty("sourceType", category);
        results.addProperty("displayName", category);
        results.addProperty("count", page.size());
        results.add("data", cards(page, base));
        JsonObject sorted = new JsonObject();
        sorted.addProperty("hasMore", from + page.size() < found.size());
        sorted.addProperty("lastDoc", String.valueOf(from + page.size()));
        sorted.addProperty("totalCount", found.size());
        sorted.addProperty("lastSearchOrder", "title");
        sorted.add("searchResults", results);
        return ok(sorted);
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Response deeplink(String url) throws Exception {
        String path = url == null ? "" : url.replaceFirst("^[a-z]+://[^/]+/", "");
        JsonObject item = item(path);
        if (item == null) {
            return error(404, "This link is not available");
        }
        JsonObject info = new JsonObject();
        info.addProperty("contentCode", item.get("id").getAsString());
        info.addProperty("path", path);
        return ok(info);
    }

    private Response nextVideos(String path, String base) throws Exception {
        JsonObject current = item(path);
        List<JsonObject> next = new ArrayList<>();
        for (JsonElement element : catalog().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if (current != null && item != current && text(item, "contentType").equals(text(current, "contentType"))) {
                next.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("section", "up_next");
        data.add("data", cards(next, base));
        data.addProperty("hasMoreData", false);
        return ok(data);
    }

    // --- TV guide ---

    /** The channels that the guide's filter keeps: "languageSelected:HIN;genreSelected:News,Kids", by the app's filter codes. */
    private List<JsonObject> channelItems(String filter) throws Exception {
        Map<String, List<String>> choices = choices(filter);
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement element : catalog().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            String language = languageCode(item);
            if ("channel".equals(text(item, "contentType"))
                    && choices.getOrDefault("languageSelected", List.of(language)).contains(language)
                    && choices.getOrDefault("genreSelected", List.of(text(item, "genre"))).contains(text(item, "genre"))) {
                channels.add(item);
            }
        }
        return channels;
    }

    private Response channels(String filter, String base) throws Exception {
        long today = System.currentTimeMillis() / (24 * HOUR) * (24 * HOUR);
        JsonArray tabs = new JsonArray();
        String[] titles = {"Today", "Tomorrow"};
        for (int day = 0; day < titles.length; day++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("title", titles[day]);
            tab.addProperty("subtitle", new SimpleDateFormat("dd MMM", Locale.ROOT).format(new Date(today + day * 24 * HOUR)));
            tab.addProperty("startTime", today + day * 24 * HOUR);
            tab.addProperty("endTime", today + (day + 1) * 24 * HOUR - 1);
            tabs.add(tab);
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : channelItems(filter)) {
            JsonObject card = card(item, base);
            JsonObject display = new JsonObject();
            display.addProperty("title", text(item, "title"));
            display.addProperty("subtitle1", text(item, "genre"));
            display.addProperty("imageUrl", base + "images/poster.png");
            JsonObject metadata = new JsonObject();
            metadata.addProperty("id", item.get("id").getAsString());
            metadata.addProperty("isChannelBanner", "false");
            JsonObject channel = new JsonObject();
            channel.addProperty("id", item.get("id").getAsInt());
            channel.add("display", display);
            channel.add("metadata", metadata);
            channel.add("target", card.get("target"));
            data.add(channel);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tiltle", "TV guide");
        answer.add("tabs", tabs);
        answer.add("data", data);
        return ok(answer);
    }

    /** Each channel's programmes, one an hour in turn, over the time span asked for. */
    private Response programs(String from, String to, String channelIds) throws Exception {
        long start = parse(from, System.currentTimeMillis() / HOUR * HOUR);
        long end = parse(to, start + 6 * HOUR);
        List<String> wanted = new ArrayList<>();
        for (String id : (channelIds == null ? "" : channelIds).split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        JsonArray data = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject item : channelItems(null)) {
            String channelId = item.get("id").getAsString();
            if (!wanted.isEmpty() && !wanted.contains(channelId)) {
                continue;
            }
            JsonArray names = item.getAsJsonArray("programs");
            JsonArray programs = new JsonArray();
            for (long slot = start / HOUR * HOUR; slot < end; slot += HOUR) {
                String name = names.get((int) ((slot / HOUR) % names.size())).getAsString();
                programs.add(program(Integer.parseInt(channelId) * 1_000_000 + (int) (slot / HOUR % 1_000_000), name, text(item, "title"), text(item, "path"), slot, slot + HOUR, now));
            }
            JsonObject channel = new JsonObject();
            channel.addProperty("channelId", Integer.parseInt(channelId));
            channel.add("programs", programs);
            data.add(channel);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return ok(answer);
    }

    private static JsonObject program(int id, String name, String channel, String path, long start, long end, long now) {
        JsonObject markers = new JsonObject();
        markers.add("startTime", value(String.valueOf(start)));
        markers.add("endTime", value(String.valueOf(end)));
        JsonObject display = new JsonObject();
        display.addProperty("title", name);
        display.addProperty("subtitle1", channel);
        display.add("markers", markers);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("isLive", String.valueOf(start <= now && now < end));
        attributes.addProperty("startTime", String.valueOf(start));
        attributes.addProperty("endTime", String.valueOf(end));
        JsonObject target = new JsonObject();
        target.addProperty("path", path);
        target.addProperty("pageType", "player");
        target.add("pageAttributes", attributes);
        JsonObject program = new JsonObject();
        program.addProperty("id", id);
        program.add("display", display);
        program.add("target", target);
        return program;
    }

    private static JsonObject value(String value) {
        JsonObject object = new JsonObject();
        object.addProperty("value", value);
        return object;
    }

    private static long parse(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // --- packages, coupons, orders ---

    private JsonObject packages() throws Exception {
        return JsonParser.parseString(file("packages.json")).getAsJsonObject();
    }

    /** A known coupon takes its percentage off the packages' price; nothing is bought. */
    private Response coupon(String code, String packageIds) throws Exception {
        double price = 0;
        for (JsonElement pack : packages().getAsJsonArray("packages")) {
            for (JsonElement option : pack.getAsJsonObject().getAsJsonObject("packageInfo").getAsJsonArray("packages")) {
                if (packageIds != null && ("," + packageIds + ",").contains("," + option.getAsJsonObject().get("id").getAsString() + ",")) {
                    price += option.getAsJsonObject().get("salePrice").getAsDouble();
                }
            }
        }
        for (JsonElement element : packages().getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("couponCode").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                double discount = Math.round(price * coupon.get("percent").getAsDouble()) / 100.0;
                JsonObject applied = new JsonObject();
                applied.addProperty("couponCode", coupon.get("couponCode").getAsString());
                applied.addProperty("couponId", coupon.get("couponId").getAsInt());
                applied.addProperty("saleAmount", price);
                applied.addProperty("totalAmount", price);
                applied.addProperty("discountAmount", discount);
                applied.addProperty("payAmount", price - discount);
                return ok(applied);
            }
        }
        return error(400, "This coupon code is not valid");
    }

    /** An order is created unpaid; its payment page and status say that it was not paid. */
    private Response order(String base) {
        String id = "ORD" + orders.incrementAndGet();
        JsonObject params = new JsonObject();
        params.addProperty("redirectionUrl", base + "payment/unavailable?order=" + id);
        params.addProperty("msg1", "Payments are not available");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.add("targetParams", params);
        return ok(order);
    }

    // --- plumbing ---

    /** A data file, with {base} replaced by this server's own URL. */
    private String data(String name, String base) throws Exception {
        return file(name).replace("{base}", base);
    }

    /** A file of data/ott/DIR; nothing outside that folder. */
    private Response media(String dir, String name, String type) throws Exception {
        File folder = new File(data, dir).getCanonicalFile();
        File file = new File(folder, name).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            return null;
        }
        return Response.file(file, type);
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** The first of the keys that the form or the JSON body holds. */
    private static String first(Map<String, String> form, JsonObject body, String... keys) {
        for (String key : keys) {
            if (form != null && form.containsKey(key)) {
                return form.get(key);
            }
            if (body != null && body.has(key) && !body.get(key).isJsonNull()) {
                return body.get(key).getAsString();
            }
        }
        return null;
    }

    private Response ok(JsonElement response) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", true);
        envelope.add("response", response);
        return Response.json(gson.toJson(envelope));
    }

    private Response error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("details", new JsonObject());
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", false);
        envelope.add("error", error);
        return Response.json(gson.toJson(envelope));
    }
}
