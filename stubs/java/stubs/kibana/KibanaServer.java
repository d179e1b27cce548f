package stubs.kibana;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import stubs.StandInServer;

/**
 * Stand-in: the log server behind com.ralnovo.elk.KibanaUtility, which speaks the Parse REST
 * protocol. It keeps each class's objects in memory for the run: POST /parse/classes/NAME stores
 * one and answers its objectId, GET /parse/classes/NAME lists them. A request whose
 * X-Parse-Application-Id is not one of stubs/data/kibana/apps.json is refused, as Parse does.
 */
public final class KibanaServer extends StandInServer {

    public static final KibanaServer INSTANCE = new KibanaServer();

    private final Map<String, List<JSONObject>> classes = new LinkedHashMap<>();

    private KibanaServer() {
        super("kibana");
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        if (!request.path.startsWith("/parse/classes/")) {
            return null;
        }
        String app = request.headers.getOrDefault("x-parse-application-id", "");
        if (!new JSONArray(file("apps.json")).toString().contains(JSONObject.quote(app))) {
            return Response.json(403, "{\"code\":403,\"error\":\"unauthorized\"}");
        }
        String name = request.path.substring("/parse/classes/".length());
        List<JSONObject> objects = classes.computeIfAbsent(name, k -> new ArrayList<>());
        if (request.method.equals("POST")) {
            JSONObject object = new JSONObject(request.body);
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            String createdAt = Instant.now().toString();
            object.put("objectId", id).put("createdAt", createdAt);
            objects.add(object);
            return Response.json(201, new JSONObject().put("objectId", id).put("createdAt", createdAt).toString());
        }
        if (request.method.equals("GET")) {
            return Response.json(new JSONObject().put("results", new JSONArray(objects)).toString());
        }
        return null;
    }

    /** The objects stored under a class name, for the runs that check what was logged. */
    public synchronized List<JSONObject> stored(String name) {
        return new ArrayList<>(classes.getOrDefault(name, List.of()));
    }
}
