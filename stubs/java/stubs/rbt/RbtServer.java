/*
 * Serves a caller-tune back end over HTTP from one synchronized handle method, which loads
 * catalog.json on the first request, collapses repeated slashes, answers art, preview, page and
 * consent paths directly, drops a leading "/v3", and then routes "/json/<segment>/..." paths to
 * the catalogue readers and every other path to the store. Catalogue answers are built from
 * catalogue entries by item and page, which apply the offset and max query values. Store calls
 * other than token, events, batch, OTP and number-keyed feedback need a cred.token starting with
 * "token-", whose remainder picks the number's state, copied from user.json on first use and then
 * changed in place. A single nextId counter numbers events, consent references, OTP ids and new
 * shuffles, and paths that match no branch return null.
 */
package stubs.rbt;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubs.StandInServer;

/**
 * Stand-in: the caller-tune SDK's back end (catalogue, store and notification servers of
 * IHttpBaseAPIService), answering from stubs/data/rbt/. The catalogue (config.json, catalog.json)
 * holds tones, charts, banners, search tags, name tunes and plans; searches filter it by the query.
 * Each number has its own store state for the run, seeded from user.json: plan, active tunes (play
 * rules), purchases, history and own shuffles. A purchase or plan change answers with the
 * operator's consent page (served here); confirming there leads to a charge that fails, so nothing
 * is ever bought. OTPs are made per request (printed, and readable by tests through lastOtp).
 * Tones' art and previews are drawn here: a small solid picture and a short beep.
 */
public final class RbtServer extends StandInServer {

    public static final RbtServer INSTANCE = new RbtServer();

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private JsonObject catalog;
    private int nextId = 9000;
    /** The last OTP made, for tests: the one the operator would have sent by SMS. */
    public volatile String lastOtp;

    private RbtServer() {
        super("rbt");
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        if (catalog == null) {
            catalog = JsonParser.parseString(file("catalog.json")).getAsJsonObject();
        }
        String path = request.path.replaceAll("/{2,}", "/");
        String base = "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/";
        if (path.startsWith("/art/")) {
            return new Response(200, "image/png", png(path));
        }
        if (path.startsWith("/preview/")) {
            return new Response(200, "audio/wav", beep());
        }
        if (path.startsWith("/pages/")) {
            return html(file(path.substring(1)));
        }
        if (path.startsWith("/consent")) {
            return consent(request, path, base);
        }
        // The setting ends in '/', and the SDK adds '/' + version, so a request comes as "//v3/..."
        // and its version is read as a host name: paths are taken with or without it.
        if (path.startsWith("/v3/")) {
            path = path.substring(3);
        }
        java.util.regex.Matcher catalogPath = java.util.regex.Pattern.compile("^/json/[^/]+(/.*)$").matcher(path);
        if (catalogPath.matches()) {
            return catalogue(request, catalogPath.group(1), base);
        }
        return store(request, path, base);
    }

    // ---- catalogue -------------------------------------------------------------------------

    private Response catalogue(Request request, String path, String base) throws Exception {
        Map<String, String> q = request.query;
        String[] p = path.split("/");
        switch (p[1]) {
            case "config":
                if ("app".equals(p[2])) return Response.json(file("config.json"));
                JsonObject page = new JsonObject();
                page.addProperty("tnc".equals(p[2]) ? "terms" : "faq", base + "pages/" + ("tnc".equals(p[2]) ? "terms" : "faq") + ".html");
                return json(page);
            case "chart":
                if (p.length == 3) return chart(p[2], q, base);
                if ("dynamic".equals(p[2])) return dynamicChart(p[3], q, base);
                if ("group".equals(p[2])) return chartGroup(p[3], base);
                if ("home".equals(p[2])) return homeCharts(p[3], q, base);
                return null;
            case "banner":
                return banners(p[2], base);
            case "content":
                if ("ringback".equals(p[2])) return tone(p[3], base);
                if ("shufflelist".equals(p[2])) return shuffle(p[3], q, base);
                if ("isrc".equals(p[2])) return isrc(request);
                return null;
            case "recommendation":
                return recommendation(q, base);
            case "search":
                if (p.length == 2) return search(q, base);
                if ("nametune".equals(p[2])) return nameTunes(q, base);
                if ("tags".equals(p[2])) {
                    JsonObject tags = new JsonObject();
                    tags.add("tags", catalog.get("tags"));
                    return json(tags);
                }
                return null;
            case "subscription":
                JsonObject plans = new JsonObject();
                plans.add("subscription", catalog.get("plans"));
                return json(plans);
            default:
                return null;
        }
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : catalog.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A tone or a chart as the items of a list show it, with its art and preview. */
    private JsonObject item(String id, String base) {
        JsonObject tone = find("tones", id);
        if (tone != null) {
            JsonObject out = tone.deepCopy();
            out.remove("isrc");
            if (!out.has("type")) out.addProperty("type", "ringback");
            if (!out.has("trackName")) out.add("trackName", out.get("name"));
            out.addProperty("primaryImage", base + "art/" + id + ".png");
            out.addProperty("previewStreamUrl", base + "preview/" + id + ".wav");
            out.addProperty("clearanceStatusCode", "A");
            if (out.has("items")) {
                JsonArray inner = new JsonArray();
                for (JsonElement i : out.getAsJsonArray("items")) inner.add(item(i.getAsString(), base));
                out.add("items", inner);
            }
            return out;
        }
        JsonObject chart = find("charts", id);
        if (chart == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("type", "chart");
        out.add("name", chart.get("name"));
        out.add("chartName", chart.get("name"));
        out.add("chartLanguage", chart.get("language"));
        out.add("displayType", chart.get("displayType"));
        // An artist's entry names its artist, as a search's artist card shows it.
        if ("artist".equals(str(chart, "kind"))) out.add("primaryArtistName", chart.get("name"));
        out.addProperty("chart_item_count", String.valueOf(chart.getAsJsonArray("items").size()));
        out.addProperty("primaryImage", base + "art/" + id + ".png");
        return out;
    }

    private JsonArray page(JsonArray ids, Map<String, String> q, String base) {
        int offset = number(q.get("offset"), 0);
        int max = number(q.get("max"), ids.size());
        JsonArray out = new JsonArray();
        for (int i = offset; i < ids.size() && out.size() < max; i++) {
            JsonObject it = item(ids.get(i).getAsString(), base);
            if (it != null) out.add(it);
        }
        return out;
    }

    private Response chart(String id, Map<String, String> q, String base) {
        JsonObject chart = find("charts", id);
        JsonObject tone = chart == null ? find("tones", id) : null;
        if (chart == null && (tone == null || !tone.has("items"))) return error(404, "RBT_ERROR", "CATEGORYDOESNTEXIST", "No such chart");
        JsonArray ids = chart != null ? chart.getAsJsonArray("items") : tone.getAsJsonArray("items");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("type", "chart");
        out.add("chartName", chart != null ? chart.get("name") : tone.get("name"));
        out.addProperty("primaryImage", base + "art/" + id + ".png");
        JsonArray items = page(ids, q, base);
        out.addProperty("itemCount", items.size());
        out.addProperty("totalItemCount", ids.size());
        out.add("ringBackToneDTOS", items);
        return json(out);
    }

    /** A chart's items, or a shuffle's tunes when asked with a shuffle's id (its own See all). */
    private Response dynamicChart(String id, Map<String, String> q, String base) {
        JsonObject chart = find("charts", id);
        if (chart == null) chart = find("tones", id);
        if (chart == null || !chart.has("items")) return error(404, "RBT_ERROR", "CATEGORYDOESNTEXIST", "No such chart");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("chart_name", chart.get("name"));
        out.add("chartLanguage", chart.get("language"));
        out.addProperty("total_item_count", String.valueOf(chart.getAsJsonArray("items").size()));
        out.add("items", page(chart.getAsJsonArray("items"), q, base));
        return json(out);
    }

    /** The shuffle charts of a group, each with its shuffles inside. */
    private Response chartGroup(String id, String base) {
        JsonObject group = catalog.getAsJsonObject("groups").getAsJsonObject(id);
        if (group == null) return error(404, "RBT_ERROR", "CATEGORYDOESNTEXIST", "No such group");
        JsonArray items = new JsonArray();
        for (JsonElement c : group.getAsJsonArray("charts")) {
            JsonObject chart = item(c.getAsString(), base);
            chart.add("items", page(find("charts", c.getAsString()).getAsJsonArray("items"), new HashMap<>(), base));
            items.add(chart);
        }
        JsonObject out = new JsonObject();
        out.addProperty("item_count", String.valueOf(items.size()));
        out.add("items", items);
        return json(out);
    }

    private Response homeCharts(String id, Map<String, String> q, String base) {
        JsonObject group = catalog.getAsJsonObject("groups").getAsJsonObject(id);
        if (group == null) return error(404, "RBT_ERROR", "CATEGORYDOESNTEXIST", "No such group");
        JsonObject out = new JsonObject();
        out.add("chart_group_name", group.get("name"));
        out.add("items", page(group.getAsJsonArray("items"), q, base));
        return json(out);
    }

    private Response banners(String id, String base) {
        JsonArray list = catalog.getAsJsonObject("banners").getAsJsonArray(id);
        if (list == null) return error(404, "RBT_ERROR", "CATEGORYDOESNTEXIST", "No such banner chart");
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("imageURL", base + "art/" + b.get("ID").getAsString() + ".png");
            out.add(b);
        }
        JsonObject body = new JsonObject();
        body.add("banners", out);
        return json(body);
    }

    /** A shuffle's tunes; asked with showAvailability, also what it costs (as a tone's price). */
    private Response shuffle(String id, Map<String, String> q, String base) {
        Response tunes = chart(id, q, base);
        if (tunes.status != 200 || !"true".equals(q.get("showAvailability"))) return tunes;
        JsonObject out = JsonParser.parseString(new String(tunes.body, StandardCharsets.UTF_8)).getAsJsonObject();
        out.add("availability", availability(id));
        return json(out);
    }

    /** One tone with what it costs: the price of the tune alone and the plans it comes with. */
    private Response tone(String id, String base) {
        JsonObject tone = item(id, base);
        if (tone == null || !find("tones", id).has("name")) return error(404, "RBT_ERROR", "SONGNOTFOUND", "Tune not found");
        JsonArray availabilities = availability(id);
        tone.add("availability", availabilities);
        tone.add("pricingIndividualDTOS", availabilities.get(0).getAsJsonObject().get("individual"));
        tone.add("pricingSubscriptionDTOS", catalog.get("plans"));
        return json(tone);
    }

    /** The price of one item alone, for 30 days. */
    private JsonArray availability(String id) {
        JsonObject price = new JsonObject();
        price.addProperty("ID", "price-" + id);
        price.addProperty("type", "individual");
        price.addProperty("currency", "INR");
        price.addProperty("shortDescription", "5 for 30 days");
        price.addProperty("longDescription", "This tune for 30 days");
        JsonObject availability = new JsonObject();
        JsonArray individual = new JsonArray();
        individual.add(price);
        availability.add("individual", individual);
        JsonArray availabilities = new JsonArray();
        availabilities.add(availability);
        return availabilities;
    }

    /** Catalogue tunes by ISRC; a code matches with or without the hyphens of its printed form. */
    private Response isrc(Request request) {
        List<String> codes = List.of(request.query.getOrDefault("isrc", "").split(","));
        JsonArray contents = new JsonArray();
        for (String code : codes) {
            for (JsonElement e : catalog.getAsJsonArray("tones")) {
                JsonObject t = e.getAsJsonObject();
                if (t.has("isrc") && t.get("isrc").getAsString().equalsIgnoreCase(code.replace("-", ""))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("isrc", code);
                    c.add("id", t.get("id"));
                    contents.add(c);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("contents", contents);
        return json(out);
    }

    /** Music tunes other than the ones the recommendation is for, in catalogue order. */
    private Response recommendation(Map<String, String> q, String base) {
        List<String> exclude = List.of((q.getOrDefault("contentId", "")).split(","));
        JsonArray ids = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("tones")) {
            JsonObject t = e.getAsJsonObject();
            if ("RINGBACK_MUSICTUNE".equals(str(t, "subType")) && !exclude.contains(t.get("id").getAsString())) ids.add(t.get("id"));
        }
        JsonObject out = new JsonObject();
        boolean daily = "daily".equals(q.get("type"));
        out.addProperty("chartName", daily ? "Tunes of the day" : "Recommended for you");
        out.addProperty("chartType", daily ? "chart_type:daily_playlist" : "chart_type:recommendation");
        JsonArray items = page(ids, q, base);
        out.addProperty("itemCount", items.size());
        out.addProperty("totalItemCount", ids.size());
        out.add("items", items);
        return json(out);
    }

    private Response search(Map<String, String> q, String base) {
        String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return error(400, "INVALID_PARAMETER", "INVALIDPARAMETER", "Nothing to search for");
        String only = "all".equals(q.get("category")) ? null : q.get("category");
        JsonObject out = new JsonObject();
        JsonArray songs = new JsonArray(), artists = new JsonArray(), albums = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("tones")) {
            JsonObject t = e.getAsJsonObject();
            if (!"RINGBACK_MUSICTUNE".equals(str(t, "subType"))) continue;
            if ((str(t, "name") + " " + str(t, "primaryArtistName") + " " + str(t, "albumName")).toLowerCase(Locale.ROOT).contains(query)) songs.add(t.get("id"));
        }
        for (JsonElement e : catalog.getAsJsonArray("charts")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "name").toLowerCase(Locale.ROOT).contains(query)) continue;
            if ("artist".equals(str(c, "kind"))) artists.add(c.get("id"));
            if ("album".equals(str(c, "kind"))) albums.add(c.get("id"));
        }
        addCategory(out, "song", songs, only, q, base);
        addCategory(out, "artist", artists, only, q, base);
        addCategory(out, "album", albums, only, q, base);
        return json(out);
    }

    private void addCategory(JsonObject out, String name, JsonArray ids, String only, Map<String, String> q, String base) {
        if (only != null && !only.equals(name)) return;
        JsonObject c = new JsonObject();
        c.addProperty("type", "type:" + name);
        c.addProperty("totalItemCount", ids.size());
        c.add("items", page(ids, q, base));
        out.add(name, c);
    }

    /** Name tunes of names that start with the text asked for. */
    private Response nameTunes(Map<String, String> q, String base) {
        String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        JsonArray ids = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("tones")) {
            JsonObject t = e.getAsJsonObject();
            if ("RINGBACK_NAMETUNE".equals(str(t, "subType")) && !query.isEmpty()
                    && str(t, "caption").toLowerCase(Locale.ROOT).startsWith(query)) ids.add(t.get("id"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", "nametune");
        out.addProperty("chartName", "Name tunes");
        JsonArray items = page(ids, q, base);
        out.addProperty("itemCount", items.size());
        out.addProperty("totalItemCount", ids.size());
        out.add("ringBackToneDTOS", items);
        return json(out);
    }

    // ---- store ---------------------------------------------------------------------------------

    private JsonObject user(String msisdn) throws Exception {
        JsonObject state = users.get(msisdn);
        if (state == null) {
            state = JsonParser.parseString(file("user.json")).getAsJsonObject();
            users.put(msisdn, state);
        }
        return state;
    }

    private Response store(Request request, String path, String base) throws Exception {
        Map<String, String> q = request.query;
        if ("/token".equals(path) || "/token/secure".equals(path)) {
            String msisdn = q.get("cred.msisdn");
            if (msisdn == null || msisdn.isEmpty()) return error(401, "AUTHENTICATION_ERROR", "INVALIDSUBSCRIBERID", "Unknown number");
            JsonObject token = new JsonObject();
            token.addProperty("token", "token-" + msisdn);
            return json(token);
        }
        if ("/events/launch".equals(path)) {
            JsonObject body = parse(request.body);
            JsonObject out = new JsonObject();
            out.addProperty("userId", "user-" + str(body, "msisdn"));
            out.addProperty("eventId", "launch-" + (nextId++));
            out.addProperty("status", "recorded");
            return json(out);
        }
        if ("/events/player".equals(path)) return Response.json("[]");
        if ("/batch".equals(path)) return batch(request, base);
        if ("/otp".equals(path)) return requestOtp();
        if ("/otp/verify".equals(path)) return verifyOtp(parse(request.body));
        if ("/feedback".equals(path) && q.containsKey("cred.msisdn")) {
            // Feedback comes with the number, not a session token.
            user(q.get("cred.msisdn")).getAsJsonArray("requests").add("feedback: " + request.body);
            return new Response(204, "application/json", new byte[0]);
        }
        String token = q.getOrDefault("cred.token", "");
        if (!token.startsWith("token-")) {
            return error(401, "authentication_token_expired", null, "The session has expired");
        }
        String msisdn = token.substring("token-".length());
        JsonObject state = user(msisdn);
        String[] p = path.split("/");
        if ("/user".equals(path)) {
            JsonObject info = new JsonObject();
            info.addProperty("id", "user-" + msisdn);
            return json(info);
        }
        if (path.startsWith("/ringback/subs/subscription")) return subscription(request, state, base);
        if (path.startsWith("/ringback/subs/combo")) return json(consentFor("combo", base));
        if (path.startsWith("/ringback/subs/playrules")) {
            if ("GET".equals(request.method)) {
                JsonObject out = new JsonObject();
                out.add("playrules", state.get("playrules"));
                return json(out);
            }
            if ("DELETE".equals(request.method)) return remove(state, "playrules", p[p.length - 1]);
            return json(consentFor("playrule", base));
        }
        if (path.startsWith("/ringback/subs/purchases")) {
            if ("DELETE".equals(request.method)) return remove(state, "purchases", p[p.length - 1]);
            JsonObject out = new JsonObject();
            out.add("assets", state.get("purchases"));
            return json(out);
        }
        if ("/ringback/subs/history".equals(path)) {
            JsonObject out = new JsonObject();
            JsonArray songs = state.getAsJsonArray("history");
            out.addProperty("offset", "0");
            out.addProperty("itemCount", String.valueOf(songs.size()));
            out.addProperty("totalItemCount", String.valueOf(songs.size()));
            out.add("songList", songs);
            return json(out);
        }
        if ("/ringback/subs/freesongs".equals(path)) return Response.json("{}");
        if (path.startsWith("/ringback/subs/udp")) return shuffles(request, state, p);
        if ("/ringback/nametune".equals(path) || "/feedback".equals(path)) {
            state.getAsJsonArray("requests").add(path.substring(1) + ": " + request.body);
            return new Response(204, "application/json", new byte[0]);
        }
        if ("/utility/network".equals(path)) {
            JsonObject out = new JsonObject();
            out.add("networkType", state.get("networkType"));
            return json(out);
        }
        if ("/utility/uds".equals(path)) return Response.json("{\"status\":\"updated\"}");
        if ("/pg/lookup".equals(path)) {
            JsonObject out = new JsonObject();
            out.addProperty("subscriptionType", state.getAsJsonObject("subscription").has("catalog_subscription") ? "prepaid" : "none");
            out.addProperty("provider", "stand-in");
            return json(out);
        }
        if ("/pg/initiate".equals(path) || "/pg/process".equals(path)) {
            return error(402, "RBT_ERROR", "OPERATION_NOT_ALLOWED", "The payment was declined");
        }
        return null;
    }

    private Response subscription(Request request, JsonObject state, String base) {
        JsonObject sub = state.getAsJsonObject("subscription");
        if ("GET".equals(request.method)) {
            JsonArray list = new JsonArray();
            if (sub.has("catalog_subscription") || sub.has("thirdpartyconsent")) list.add(sub);
            return json(list);
        }
        if ("PUT".equals(request.method)) {
            if (!sub.has("catalog_subscription")) return error(400, "RBT_ERROR", "SUBDOESNTEXIST", "You have no plan");
            sub.addProperty("status", "DEACT_PENDING");
            return json(sub);
        }
        // The plan waits for the user's consent: the subscription carries the consent page until
        // the user has been there.
        sub.add("thirdpartyconsent", consentFor("subscription", base).getAsJsonObject("thirdpartyconsent"));
        return json(sub);
    }

    /** A charge waits for the user's consent on the operator's page. */
    private JsonObject consentFor(String what, String base) {
        String ref = what + "-" + (nextId++);
        JsonObject consent = new JsonObject();
        consent.addProperty("third_party_url", base + "consent?ref=" + ref);
        consent.addProperty("return_url", base + "consent/return?ref=" + ref);
        JsonObject out = new JsonObject();
        out.add("thirdpartyconsent", consent);
        return out;
    }

    /** The consent page, and the return address it leads to: the charge there always fails. */
    private Response consent(Request request, String path, String base) throws Exception {
        String ref = request.query.getOrDefault("ref", "");
        if ("/consent".equals(path)) {
            return html(file("pages/consent.html").replace("{{return}}", base + "consent/return?ref=" + ref));
        }
        // The user has been to the page: a plan waiting for it waits no more.
        for (JsonObject state : users.values()) {
            JsonObject pending = state.getAsJsonObject("subscription").getAsJsonObject("thirdpartyconsent");
            if (pending != null && str(pending, "return_url").endsWith("ref=" + ref)) {
                state.getAsJsonObject("subscription").remove("thirdpartyconsent");
            }
        }
        JsonObject out = new JsonObject();
        String status = request.query.getOrDefault("status", request.query.getOrDefault("cgStatus", ""));
        out.addProperty("message", "cancelled".equals(status) ? "CANCELLED" : "FAILURE: the charge was declined, nothing was bought");
        return json(out);
    }

    private Response remove(JsonObject state, String list, String id) {
        JsonArray items = state.getAsJsonArray(list);
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(str(items.get(i).getAsJsonObject(), "id"))) {
                JsonObject gone = items.remove(i).getAsJsonObject();
                if ("playrules".equals(list)) {
                    JsonObject song = new JsonObject();
                    song.add("id", gone.getAsJsonObject("asset").get("id"));
                    song.add("type", gone.getAsJsonObject("asset").get("type"));
                    state.getAsJsonArray("history").add(song);
                }
                return new Response(204, "application/json", new byte[0]);
            }
        }
        return error(404, "RBT_ERROR", "PLAYRULENOTEXIST", "No such tune");
    }

    private Response shuffles(Request request, JsonObject state, String[] p) {
        JsonArray lists = state.getAsJsonArray("shuffles");
        if (p.length == 4) {
            if ("GET".equals(request.method)) {
                JsonObject out = new JsonObject();
                out.add("playlists", lists);
                return json(out);
            }
            JsonObject created = parse(request.body);
            created.addProperty("id", String.valueOf(nextId++));
            created.addProperty("type", "shufflelist");
            created.addProperty("count", 0);
            created.add("songs", new JsonArray());
            lists.add(created);
            return json(created);
        }
        JsonObject list = null;
        for (JsonElement e : lists) if (p[4].equals(str(e.getAsJsonObject(), "id"))) list = e.getAsJsonObject();
        if (list == null) return error(404, "RBT_ERROR", "INVALIDSHUFFLELISTID", "No such shuffle");
        if (p.length == 5) {
            if ("DELETE".equals(request.method)) {
                lists.remove(list);
                return new Response(204, "application/json", new byte[0]);
            }
            if ("PUT".equals(request.method)) {
                JsonObject body = parse(request.body);
                for (String k : body.keySet()) list.add(k, body.get(k));
            }
            return json(list);
        }
        JsonArray songs = list.getAsJsonArray("songs");
        if ("DELETE".equals(request.method)) {
            for (int i = 0; i < songs.size(); i++) if (p[6].equals(str(songs.get(i).getAsJsonObject(), "id"))) songs.remove(i);
        } else {
            JsonObject body = parse(request.body);
            for (JsonElement id : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray()) {
                JsonObject song = new JsonObject();
                song.add("id", id);
                song.addProperty("type", "ringback");
                songs.add(song);
            }
        }
        list.addProperty("count", songs.size());
        return Response.json("\"updated\"");
    }

    /** Runs each request of the batch here and answers all of them together. */
    private Response batch(Request request, String base) throws Exception {
        JsonArray answers = new JsonArray();
        for (JsonElement e : parse(request.body).getAsJsonArray("batch_items")) {
            JsonObject item = e.getAsJsonObject();
            java.net.URI uri = java.net.URI.create(item.get("url").getAsString());
            Map<String, String> q = new LinkedHashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String path = uri.getPath().replaceAll("/{2,}", "/");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^/v3/json/[^/]+(/.*)$").matcher(path);
            Response r = null;
            if (m.matches()) {
                String[] p = m.group(1).split("/");
                if (p.length == 4 && "content".equals(p[1])) r = tone(p[3], base);
                else if (p.length == 3 && "chart".equals(p[1])) r = chart(p[2], q, base);
            }
            JsonObject answer = new JsonObject();
            answer.add("id", item.get("id"));
            answer.addProperty("code", r == null ? "404" : String.valueOf(r.status));
            answer.addProperty("body", r == null ? "{}" : new String(r.body, StandardCharsets.UTF_8));
            answers.add(answer);
        }
        JsonObject out = new JsonObject();
        out.add("batch_items", answers);
        return json(out);
    }

    private Response requestOtp() {
        String id = "otp-" + (nextId++);
        String otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(id, otp);
        lastOtp = otp;
        System.out.println("RbtServer: OTP " + otp + " sent for " + id);
        JsonObject out = new JsonObject();
        out.addProperty("OTPId", id);
        return json(out);
    }

    private Response verifyOtp(JsonObject body) {
        String expected = otps.get(str(body, "OTPId"));
        if (expected == null || !expected.equals(str(body, "otp"))) {
            // A wrong OTP is answered, not refused: the answer carries error 700.
            return Response.json("{\"error\":{\"code\":\"700\",\"message\":\"The OTP is wrong\"}}");
        }
        otps.remove(str(body, "OTPId"));
        return Response.json("{}");
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Response json(JsonElement e) {
        return Response.json(gson.toJson(e));
    }

    private static Response html(String text) {
        return new Response(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Response error(int status, String code, String subCode, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        if (subCode != null) e.addProperty("subCode", subCode);
        e.addProperty("description", description);
        return Response.json(status, gson.toJson(e));
    }

    private static JsonObject parse(String body) {
        return body == null || body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A 24×24 picture in one colour, chosen from the item's id. */
    private static byte[] png(String path) throws Exception {
        int h = path.hashCode();
        byte r = (byte) (80 + (h & 0x7f)), g = (byte) (80 + ((h >> 8) & 0x7f)), b = (byte) (80 + ((h >> 16) & 0x7f));
        int size = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Half a second of a 440 Hz beep, 8 kHz 8-bit mono WAV. */
    private static byte[] beep() {
        int rate = 8000, n = rate / 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }
}
