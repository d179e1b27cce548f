package stubs.music;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import stubs.StandInServer;

/**
 * Stand-in: the music SDK's content, user and player back ends (com.obtevik.playerui's content
 * API, com.android.player's stream API). It serves the catalogue of stubs/data/music/catalog.json
 * (songs, albums, playlists, charts, artists, podcasts, radios) and its short audio files, and
 * keeps each user's state for the run: favourites, own playlists, downloads counted against the
 * free limit, and what was played.
 */
public final class MusicServer extends StandInServer {

    public static final MusicServer INSTANCE = new MusicServer();

    private static final String CONTENT = "/webservice/thirdparty/content/music/";
    private static final String USER = "/webservice/thirdparty/user/music/";
    private static final String PODCAST = "/webservice/ixtania/content/music/";
    static final String LIMIT_REACHED = "Download limit already reached.";
    private static final String SDK = "/custom/music/v1/";
    private static final String PROPERTIES = "/content/v2/properties/";
    private static final String ACCOUNT = "/webservice/music/";
    /** The app name that the SDK's payloads are encrypted under. */
    private static final String SDK_APP = "musicSDKAndroiDViApp";

    /** Registered devices: client key to the number it was registered for. */
    private final Map<String, String> clientKeys = new LinkedHashMap<>();
    /** Content users, by number, in the order they were made. */
    private final Map<String, String> accounts = new LinkedHashMap<>();

    private JSONObject catalog;
    private final Map<String, UserState> users = new LinkedHashMap<>();
    private int nextPlaylist = 9001;

    /** One user's state. */
    private static final class UserState {
        final Map<String, Set<String>> favourites = new LinkedHashMap<>();
        final Map<String, JSONObject> playlists = new LinkedHashMap<>();
        final List<String> played = new ArrayList<>();
        int downloads;
    }

    private MusicServer() {
        super("music");
    }

    private synchronized JSONObject catalog() throws Exception {
        if (catalog == null) {
            catalog = new JSONObject(file("catalog.json"));
        }
        return catalog;
    }

    private UserState user(Request request) {
        String id = request.query.getOrDefault("user_id", "");
        if (id.isEmpty()) {
            id = request.headers.getOrDefault("userid", "guest");
        }
        return users.computeIfAbsent(id, k -> new UserState());
    }

    /** Forgets every user's state, for runs that start over. */
    public synchronized void reset() {
        users.clear();
        clientKeys.clear();
        accounts.clear();
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        String path = request.path;
        Map<String, String> q = request.form();
        if (path.startsWith("/audio/")) {
            File audio = new File(data, "audio/" + new File(path).getName());
            return audio.isFile() ? Response.file(audio, "audio/wav") : null;
        }
        if (path.startsWith("/video/")) {
            File video = new File(data, "video/" + new File(path).getName());
            // A music video is an HLS playlist with its segments.
            return video.isFile() ? Response.file(video, video.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t") : null;
        }
        if (path.startsWith("/lyrics/") && path.endsWith(".lrc")) {
            JSONObject song = find("songs", path.substring("/lyrics/".length(), path.length() - ".lrc".length()));
            return song == null || song.optString("lrc", "").isEmpty() ? null
                    : new Response(200, "text/plain; charset=utf-8", song.getString("lrc").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (path.startsWith("/playback/v1/content/")) {
            return playback(path.substring("/playback/v1/content/".length()), request);
        }
        if (path.equals("/history/v1/stream") && request.method.equals("POST")) {
            JSONObject body = new JSONObject(request.body);
            UserState state = users.computeIfAbsent(body.optString("userId", "guest"), k -> new UserState());
            JSONArray items = body.optJSONArray("data");
            for (int i = 0; items != null && i < items.length(); i++) {
                String id = String.valueOf(items.getJSONObject(i).opt("contentId"));
                state.played.remove(id);
                state.played.add(0, id);
            }
            return Response.json(new JSONObject().put("status", true).put("message", "saved").toString());
        }
        if (path.startsWith("/pages/")) {
            File page = new File(data, "pages/" + new File(path).getName());
            return page.isFile() ? Response.file(page, "text/html") : null;
        }
        if (path.equals(CONTENT + "listing") && "playlist".equals(request.query.get("section"))) {
            return playlists(request.query.getOrDefault("language", ""), Integer.parseInt(request.query.getOrDefault("page", "1")));
        }
        if (path.equals(CONTENT + "search_recommendation")) {
            return recommendations(request.query.getOrDefault("language", ""));
        }
        if (path.equals(CONTENT + "listing") && "topcharts".equals(request.query.get("section"))) {
            return charts(request.query.getOrDefault("language", ""), Integer.parseInt(request.query.getOrDefault("page", "1")));
        }
        if (path.equals(CONTENT + "listing") && "events".equals(request.query.get("section"))) {
            JSONArray events = new JSONArray();
            for (JSONObject event : all("events")) events.put(event(event, request));
            return Response.json(new JSONObject().put("eventList", events).toString());
        }
        if (path.equals(CONTENT + "listing")) {
            return listing(request.query.getOrDefault("section", ""));
        }
        Response widget = widget(path, request);
        if (widget != null) {
            return widget;
        }
        if (path.startsWith(SDK) || path.startsWith(PROPERTIES) || path.startsWith(ACCOUNT)) {
            return sdk(path, request);
        }
        if (path.startsWith(CONTENT)) {
            return content(path.substring(CONTENT.length()), q, request);
        }
        if (path.startsWith(USER)) {
            return user(path.substring(USER.length()), q, user(request));
        }
        if (path.startsWith(PODCAST)) {
            return podcast(path.substring(PODCAST.length()), q);
        }
        return null;
    }

    // The player's stream addresses

    private Response playback(String id, Request request) throws Exception {
        String audio = null;
        JSONObject song = find("songs", id);
        if (song != null) {
            audio = song.getString("audio");
        } else {
            JSONObject episode = episode(id);
            if (episode != null) {
                audio = episode.getString("audio");
            }
        }
        if (audio == null) {
            return Response.json(404, new JSONObject().put("status", 404).put("mesage", "No such content").toString());
        }
        String base = "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/audio/";
        JSONObject node = new JSONObject().put("data", new JSONObject().put("url", base + audio));
        return Response.json(new JSONObject().put("node", node).put("status", 200).toString());
    }

    // The catalogue

    private Response content(String call, Map<String, String> q, Request request) throws Exception {
        String id = q.getOrDefault("content", "");
        switch (call) {
            case "home_listing":
                // The music videos' section has the videos' rail alone.
                if ("video".equals(q.get("section"))) {
                    JSONArray videos = new JSONArray();
                    JSONArray rails = home();
                    for (int i = 0; i < rails.length(); i++) {
                        if ("videos".equals(rails.getJSONObject(i).getString("bucket_id"))) videos.put(rails.getJSONObject(i));
                    }
                    return ok(new JSONObject().put("bucket", videos));
                }
                return ok(new JSONObject().put("bucket", home()));
            case "view_all":
                if ("podcast".equals(q.get("section"))) return podcastViewAll(q.getOrDefault("bucket_id", ""), Integer.parseInt(q.getOrDefault("page", "1")));
                return viewAll(q.getOrDefault("bucket_id", ""), Integer.parseInt(q.getOrDefault("page", "1")));
            case "podcast_categories":
                return "podcast".equals(q.get("section")) ? Response.json(new JSONObject().put("response",
                        new JSONObject().put("contents", podcastCategories())).toString()) : failed(404, "No such section");
            case "language_list":
                return ok(new JSONObject().put("languages", catalog().getJSONArray("languages")));
            case "song_details": {
                JSONObject song = find("songs", id);
                return song == null ? failed(404, "No such song") : ok(songDetail(song, request));
            }
            case "album_details": {
                JSONObject album = find("albums", id);
                if (album == null) return failed(404, "No such album");
                JSONObject musicalbum = new JSONObject().put("contentId", id).put("title", album.getString("title"))
                        .put("releaseYear", album.getString("year")).put("images", image("album", id))
                        .put("image200", image("album", id)).put("image500", image("album", id))
                        .put("musicTracksCount", String.valueOf(album.getJSONArray("songs").length()));
                return ok(new JSONObject().put("musicalbum", musicalbum).put("musiclisting", listing(album)));
            }
            case "playlist_details": {
                JSONObject playlist = find("playlists", id);
                if (playlist == null) return failed(404, "No such playlist");
                JSONObject info = new JSONObject().put("contentId", id).put("title", playlist.getString("title"))
                        .put("image200", image("playlist", id)).put("image500", image("playlist", id))
                        .put("playlistArtwork", image("playlist", id)).put("musicTracksCount", String.valueOf(playlist.getJSONArray("songs").length()));
                return ok(new JSONObject().put("playlist", info).put("musiclisting", listing(playlist)));
            }
            case "chart_details": {
                JSONObject chart = find("charts", id);
                if (chart == null) return failed(404, "No such chart");
                JSONArray tracks = new JSONArray();
                for (JSONObject song : songsOf(chart)) {
                    tracks.put(new JSONObject().put("contentId", Long.parseLong(song.getString("id"))).put("title", song.getString("title"))
                            .put("image100", image("song", song.getString("id"))).put("albumId", Long.parseLong(song.getString("album_id")))
                            .put("albumName", song.getString("album_name"))
                            .put("lang", song.getString("lang"))
                            .put("singersList", new JSONArray().put(new JSONObject().put("title", song.getString("singers")))));
                }
                JSONObject topcharts = new JSONObject().put("content_id", id).put("title", chart.getString("title"))
                        .put("images", image("chart", id)).put("image200", image("chart", id)).put("image500", image("chart", id))
                        .put("tracks_count", String.valueOf(tracks.length()));
                return Response.json(new JSONObject().put("topcharts", topcharts).put("chartMusiclisting", new JSONObject().put("tracks", tracks)).toString());
            }
            case "similar_songs": {
                JSONObject song = find("songs", id);
                if (song == null) return failed(404, "No such song");
                List<JSONObject> similar = new ArrayList<>();
                for (JSONObject other : all("songs")) {
                    if (!other.getString("id").equals(id) && other.getString("lang").equals(song.getString("lang"))) similar.add(other);
                }
                for (JSONObject other : all("songs")) {
                    if (!other.getString("id").equals(id) && !similar.contains(other)) similar.add(other);
                }
                return ok(songList(similar, q));
            }
            case "share_url":
                return ok(new JSONObject().put("url", "music://" + q.getOrDefault("type", "song") + "/" + id).put("url2", ""));
            case "artist_bucket": {
                JSONObject artist = find("artists", id);
                if (artist == null) return failed(404, "No such artist");
                JSONArray songs = new JSONArray();
                for (JSONObject song : songsOf(artist)) {
                    String image = image("song", song.getString("id"));
                    songs.put(new JSONObject().put("content_id", song.getString("id")).put("title", song.getString("title"))
                            .put("album_id", song.getString("album_id")).put("album_name", song.getString("album_name"))
                            .put("singers", song.getString("singers")).put("images", image).put("image100x100", image)
                            .put("image200x200", image).put("image500x500", image));
                }
                return Response.json(new JSONObject().put("response", new JSONObject().put("artistId", id)
                        .put("artistName", artist.getString("name")).put("image", image("artist", id)).put("songs", songs)).toString());
            }
            case "similar_list": {
                String type = q.getOrDefault("type", "playlist");
                String table = type.equals("album") ? "albums" : type.equals("podcast") ? "podcasts" : "playlists";
                JSONArray contents = new JSONArray();
                for (JSONObject other : all(table)) {
                    if (other.getString("id").equals(id)) continue;
                    contents.put(new JSONObject().put("contentId", other.getString("id")).put("title", other.getString("title"))
                            .put("typeId", type).put("image", image(type, other.getString("id"))));
                }
                JSONObject group = new JSONObject().put("name", "You may also like").put("content", contents);
                return Response.json(new JSONObject().put("data", new JSONArray().put(group)).toString());
            }
            case "video_details": {
                JSONObject video = find("videos", id);
                return video == null ? failed(404, "This video is not available")
                        : Response.json(new JSONObject().put("content", videoDetail(video)).toString());
            }
            case "similar_videos": {
                // The other videos, a page from start (1-based) of length.
                List<JSONObject> others = new ArrayList<>();
                for (JSONObject video : all("videos")) if (!video.getString("id").equals(id)) others.add(video);
                int start = Math.max(1, Integer.parseInt(q.getOrDefault("start", "1")));
                int length = Integer.parseInt(q.getOrDefault("length", "10"));
                JSONArray page = new JSONArray();
                for (int i = start - 1; i < others.size() && i < start - 1 + length; i++) {
                    JSONObject video = others.get(i);
                    page.put(new JSONObject().put("content_id", video.getString("id")).put("type_id", "22").put("type", "video")
                            .put("title", video.getString("title")).put("image", image("video", video.getString("id")))
                            .put("lang", video.getString("lang")).put("duration", video.getInt("duration") + " sec")
                            .put("artist", new JSONArray().put(new JSONObject().put("artistName", video.getString("singers")))));
                }
                return Response.json(new JSONObject().put("response", new JSONObject().put("contentList", page).put("total", others.size())).toString());
            }
            case "video_stream": {
                JSONObject video = find("videos", id);
                return video == null ? failed(404, "This video is not available") : Response.json(new JSONObject()
                        .put("url", "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/video/" + video.getString("video")).toString());
            }
            case "event_details": {
                JSONObject event = find("events", id);
                return event == null ? failed(404, "This event is not available")
                        : Response.json(new JSONObject().put("response", new JSONObject().put("content", event(event, request))).toString());
            }
            case "live_count": {
                // How many watch an event now: only one that is live has viewers.
                JSONObject event = find("events", id);
                return event == null ? failed(404, "This event is not available")
                        : Response.json(new JSONObject().put("response", new JSONObject().put("live_user_count", event.optLong("watching"))).toString());
            }
            case "ad_config":
                // The free user's quotas: no free minutes, and a preview of a few seconds.
                return Response.json(file("ad_config.json"));
            case "search_songs":
                return Response.json(new JSONObject().put("response", search(q.getOrDefault("query", ""))).toString());
            case "search": {
                // The SDK's search: one kind (or all) a call, a page from start (1-based) of length.
                String kind = q.getOrDefault("type", "all");
                List<JSONObject> found = searchContent(q.getOrDefault("query", ""), kind);
                int start = Math.max(1, Integer.parseInt(q.getOrDefault("start", "1")));
                int length = Integer.parseInt(q.getOrDefault("length", "10"));
                JSONArray page = new JSONArray();
                for (int i = start - 1; i < found.size() && i < start - 1 + length; i++) page.put(found.get(i));
                JSONObject result = new JSONObject().put("contentList", page).put("total", found.size());
                return Response.json((kind.equals("all") ? result : new JSONObject().put("response", result)).toString());
            }
            case "radio":
            case "artist_radio":
            case "mood_radio":
            case "era_radio":
                return radio(q.getOrDefault("type", call), id);
            default:
                return null;
        }
    }

    private Response radio(String type, String id) throws Exception {
        for (JSONObject radio : all("radios")) {
            if (radio.getString("type").equals(type) && radio.getString("id").equals(id)) {
                JSONArray songs = new JSONArray();
                for (JSONObject song : songsOf(radio)) {
                    songs.put(new JSONObject().put("id", song.getString("id")).put("contentTitle", song.getString("title"))
                            .put("image", image("song", song.getString("id"))).put("singers", song.getString("singers")).put("typeId", "song"));
                }
                return Response.json(new JSONObject().put("response", new JSONObject().put("data", songs)).toString());
            }
        }
        return failed(404, "No such radio");
    }

    /** Songs, albums, artists and playlists whose names hold the words, songs first. */
    private JSONArray search(String query) throws Exception {
        String words = query.trim().toLowerCase();
        JSONArray found = new JSONArray();
        if (words.isEmpty()) return found;
        String[][] tables = {{"songs", "title", "Songs", "song"}, {"albums", "title", "Albums", "album"},
                {"artists", "name", "Artists", "artist"}, {"playlists", "title", "Playlists", "playlist"}};
        for (String[] table : tables) {
            for (JSONObject item : all(table[0])) {
                String name = item.getString(table[1]);
                if (!name.toLowerCase().contains(words)) continue;
                found.put(new JSONObject().put("contentId", item.getString("id")).put("title", name).put("type", table[3])
                        .put("typeid", table[3]).put("category", table[2]).put("keywords", words)
                        .put("image", image(table[3], item.getString("id"))).put("singers", item.optString("singers", ""))
                        .put("albumId", item.optString("album_id", "")));
            }
        }
        return found;
    }

    /** The catalogue's items of a kind (all: songs, albums, artists, playlists, podcasts) whose names hold the words. */
    private List<JSONObject> searchContent(String query, String kind) throws Exception {
        String words = query.trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        if (words.isEmpty()) return found;
        String[][] kinds = {{"song", "songs", "track"}, {"album", "albums", "album"}, {"artist", "artists", "artist"},
                {"playlist", "playlists", "playlist"}, {"podcast", "podcasts", "Podcast Audio Album"}, {"video", "videos", "video"}};
        for (String[] k : kinds) {
            if (!kind.equals("all") && !kind.equals(k[0])) continue;
            for (JSONObject item : all(k[1])) {
                if (!name(item).toLowerCase().contains(words)) continue;
                String subtitle = item.optString("singers", item.optString("artist", ""));
                found.add(new JSONObject().put("content_id", item.getString("id")).put("type", k[2]).put("title", name(item))
                        .put("subtitle", subtitle).put("image", image(k[0], item.getString("id"))).put("lang", item.optString("lang", ""))
                        .put("album_id", item.optString("album_id", "")).put("album_name", item.optString("album_name", "")));
            }
        }
        return found;
    }

    // The user's own things

    private Response user(String call, Map<String, String> q, UserState state) throws Exception {
        String id = q.getOrDefault("content", "");
        String type = q.getOrDefault("type", "song");
        switch (call) {
            case "fav_status":
                return Response.json(new JSONObject().put("response", new JSONObject()
                        .put("user_fav_status", state.favourites.getOrDefault(type, Set.of()).contains(id) ? 1 : 0)).toString());
            case "add_fav":
                if (!exists(type, id)) return failed(404, "No such content");
                state.favourites.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(id);
                return ok(new JSONObject().put("message", "Added to favourites"));
            case "remove_fav":
                if (state.favourites.getOrDefault(type, Set.of()).remove(id)) {
                    return ok(new JSONObject().put("message", "Removed from favourites"));
                }
                return failed(404, "Not a favourite");
            case "fav_list": {
                List<JSONObject> items = new ArrayList<>();
                for (String fav : state.favourites.getOrDefault(type, Set.of())) {
                    JSONObject item = find(table(type), fav);
                    if (item != null) items.add(item);
                }
                if (q.getOrDefault("sort", "titleasc").equals("titleasc")) {
                    items.sort((a, b) -> name(a).compareToIgnoreCase(name(b)));
                }
                return ok(contentList(items, type, q));
            }
            case "fav_podcasts": {
                JSONArray content = new JSONArray();
                for (String fav : state.favourites.getOrDefault("podcast", Set.of())) {
                    JSONObject podcast = find("podcasts", fav);
                    if (podcast != null) content.put(new JSONObject().put("contentId", fav).put("title", podcast.getString("title"))
                            .put("image", image("podcast", fav)).put("typeId", "podcast"));
                }
                return Response.json(new JSONObject().put("response", new JSONObject().put("total", content.length()).put("content", content)).toString());
            }
            case "playlists": {
                JSONArray playlists = new JSONArray();
                for (JSONObject playlist : state.playlists.values()) {
                    playlists.put(new JSONObject().put("id", playlist.getString("id")).put("title", playlist.getString("title"))
                            .put("image", image("playlist", playlist.getString("id"))).put("count", playlist.getJSONArray("songs").length()));
                }
                return ok(playlists);
            }
            case "playlist_details": {
                JSONObject playlist = state.playlists.get(q.getOrDefault("id", ""));
                if (playlist == null) return failed(404, "No such playlist");
                JSONArray tracks = new JSONArray();
                for (JSONObject song : songsOf(playlist)) {
                    String image = image("song", song.getString("id"));
                    tracks.put(new JSONObject().put("id", song.getString("id")).put("name", song.getString("title")).put("typeid", "song")
                            .put("singers", song.getString("singers")).put("albumId", song.getString("album_id"))
                            .put("albumName", song.getString("album_name")).put("images", image).put("image200", image).put("image500", image));
                }
                String image = image("playlist", playlist.getString("id"));
                JSONObject tracksImage = new JSONObject().put("image200x200", new JSONArray().put(image)).put("image500x500", new JSONArray().put(image))
                        .put("image800x800", new JSONArray().put(image));
                return Response.json(new JSONObject().put("response", new JSONObject().put("id", playlist.getString("id"))
                        .put("title", playlist.getString("title")).put("total", tracks.length()).put("tracksImage", tracksImage)
                        .put("tracks", tracks)).toString());
            }
            case "playlist_create": {
                String title = q.getOrDefault("title", "").trim();
                if (title.isEmpty()) return Response.json(new JSONObject().put("message", "Playlist name is empty").toString());
                for (JSONObject playlist : state.playlists.values()) {
                    if (playlist.getString("title").equalsIgnoreCase(title)) {
                        return Response.json(new JSONObject().put("message", "Playlist name already exit").toString());
                    }
                }
                String playlistId = String.valueOf(nextPlaylist++);
                JSONObject playlist = new JSONObject().put("id", playlistId).put("title", title).put("songs", new JSONArray());
                addSongs(playlist, id);
                state.playlists.put(playlistId, playlist);
                return Response.json(new JSONObject().put("message", "Playlist created")
                        .put("response", new JSONObject().put("playlists", new JSONObject().put("id", playlistId).put("title", title))).toString());
            }
            case "playlist_add": {
                JSONObject playlist = state.playlists.get(q.getOrDefault("id", ""));
                if (playlist == null) return failed(404, "No such playlist");
                addSongs(playlist, id);
                return Response.json(new JSONObject().put("message", "Added to playlist").put("response", new JSONObject()
                        .put("playlists", new JSONObject().put("id", playlist.getString("id")).put("title", playlist.getString("title")))).toString());
            }
            case "playlist_delete": {
                String playlistId = q.getOrDefault("id", "");
                JSONObject playlist = state.playlists.get(playlistId);
                if (playlist == null) return failed(404, "No such playlist");
                if (id.isEmpty()) {
                    state.playlists.remove(playlistId);
                    return ok(new JSONObject().put("message", "Playlist deleted"));
                }
                JSONArray kept = new JSONArray();
                JSONArray songs = playlist.getJSONArray("songs");
                Set<String> removed = Set.of(id.split(","));
                for (int i = 0; i < songs.length(); i++) {
                    if (!removed.contains(songs.getString(i))) kept.put(songs.getString(i));
                }
                playlist.put("songs", kept);
                return ok(new JSONObject().put("message", "Removed from playlist"));
            }
            case "ticket_history":
                // The tickets bought: none, as no payment goes through here.
                return Response.json(new JSONObject().put("response", new JSONObject().put("tickets", new JSONArray())).toString());
            case "most_played": {
                JSONArray data = new JSONArray();
                List<String> ids = new ArrayList<>(state.played);
                for (JSONObject song : all("songs")) {
                    if (!ids.contains(song.getString("id"))) ids.add(song.getString("id"));
                }
                for (String songId : ids) {
                    JSONObject song = find("songs", songId);
                    if (song != null) data.put(new JSONObject().put("id", songId).put("typeid", "song").put("title", song.getString("title"))
                            .put("singers", song.getString("singers")).put("image", image("song", songId)));
                }
                return Response.json(new JSONObject().put("response", new JSONObject().put("data", data)).toString());
            }
            case "download_threshold": {
                int limit = catalog().getInt("free_download_limit");
                JSONObject response = new JSONObject().put("free_limit", limit);
                if (state.downloads >= limit) {
                    response.put("message", LIMIT_REACHED).put("count", state.downloads);
                } else {
                    state.downloads++;
                    response.put("message", "Download added.").put("count", state.downloads);
                }
                return Response.json(new JSONObject().put("response", response).toString());
            }
            default:
                return null;
        }
    }

    private void addSongs(JSONObject playlist, String ids) throws Exception {
        JSONArray songs = playlist.getJSONArray("songs");
        for (String songId : ids.split(",")) {
            String trimmed = songId.trim();
            if (trimmed.isEmpty() || find("songs", trimmed) == null) continue;
            boolean already = false;
            for (int i = 0; i < songs.length(); i++) already |= songs.getString(i).equals(trimmed);
            if (!already) songs.put(trimmed);
        }
    }

    // Podcasts

    private Response podcast(String call, Map<String, String> q) throws Exception {
        String id = q.getOrDefault("content_id", "");
        if (call.equals("podcast_details")) {
            JSONObject podcast = find("podcasts", id);
            if (podcast == null) return failed(404, "No such podcast");
            JSONObject info = new JSONObject().put("contentId", Long.parseLong(id)).put("title", podcast.getString("title"))
                    .put("description", podcast.getString("description")).put("image", image("podcast", id))
                    .put("artist_name", podcast.getString("artist"));
            return Response.json(new JSONObject().put("response", new JSONObject().put("podcast", info)
                    .put("podcastlisting", new JSONObject().put("tracks", episodes(podcast, null)))).toString());
        }
        if (call.equals("similar_episodes")) {
            for (JSONObject podcast : all("podcasts")) {
                if (episode(id) != null && podcast.toString().contains("\"" + id + "\"")) {
                    return Response.json(new JSONObject().put("response", new JSONObject().put("content", episodes(podcast, id))).toString());
                }
            }
            return failed(404, "No such episode");
        }
        return null;
    }

    private JSONArray episodes(JSONObject podcast, String except) throws Exception {
        JSONArray tracks = new JSONArray();
        JSONArray episodes = podcast.getJSONArray("episodes");
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject episode = episodes.getJSONObject(i);
            if (episode.getString("id").equals(except)) continue;
            tracks.put(new JSONObject().put("contentId", Long.parseLong(episode.getString("id"))).put("songId", episode.getString("id"))
                    .put("title", episode.getString("title")).put("description", podcast.getString("title"))
                    .put("image", image("podcast", podcast.getString("id"))).put("duration", episode.getString("duration")).put("lang", "english"));
        }
        return tracks;
    }

    private JSONObject episode(String id) throws Exception {
        for (JSONObject podcast : all("podcasts")) {
            JSONArray episodes = podcast.getJSONArray("episodes");
            for (int i = 0; i < episodes.length(); i++) {
                if (episodes.getJSONObject(i).getString("id").equals(id)) return episodes.getJSONObject(i);
            }
        }
        return null;
    }

    // Shapes shared by the answers

    /** A song's details; its timed lyrics (LRC) are a file the player fetches from here. */
    private JSONObject songDetail(JSONObject song, Request request) throws Exception {
        String id = song.getString("id");
        String lrc = song.optString("lrc", "").isEmpty() ? ""
                : "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/lyrics/" + id + ".lrc";
        return new JSONObject().put("contentId", Long.parseLong(id)).put("title", song.getString("title"))
                .put("albumId", Long.parseLong(song.getString("album_id"))).put("albumName", song.getString("album_name"))
                .put("singers", song.getString("singers")).put("lang", song.getString("lang")).put("duration", song.getString("duration"))
                .put("image", image("song", id)).put("image200", image("song", id)).put("image500", image("song", id))
                .put("hasLyrics", song.getString("lyrics").isEmpty() ? 0 : 1).put("hasVideo", 0)
                .put("lyrics", song.getString("lyrics")).put("lrc", lrc)
                .put("isrcOriginalCode", song.getString("isrc")).put("taggedVideoId", 0);
    }

    private JSONObject listing(JSONObject container) throws Exception {
        JSONArray tracks = new JSONArray();
        for (JSONObject song : songsOf(container)) {
            String image = image("song", song.getString("id"));
            tracks.put(new JSONObject().put("contentId", Long.parseLong(song.getString("id")))
                    .put("albumId", Long.parseLong(song.getString("album_id"))).put("albumName", song.getString("album_name"))
                    .put("title", song.getString("title")).put("singers", song.getString("singers")).put("lang", song.getString("lang"))
                    .put("duration", song.getString("duration"))
                    .put("images", new JSONObject().put("image_100x100", image).put("image_500x500", image)));
        }
        return new JSONObject().put("track", tracks);
    }

    private JSONObject songList(List<JSONObject> songs, Map<String, String> q) throws Exception {
        return contentList(songs, "song", q);
    }

    /** A page of contents (start counts from 1). */
    private JSONObject contentList(List<JSONObject> items, String type, Map<String, String> q) throws Exception {
        int start = Math.max(1, Integer.parseInt(q.getOrDefault("start", "1")));
        int length = Integer.parseInt(q.getOrDefault("length", "10"));
        JSONArray content = new JSONArray();
        for (int i = start - 1; i < items.size() && i < start - 1 + length; i++) {
            JSONObject item = items.get(i);
            String id = item.getString("id");
            content.put(new JSONObject().put("contentId", id).put("typeId", type).put("title", name(item))
                    .put("image", image(type, id)).put("image100", image(type, id)).put("image200", image(type, id))
                    .put("image500", image(type, id)).put("singers", item.optString("singers", ""))
                    .put("albumId", item.optString("album_id", "")).put("albumName", item.optString("album_name", ""))
                    .put("lang", item.optString("lang", "")));
        }
        return new JSONObject().put("total", items.size()).put("content", content);
    }

    /** The home's rails (id, item type, name, label), from the catalogue. */
    private static final String[][] RAILS = {{"songs", "song", "Top Songs", "Songs"}, {"albums", "album", "New Albums", "Albums"},
            {"playlists", "playlist", "Playlists", "Playlists"}, {"charts", "chart", "Top Charts", "Charts"},
            {"artists", "artist", "Artists", "Artist"}, {"videos", "video", "Music Videos", "Videos"}};

    /** The home's rails, from the catalogue: songs, albums, playlists, charts, artists and videos. */
    private JSONArray home() throws Exception {
        JSONArray rails = new JSONArray();
        for (String[] kind : RAILS) {
            JSONArray list = railItems(kind, 0, Integer.MAX_VALUE);
            if (list.length() == 0) continue;
            rails.put(new JSONObject().put("bucket_id", kind[0]).put("bucket_name", kind[2])
                    .put("content_type", kind[1]).put("content_label", kind[3]).put("contentList", list));
            if (kind[0].equals("albums")) {
                rails.put(new JSONObject().put("bucket_id", "home_ad").put("type", "in_list_ads").put("adUnitIdIndex", 15));
            }
        }
        // The banner on top: the first albums and playlists, each with its banner image; it turns every 3 s.
        JSONArray banner = new JSONArray();
        for (String[] kind : new String[][] {RAILS[1], RAILS[2]}) {
            JSONArray list = railItems(kind, 0, 2);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                banner.put(item.put("new_image", item.getString("image")));
            }
        }
        JSONArray withBanner = new JSONArray().put(new JSONObject().put("bucket_id", "quick_links").put("type", "header_action"))
                .put(new JSONObject().put("bucket_id", "banner").put("bucket_name", "Featured")
                .put("type", "slider").put("selected", true).put("extras", "3000").put("contentList", banner));
        for (int i = 0; i < rails.length(); i++) withBanner.put(rails.get(i));
        // Last, the content languages to choose (the app reads them from the languages list).
        withBanner.put(new JSONObject().put("bucket_id", "languages").put("bucket_name", "Languages").put("type", "language"));
        return withBanner;
    }

    private static JSONObject videoDetail(JSONObject video) throws Exception {
        return new JSONObject().put("content_id", Integer.parseInt(video.getString("id"))).put("type", "22")
                .put("title", video.getString("title")).put("album_id", video.getString("album_id"))
                .put("album_name", video.getString("album_name")).put("singers", video.getString("singers"))
                .put("plays_count", video.getString("plays")).put("duration", video.getInt("duration"))
                .put("language", video.getString("lang"))
                .put("images", new JSONObject().put("image_700x394", new JSONArray().put(image("video", video.getString("id")))));
    }

    /** A live event in the shape of its card, its page and its player (its stream from this server). */
    private static JSONObject event(JSONObject event, Request request) throws Exception {
        return new JSONObject().put("contentId", event.getString("id")).put("name", event.getString("name"))
                .put("content_title", event.getString("name")).put("date", event.getString("date"))
                .put("mode", event.getString("mode")).put("lang", event.getString("lang")).put("thumbnail", image("event", event.getString("id")))
                .put("artist", new JSONArray().put(new JSONObject().put("artistName", event.getString("artists"))))
                .put("eventStatus", event.getInt("status")).put("buttonText", event.getString("button"))
                .put("priceDetails", new JSONObject().put("plan_price", event.getInt("price")).put("discount", event.getInt("full_price")))
                .put("url", "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/video/" + event.getString("video"));
    }

    /** A rail's items from..to (exclusive) in the home's shape. */
    private JSONArray railItems(String[] kind, int from, int to) throws Exception {
        JSONArray items = catalog().optJSONArray(kind[0]);
        JSONArray list = new JSONArray();
        for (int i = from; items != null && i < Math.min(to, items.length()); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject content = new JSONObject().put("id", item.getString("id")).put("typeid", kind[1])
                    .put("title", name(item)).put("image", image(kind[1], item.getString("id")));
            if (item.has("singers")) content.put("subtitle", item.getString("singers"));
            // A video's row shows its content title.
            if (kind[1].equals("video")) content.put("content_title", name(item));
            if (item.has("lang")) content.put("lang", item.getString("lang"));
            list.put(content);
        }
        return list;
    }

    /** A home rail's "view all": its items a page (1-based) of VIEW_ALL_PAGE; total is the count of pages. */
    private Response viewAll(String bucketId, int page) throws Exception {
        for (String[] kind : RAILS) {
            if (!kind[0].equals(bucketId)) continue;
            int count = catalog().getJSONArray(kind[0]).length();
            int from = (Math.max(page, 1) - 1) * VIEW_ALL_PAGE;
            return ok(new JSONObject().put("bucket_id", kind[0]).put("bucket_name", kind[2]).put("content_type", kind[3])
                    .put("contentList", railItems(kind, from, from + VIEW_ALL_PAGE))
                    .put("total", (count + VIEW_ALL_PAGE - 1) / VIEW_ALL_PAGE));
        }
        return failed(404, "No such rail");
    }

    private static final int VIEW_ALL_PAGE = 10;

    /**
     * The playlists landing: the playlists with a song in one of the languages (codes, e.g. "eng,hin",
     * that begin the songs' languages; none: all), a page (1-based) of VIEW_ALL_PAGE; total_page
     * is the count of pages, 0 when no playlist is in those languages.
     */
    private Response playlists(String languages, int page) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject playlist : all("playlists")) {
            for (JSONObject song : songsOf(playlist)) {
                if (inLanguages(song.optString("lang"), languages)) {
                    found.add(playlist);
                    break;
                }
            }
        }
        JSONArray list = new JSONArray();
        int from = (Math.max(page, 1) - 1) * VIEW_ALL_PAGE;
        for (JSONObject playlist : found.subList(Math.min(from, found.size()), Math.min(from + VIEW_ALL_PAGE, found.size()))) {
            String id = playlist.getString("id");
            list.put(new JSONObject().put("id", id).put("typeid", "playlist").put("title", playlist.getString("title"))
                    .put("content_title", playlist.getString("title")).put("image", image("playlist", id)));
        }
        int pages = (found.size() + VIEW_ALL_PAGE - 1) / VIEW_ALL_PAGE;
        return Response.json(new JSONObject().put("playlist", new JSONObject().put("contentList", list).put("total_page", pages)).toString());
    }

    /**
     * The search landing's rails, each of what is in one of the languages (songs and videos by
     * their language; artists, albums and playlists by a song of theirs): songs you may like,
     * artists, playlists, albums and videos; a rail with nothing in them is left out.
     */
    private Response recommendations(String languages) throws Exception {
        String[][] rails = {{"songs", "Songs you may like", "song"}, {"artists", "Recommended Artists", "artist_detail"},
                {"playlists", "Playlists you may like", "playlist"}, {"albums", "Recommended Albums", "1"},
                {"videos", "Recommended Videos", "22"}};
        JSONArray buckets = new JSONArray();
        for (String[] rail : rails) {
            JSONArray list = new JSONArray();
            for (JSONObject item : all(rail[0])) {
                boolean inThem = item.has("lang") && inLanguages(item.getString("lang"), languages);
                if (!item.has("lang")) for (JSONObject song : songsOf(item)) inThem |= inLanguages(song.optString("lang"), languages);
                if (!inThem) continue;
                String id = item.getString("id");
                list.put(new JSONObject().put("id", id).put("typeid", rail[2]).put("content_title", name(item))
                        .put("image", image(rail[2], id)).put("image_500", image(rail[2], id))
                        .put("singer", item.optString("singers", "")).put("lang", item.optString("lang", "")));
            }
            if (list.length() > 0) {
                buckets.put(new JSONObject().put("bucket_id", rail[0]).put("name", rail[1]).put("content_type", rail[2]).put("contentList", list));
            }
        }
        return Response.json(new JSONObject().put("response", buckets).toString());
    }

    /**
     * The charts landing: one rail (the home's "charts", whose view all lists them) of the charts
     * with a song in one of the languages, each with its first three tracks; a page (1-based) of
     * rails, one page in all.
     */
    private Response charts(String languages, int page) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject chart : all("charts")) {
            List<JSONObject> songs = songsOf(chart);
            boolean inThem = false;
            for (JSONObject song : songs) inThem |= inLanguages(song.optString("lang"), languages);
            if (!inThem) continue;
            JSONArray tracks = new JSONArray();
            for (JSONObject song : songs.subList(0, Math.min(3, songs.size()))) {
                tracks.put(new JSONObject().put("title", song.getString("title"))
                        .put("artist", new JSONArray().put(new JSONObject().put("artistName", song.getString("singers")))));
            }
            String id = chart.getString("id");
            list.put(new JSONObject().put("id", id).put("typeid", "chart").put("content_title", chart.getString("title"))
                    .put("description", songs.size() + " songs").put("image", image("chart", id))
                    .put("lang", languages).put("tracks", tracks));
        }
        JSONArray buckets = new JSONArray();
        if (page <= 1 && list.length() > 0) {
            buckets.put(new JSONObject().put("bucket_id", "charts").put("bucket_name", "Top Charts").put("content_type", "chart")
                    .put("content_label", "Charts").put("contentList", list));
        }
        return Response.json(new JSONObject().put("response", new JSONObject().put("buckets", buckets).put("total_page", 1)).toString());
    }

    private static boolean inLanguages(String lang, String languages) {
        if (languages.trim().isEmpty()) return true;
        for (String code : languages.split(",")) {
            if (!code.trim().isEmpty() && lang.toLowerCase().startsWith(code.trim().toLowerCase())) return true;
        }
        return false;
    }

    private static String name(JSONObject item) {
        return item.has("title") ? item.optString("title") : item.optString("name");
    }

    /** Art is drawn by the app's placeholder; the address only names the item. */
    private static String image(String type, String id) {
        return "";
    }

    private static String table(String type) {
        switch (type) {
            case "album": return "albums";
            case "playlist": return "playlists";
            case "artist": return "artists";
            case "podcast": return "podcasts";
            case "chart": return "charts";
            default: return "songs";
        }
    }

    private boolean exists(String type, String id) throws Exception {
        return find(table(type), id) != null;
    }

    private List<JSONObject> all(String table) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = catalog().getJSONArray(table);
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }

    private JSONObject find(String table, String id) throws Exception {
        for (JSONObject item : all(table)) {
            if (item.getString("id").equals(id)) return item;
        }
        return null;
    }

    private List<JSONObject> songsOf(JSONObject container) throws Exception {
        List<JSONObject> songs = new ArrayList<>();
        JSONArray ids = container.getJSONArray("songs");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject song = find("songs", ids.getString(i));
            if (song != null) songs.add(song);
        }
        return songs;
    }

    // The SDK's own API: device registration, sign-in by number, properties, the content account,
    // the user's packs and the offers (nothing is ever bought here)

    private Response sdk(String path, Request request) throws Exception {
        String clientKey = request.headers.getOrDefault("clientkey", "");
        if (path.equals(SDK + "registerDevice")) {
            JSONObject device = new JSONObject(decrypt(request.form().getOrDefault("payload", "")));
            String msisdn = device.optString("msisdn", "");
            if (!msisdn.matches("(91)?[6-9][0-9]{9}")) {
                return Response.json(new JSONObject().put("status", "FAILED").put("code", 400)
                        .put("message", "Invalid mobile number").toString());
            }
            String key = "ck" + Integer.toHexString((msisdn + clientKeys.size()).hashCode());
            clientKeys.put(key, msisdn);
            return Response.json(new JSONObject().put("status", "SUCCESS").put("code", 200)
                    .put("clientKey", key).put("deviceId", device.optString("serialNo", "device"))
                    .put("expiresAt", "2099-12-31 23:59:59").toString());
        }
        if (path.equals(ACCOUNT) || path.startsWith(ACCOUNT)) {
            JSONObject body = new JSONObject(request.body);
            String msisdn = body.optString("msisdn", "");
            if (msisdn.isEmpty()) return failed(400, "msisdn is required");
            boolean isNew = !accounts.containsKey(msisdn);
            if (isNew) accounts.put(msisdn, String.valueOf(70000 + accounts.size() + 1));
            JSONObject user = new JSONObject().put("user_id", accounts.get(msisdn)).put("new_user", String.valueOf(isNew));
            return Response.json(new JSONObject().put("result", new JSONObject().put("user", user)).toString());
        }
        String msisdn = clientKeys.get(clientKey);
        if (msisdn == null) {
            return Response.json(401, new JSONObject().put("status", "FAILED").put("code", 401)
                    .put("message", "Invalid client key").toString());
        }
        if (path.equals(SDK + "musicSdkSignIn")) {
            String asked = request.headers.getOrDefault("x-msisdn", "");
            if (!asked.equals(msisdn)) {
                return Response.json(new JSONObject().put("status", "FAILED").put("code", 403)
                        .put("message", "The number does not match this device").toString());
            }
            if (!accounts.containsKey(msisdn)) accounts.put(msisdn, String.valueOf(70000 + accounts.size() + 1));
            return Response.json(new JSONObject().put("status", "SUCCESS").put("code", 200)
                    .put("userid", Integer.parseInt(accounts.get(msisdn))).put("email", "")
                    .put("serviceName", "music").toString());
        }
        if (path.startsWith(PROPERTIES)) {
            return Response.json(new JSONObject().put("status", "SUCCESS").put("code", 200)
                    .put("properties", new JSONObject(file("properties.json"))).toString());
        }
        if (path.equals(SDK + "user/myPackages")) {
            // Nobody has a pack here: every user is a free user.
            return Response.json(new JSONObject().put("status", "SUCCESS").put("code", 200)
                    .put("results", new JSONArray()).toString());
        }
        if (path.startsWith(SDK + "subscription/offers")) {
            return Response.json(new JSONObject().put("status", "SUCCESS").put("code", 200)
                    .put("results", new JSONArray(file("offers.json"))).toString());
        }
        return null;
    }

    /** The SDK's payloads: AES/CBC under the first 32 hex digits of the app name's SHA-256. */
    private static String decrypt(String payload) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(SDK_APP.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xFF));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                new javax.crypto.spec.SecretKeySpec(hex.substring(0, 32).getBytes("UTF-8"), "AES"),
                new javax.crypto.spec.IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(payload)), "UTF-8");
    }

    private static Response ok(Object answer) throws Exception {
        return Response.json(new JSONObject().put("status_code", 200).put("message", "success").put("response", answer).toString());
    }

    private static Response failed(int code, String message) throws Exception {
        return Response.json(code, new JSONObject().put("status_code", code).put("message", message).toString());
    }

    // The host's widgets (ObtevikMusic.getApiResponse and the rails): which playlist or rail a
    // telecom circle shows, at which hours, the items of that content, and the streams the host counts

    private JSONObject widgets;
    private final Map<String, Integer> hostStreams = new LinkedHashMap<>();

    private Response widget(String path, Request request) throws Exception {
        if (widgets == null) widgets = new JSONObject(file("widgets.json"));
        Map<String, String> q = request.query;
        JSONObject circle = widgets.getJSONObject("circles").optJSONObject(q.getOrDefault("circleId", ""));
        if (path.equals(SDK + "circlePlaylistMapping/")) {
            if (circle == null) return failed(404, "No such circle");
            return Response.json(new JSONObject().put("playlist_id", circle.getString("playlist_id")).toString());
        }
        if (path.equals(SDK + "circleRailMapping/") || path.equals(SDK + "timeSlot/circleRailMapping/")) {
            JSONArray slots = circle == null ? null : circle.getJSONObject("rails").optJSONArray(q.getOrDefault("rail", ""));
            if (slots == null) return failed(404, "No such rail");
            String hour = q.get("timeSlot");
            for (int i = 0; i < slots.length(); i++) {
                JSONObject rail = slots.getJSONObject(i);
                if (hour == null || rail.getJSONArray("timeSlot").toString().contains("\"" + hour + "\"")) {
                    return Response.json(new JSONObject().put("data", rail).toString());
                }
            }
            return failed(404, "No rail for this hour");
        }
        if (path.equals("/webservice/thirdparty/content/home_v2/vi_home_listing_playlist")) {
            JSONObject container = find(table(q.getOrDefault("content_type", "")), q.getOrDefault("contentid", ""));
            if (container == null || !container.has("songs")) return failed(404, "No such content");
            JSONArray data = new JSONArray();
            for (JSONObject song : songsOf(container)) {
                data.put(new JSONObject().put("content_id", song.getString("id")).put("title", song.getString("title"))
                        .put("image", image("song", song.getString("id"))).put("type", "song"));
            }
            JSONObject response = new JSONObject().put("data", data).put("page", 1).put("message", "success")
                    .put("count", data.length());
            return Response.json(new JSONObject().put("response", response).put("status_code", 200).toString());
        }
        if (path.endsWith("/updateUserStreamCount") && request.method.equals("POST")) {
            JSONObject body = new JSONObject(request.body);
            String user = body.optString("user_id", "");
            if (user.isEmpty()) return failed(400, "user_id is required");
            hostStreams.merge(user, body.optInt("stream_count", 1), Integer::sum);
            return Response.json(new JSONObject().put("status_code", 200).put("message", "updated").toString());
        }
        return null;
    }

    /** The streams the host reported for a user so far. */
    public synchronized int hostStreams(String user) {
        return hostStreams.getOrDefault(user, 0);
    }

    /** A section's rails (the podcasts tab): one page, its podcasts in the "109" layout. */
    private Response listing(String section) throws Exception {
        if (!section.equals("podcast")) return failed(404, "No such section");
        JSONArray podcasts = new JSONArray();
        for (JSONObject podcast : all("podcasts")) {
            podcasts.put(new JSONObject().put("contentId", podcast.getString("id")).put("type", "podcast")
                    .put("title", podcast.getString("title")).put("subtitle", podcast.optString("artist"))
                    .put("image", image("podcast", podcast.getString("id"))));
        }
        JSONObject bucket = new JSONObject().put("id", "popular_podcasts").put("type", "109")
                .put("title", "Popular Podcasts").put("name", "Popular Podcasts").put("contentList", podcasts);
        JSONArray categories = new JSONArray();
        JSONArray names = podcastCategories();
        for (int i = 0; i < names.length(); i++) {
            categories.put(new JSONObject().put("contentId", names.getJSONObject(i).getString("id")).put("type", "category")
                    .put("title", names.getJSONObject(i).getString("title")));
        }
        JSONObject categoryBucket = new JSONObject().put("id", "podcast_categories").put("type", "podcastCategoriesBucket")
                .put("title", "Categories").put("name", "Categories").put("contentList", categories);
        return Response.json(new JSONObject().put("buckets", new JSONArray().put(bucket).put(categoryBucket)).put("total_page", 1).toString());
    }

    /** The podcasts' categories, each once, in the order the catalogue first names them. */
    private JSONArray podcastCategories() throws Exception {
        JSONArray categories = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject podcast : all("podcasts")) {
            String category = podcast.optString("category");
            if (category.isEmpty() || seen.contains(category)) continue;
            seen.add(category);
            categories.put(new JSONObject().put("id", category).put("typeid", "category").put("title", category));
        }
        return categories;
    }

    /**
     * The podcasts rail's "view all", or a category's podcasts (its name as the rail): a page
     * (1-based) of VIEW_ALL_PAGE; total is the count of pages.
     */
    private Response podcastViewAll(String bucketId, int page) throws Exception {
        List<JSONObject> podcasts = new ArrayList<>();
        for (JSONObject podcast : all("podcasts")) {
            if (bucketId.equals("popular_podcasts") || bucketId.equals(podcast.optString("category"))) podcasts.add(podcast);
        }
        if (podcasts.isEmpty()) return failed(404, "No such rail");
        int from = Math.min((Math.max(page, 1) - 1) * VIEW_ALL_PAGE, podcasts.size());
        JSONArray list = new JSONArray();
        for (JSONObject podcast : podcasts.subList(from, Math.min(from + VIEW_ALL_PAGE, podcasts.size()))) {
            list.put(new JSONObject().put("id", podcast.getString("id")).put("typeid", "109").put("title", podcast.getString("title"))
                    .put("subtitle", podcast.optString("artist")).put("image", image("podcast", podcast.getString("id"))));
        }
        return ok(new JSONObject().put("bucket_id", bucketId).put("bucket_name", bucketId.equals("popular_podcasts") ? "Popular Podcasts" : bucketId).put("content_type", "109")
                .put("contentList", list).put("total", (podcasts.size() + VIEW_ALL_PAGE - 1) / VIEW_ALL_PAGE));
    }
}
