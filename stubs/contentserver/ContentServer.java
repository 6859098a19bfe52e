// Stand-in for the app's content API server (and the licence server part): a small local HTTP
// server that serves answers computed from a JSON data file, plus the files in the data file's folder.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ContentServer {
    public static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private final File dir;
    private final JsonObject data;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> ringtones = new LinkedHashMap<>();
    private final Map<Integer, Integer> downloads = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    private ContentServer(File dataFile, int port) throws IOException {
        dir = dataFile.getAbsoluteFile().getParentFile().getCanonicalFile();
        try (Reader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonObject o : list("users")) users.put(num(o, "id"), o);
        for (JsonObject o : list("categories")) categories.put(num(o, "id"), o);
        for (JsonObject o : list("ringtones")) { ringtones.put(num(o, "id"), o); downloads.put(num(o, "id"), Math.max(0, num(o, "downloads"))); }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static ContentServer start(File dataFile, int port) throws IOException {
        ContentServer s = new ContentServer(dataFile, port);
        s.server.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(new File(args.length > 0 ? args[0] : "stubs/data/content.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) { sendFile(ex, ex.getRequestURI().getPath().replaceFirst("^/+files/", "")); return; }
            JsonElement out = route(ex, path.split("/"));
            if (out == null) send(ex, 404, JSON, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, JSON, GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, JSON, "{\"error\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(HttpExchange ex, String[] p) throws IOException {
        String a = seg(p, 0) + "/" + seg(p, 1), x = seg(p, 2), y = seg(p, 3);
        switch (a) {
            case "category/all": return toArray(categories.values().stream().map(this::category).collect(Collectors.toList()));
            case "category/popular": return popular();
            case "tags/all": {
                JsonArray out = new JsonArray();
                for (JsonObject t : list("tags")) { JsonObject o = new JsonObject(); o.add("id", t.get("id")); o.add("name", t.get("name")); out.add(o); }
                return out;
            }
            case "slide/all": return toArray(list("slides").stream().map(this::slide).collect(Collectors.toList()));
            case "install/add": {
                if (x == null) return null;
                JsonObject o = new JsonObject();
                o.addProperty("code", 202);
                o.addProperty("message", "This installation is not licensed.");
                return o;
            }
            case "ringtone/add":
                if (!"download".equals(x) || !"POST".equalsIgnoreCase(ex.getRequestMethod())) return null;
                return addDownload(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            case "ringtone/all": return y == null ? null : page(y, "downloads".equals(x) ? byDownloads() : newestFirst(), r -> true);
            case "ringtone/category": return filtered(x, y, "category");
            case "ringtone/user": case "ringtone/me": return filtered(x, y, "user");
            case "ringtone/query": {
                if (y == null) return null;
                String q = URLDecoder.decode(y, StandardCharsets.UTF_8).toLowerCase();
                return page(x, newestFirst(), r -> lower(str(r, "title")).contains(q) || lower(str(r, "tags")).contains(q));
            }
            default: return null;
        }
    }

    private JsonElement filtered(String pageSeg, String idSeg, String field) {
        Integer id = parse(idSeg);
        return id == null ? null : page(pageSeg, newestFirst(), r -> num(r, field) == id);
    }

    private JsonElement page(String pageSeg, Comparator<JsonObject> order, Predicate<JsonObject> filter) {
        Integer page = parse(pageSeg);
        if (page == null || page < 0) return null;
        Map<Integer, Integer> dl = downloadsSnapshot();
        List<JsonObject> all = ringtones.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) out.add(ringtone(all.get(i), dl));
        return out;
    }

    private Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject r) -> str(r, "created"), Comparator.nullsLast(Comparator.reverseOrder()))
                .thenComparing(r -> num(r, "id"));
    }

    private Comparator<JsonObject> byDownloads() {
        Map<Integer, Integer> dl = downloadsSnapshot();
        return Comparator.comparing((JsonObject r) -> -dl.get(num(r, "id"))).thenComparing(r -> num(r, "id"));
    }

    private JsonElement popular() {
        Map<Integer, Integer> dl = downloadsSnapshot(), totals = new HashMap<>();
        for (JsonObject r : ringtones.values()) totals.merge(num(r, "category"), dl.get(num(r, "id")), Integer::sum);
        return toArray(categories.values().stream().filter(c -> totals.containsKey(num(c, "id")))
                .sorted(Comparator.comparing((JsonObject c) -> -totals.get(num(c, "id"))).thenComparing(c -> num(c, "id")))
                .limit(5).map(this::category).collect(Collectors.toList()));
    }

    private JsonElement addDownload(String body) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && "id".equals(URLDecoder.decode(kv[0], StandardCharsets.UTF_8))) {
                Integer id = parse(URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim());
                synchronized (downloads) {
                    return id == null || !downloads.containsKey(id) ? null : new JsonPrimitive(downloads.merge(id, 1, Integer::sum));
                }
            }
        }
        return null;
    }

    private Map<Integer, Integer> downloadsSnapshot() {
        synchronized (downloads) { return new HashMap<>(downloads); }
    }

    private JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("title", c.get("title"));
        o.addProperty("image", url(str(c, "image")));
        return o;
    }

    private JsonObject slide(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("id", s.get("id"));
        String title = str(s, "title");
        o.addProperty("title", title == null ? null : Base64.getEncoder().encodeToString(title.getBytes(StandardCharsets.UTF_8)));
        o.addProperty("type", str(s, "type"));
        o.addProperty("image", url(str(s, "image")));
        o.addProperty("url", str(s, "url"));
        JsonObject c = s.has("category") && !s.get("category").isJsonNull() ? categories.get(num(s, "category")) : null;
        JsonObject r = s.has("ringtone") && !s.get("ringtone").isJsonNull() ? ringtones.get(num(s, "ringtone")) : null;
        o.add("category", c == null ? null : category(c));
        o.add("ringtone", r == null ? null : ringtone(r, downloadsSnapshot()));
        return o;
    }

    private JsonObject ringtone(JsonObject r, Map<Integer, Integer> dl) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        for (String k : new String[] {"title", "description"}) o.addProperty(k, str(r, k));
        File f = str(r, "file") == null ? null : new File(dir, str(r, "file"));
        o.addProperty("size", String.format("%d KB", f != null && f.isFile() ? (f.length() + 1023) / 1024 : 0));
        o.addProperty("duration", str(r, "duration"));
        o.addProperty("downloads", dl.get(num(r, "id")));
        for (String k : new String[] {"created", "tags", "type", "extension"}) o.addProperty(k, str(r, k));
        o.addProperty("ringtone", url(str(r, "file")));
        JsonObject u = users.get(num(r, "user"));
        o.addProperty("user", u == null ? null : str(u, "name"));
        o.addProperty("userid", u == null ? null : num(u, "id"));
        o.addProperty("userimage", u == null ? null : url(str(u, "image")));
        o.addProperty("trusted", u != null && u.has("trusted") && u.get("trusted").getAsBoolean());
        return o;
    }

    private void sendFile(HttpExchange ex, String rel) throws IOException {
        File f = new File(dir, rel).getCanonicalFile();
        if (rel.isEmpty() || !f.toPath().startsWith(dir.toPath()) || !f.isFile()) {
            send(ex, 404, JSON, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName().toLowerCase();
        send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream",
                Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private String url(String name) { return name == null ? null : baseUrl() + "files/" + name; }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static String seg(String[] p, int i) { return i < p.length ? p[i] : null; }

    private static Integer parse(String s) {
        try { return s == null ? null : Integer.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static int num(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : -1; }

    private static String lower(String s) { return s == null ? "" : s.toLowerCase(); }
}
