/*
 * Stand-in for the app's backends, which can't be had here: the accounts/look-ups/requests service
 * (Constants.BASE_URL_ONE) and the content service (BASE_URL_TWO, BASE_URL_TWO_2). One loopback
 * HTTP server answers the paths of Network/Api/ApiInterface under any of the base paths /, /api/v1/
 * and /api/v2/, in the JSON shapes ApiConfig and the Network/Model classes read. Content comes from
 * data.json; users, tokens, visit requests, reports, messages and ratings are kept in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] PREFIXES = {"/api/v1/", "/api/v2/", "/"};
    private static final int PER_PAGE = 10;
    private static final int TOKEN_SECONDS = 14 * 24 * 3600;
    private static final String JSON = "application/json; charset=utf-8";

    private record Res(int status, String type, byte[] body) {
    }

    /** Thrown by a check that has already built the answer to send. */
    private static final class Reject extends RuntimeException {
        final Res res;

        Reject(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final JsonObject data;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> galleryRequests = new ArrayList<>();
    private final List<JsonObject> koswahRequests = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> contactMessages = new ArrayList<>();
    private final Map<String, JsonObject> rates = new HashMap<>();
    private final Map<String, Forms.Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    private StubBackend(int port) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IOException("/backend/data.json is not on the classpath");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // The server's dispatcher thread inherits the daemon flag of the thread that starts it, so
        // a backend left running does not keep the JVM alive.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening on " + backend.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: its path below the base path, split into segments, and who sent it. */
    private final class Req {
        final String method;
        final String path;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final String lang;
        final JsonObject user;
        final String contentType;
        final byte[] body;
        private Forms form;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getPath();
            String rest = path;
            for (String prefix : PREFIXES) {
                if (path.startsWith(prefix)) {
                    rest = path.substring(prefix.length());
                    break;
                }
            }
            seg = rest.split("/");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            String asked = query.get("lang");
            lang = asked != null && asked.trim().toLowerCase(Locale.ROOT).startsWith("en") ? "en" : "ar";
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String identity = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)
                    ? tokens.get(auth.substring(7).trim()) : null;
            user = identity == null ? null : users.get(identity);
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = ex.getRequestBody().readAllBytes();
        }

        Forms form() {
            if (form == null) {
                form = Forms.parse(contentType, body);
            }
            return form;
        }

        int id() {
            return Integer.parseInt(seg[seg.length - 1]);
        }

        int intQuery(String name, int fallback) {
            try {
                return Integer.parseInt(query.getOrDefault(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String owner() {
            return user == null ? "" : user.get("UserIdentity").getAsString();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                res = route(r);
            }
        } catch (Reject reject) {
            res = reject.res;
        } catch (RuntimeException | IOException e) {
            res = json(500, error(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type());
        ex.sendResponseHeaders(res.status(), res.body().length == 0 ? -1 : res.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body());
        }
    }

    private Res route(Req r) throws IOException {
        String first = r.seg[0].toLowerCase(Locale.ROOT);
        if (r.method.equals("GET") && first.equals("images") && r.seg.length == 2 && r.seg[1].endsWith(".png")) {
            return new Res(200, "image/png", png(r.seg[1]));
        }
        if (r.method.equals("GET") && first.equals("uploads") && r.seg.length == 3 && uploads.containsKey(r.seg[1])) {
            Forms.Upload upload = uploads.get(r.seg[1]);
            String type = upload.contentType().startsWith("multipart/")
                    ? URLConnection.guessContentTypeFromName(upload.fileName()) : upload.contentType();
            return new Res(200, type == null ? "application/octet-stream" : type, upload.bytes());
        }
        if (r.method.equals("GET") && first.equals("page") && r.seg.length == 2) {
            return page(r, r.seg[1]);
        }
        StringBuilder key = new StringBuilder(r.method).append(' ');
        for (int i = 0; i < r.seg.length; i++) {
            key.append(i == 0 ? "" : "/").append(r.seg[i].matches("\\d{1,9}") ? "{id}" : r.seg[i].toLowerCase(Locale.ROOT));
        }
        switch (key.toString()) {
            // accounts (ASP.NET-style answers, read by hand in ApiConfig)
            case "POST token":
                return token(r);
            case "POST account/register":
                return register(r);
            case "POST account/changepassword":
                return changePassword(r);
            case "POST account/resetpassword":
                return resetPassword(r);
            case "GET account/getuserinfo":
                return r.user == null ? unauthorized(r) : json(200, array(userJson(r.user, r.lang)));
            // look-ups
            case "GET gservices/getnationalities":
                return json(200, localize(data.get("nationalities"), r.lang));
            case "GET gservices/getorganizationtypes":
                return json(200, localize(data.get("organization_types"), r.lang));
            case "GET gservices/getperiodtypes":
                return json(200, localize(data.get("period_types"), r.lang));
            case "GET gservices/getperiods":
                return periods(r);
            case "GET gservices/getmainlocations":
                return mainLocations(r);
            case "GET gservices/getsublocations":
                return subLocations(r);
            case "GET gservices/getavailablegallaryperiodsbydate":
                return availablePeriods(r, "gallery");
            case "GET gservices/getavailablekoswaperiodsbydate":
                return availablePeriods(r, "koswa");
            // requests and reports
            case "POST arcgallery/getmyrequests":
                return myRequests(r, galleryRequests);
            case "GET koswahvisit/getmyrequests":
                return myRequests(r, koswahRequests);
            case "POST addrequestkoswahgallery":
                return addGalleryRequest(r);
            case "POST addrequestkoswahvisit":
                return addKoswahRequest(r);
            case "POST notificationwithoutregister/addrequestwithoutregister":
                return addReport(r, false);
            case "POST notification/addrequest":
                return addReport(r, true);
            case "POST contact_us":
                return contact(r, "contact_us", "name", "mobile", "message");
            case "POST shikh_contact":
                return contact(r, "shikh_contact", "name", "mobile", "id_number", "title", "body");
            // content (envelope {"success", "message", "data"})
            case "GET settings":
                return ok(r, data.get("settings"));
            case "GET app_version":
                return appVersion(r);
            case "GET home":
                return home(r);
            case "GET screen_items":
                return ok(r, data.get("screen_flags"));
            case "GET azkar_book":
                return ok(r, data.get("azkar_book"));
            case "GET news":
            case "GET posts":
            case "GET pictures":
                return ok(r, paged(r, data.getAsJsonArray(first)));
            case "GET supplication":
                return ok(r, paged(r, data.getAsJsonArray("supplications")));
            case "GET news/{id}":
            case "GET posts/{id}":
                return detail(r, first);
            case "GET general_rates":
                return ok(r, paged(r, withRates(r, "general_rates", data.getAsJsonArray("general_rates"), null)));
            case "GET assembly_points":
            case "GET chapels":
            case "GET entrances":
            case "GET services":
            case "GET tracks":
                return ok(r, withRates(r, first, data.getAsJsonArray(first), r.query.get("category_id")));
            case "GET assembly_points/{id}":
            case "GET chapels/{id}":
            case "GET entrances/{id}":
            case "GET services/{id}":
            case "GET tracks/{id}":
                return detail(r, first);
            case "GET service_categories":
            case "GET tracks_categories":
                return categories(r, first);
            case "POST rate/general_rate/{id}":
            case "POST rate/assembly_point/{id}":
            case "POST rate/chapel/{id}":
            case "POST rate/entrance/{id}":
            case "POST rate/service/{id}":
            case "POST rate/track/{id}":
                return rate(r, r.seg[1].toLowerCase(Locale.ROOT) + "s");
            default:
                return json(404, error("No resource matches " + r.method + " " + r.path));
        }
    }

    // ---------------------------------------------------------------- answers

    private static Res json(int status, JsonElement body) {
        return new Res(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Res text(int status, String body) {
        return new Res(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** An error object both answer styles can read: "message" (content) and "Message" (accounts). */
    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", text);
        o.addProperty("Message", text);
        return o;
    }

    /** The accounts service's answer body: [{"Message": "..."}]. */
    private static Res messageArray(int status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return json(status, array(o));
    }

    private Res unauthorized(Req r) {
        return json(401, error(msg(r, "unauthorized")));
    }

    private Res fail(Req r, int status, String key, Object... args) {
        return json(status, error(msg(r, key, args)));
    }

    private Res ok(Req r, JsonElement payload) {
        return done(r, msg(r, "ok"), payload);
    }

    private Res done(Req r, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.add("data", localize(payload, r.lang));
        return json(200, o);
    }

    private String msg(Req r, String key, Object... args) {
        return String.format(localize(data.getAsJsonObject("messages").get(key), r.lang).getAsString(), args);
    }

    private static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    /** Picks one language out of every {"ar", "en"} pair and points {base} at this server. */
    private JsonElement localize(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isString() ? new JsonPrimitive(p.getAsString().replace("{base}", url)) : p;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(item -> out.add(localize(item, lang)));
            return out;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 2 && o.has("ar") && o.has("en")) {
            return localize(o.get(lang), lang);
        }
        JsonObject out = new JsonObject();
        o.entrySet().forEach(entry -> out.add(entry.getKey(), localize(entry.getValue(), lang)));
        return out;
    }

    private static JsonObject find(JsonArray items, String idKey, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    // ---------------------------------------------------------------- content

    /** {"items": [...], "paginate": {..., "next_page_url": null on the last page}}. */
    private JsonObject paged(Req r, JsonArray all) {
        int perPage = Math.max(1, r.intQuery("perPage", PER_PAGE));
        int page = Math.max(1, r.intQuery("page", 1));
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        JsonArray items = new JsonArray();
        for (long i = (long) (page - 1) * perPage; i < Math.min(all.size(), (long) page * perPage); i++) {
            items.add(all.get((int) i));
        }
        JsonObject paginate = new JsonObject();
        paginate.addProperty("total", all.size());
        paginate.addProperty("count", items.size());
        paginate.addProperty("per_page", perPage);
        paginate.addProperty("current_page", page);
        paginate.addProperty("last_page", lastPage);
        paginate.addProperty("next_page_url", page < lastPage ? pageUrl(r, page + 1, perPage) : null);
        paginate.addProperty("prev_page_url", page > 1 ? pageUrl(r, Math.min(page - 1, lastPage), perPage) : null);
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.add("paginate", paginate);
        return o;
    }

    private String pageUrl(Req r, int page, int perPage) {
        return url + r.path + "?page=" + page + (r.query.containsKey("perPage") ? "&perPage=" + perPage : "");
    }

    private Res detail(Req r, String list) {
        JsonObject item = find(data.getAsJsonArray(list), "id", String.valueOf(r.id()));
        if (item == null) {
            return fail(r, 404, "not_found");
        }
        return ok(r, list.equals("news") || list.equals("posts") ? item : withRate(r, list, item));
    }

    /** The user's own rating of an item (anonymous raters share one), or null when there is none. */
    private JsonObject withRate(Req r, String list, JsonObject item) {
        JsonObject copy = item.deepCopy();
        JsonObject rate = rates.get(r.owner() + "|" + list + "|" + item.get("id").getAsString());
        copy.add("rate", rate == null ? JsonNull.INSTANCE : rate);
        return copy;
    }

    private JsonArray withRates(Req r, String list, JsonArray items, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (categoryId == null || categoryId.isEmpty()
                    || (item.has("category_id") && item.get("category_id").getAsString().equals(categoryId))) {
                out.add(withRate(r, list, item));
            }
        }
        return out;
    }

    private Res categories(Req r, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            String id = category.get("id").getAsString();
            boolean tracks = list.equals("tracks_categories");
            category.addProperty("tracks_count", tracks ? withRates(r, "tracks", data.getAsJsonArray("tracks"), id).size() : 0);
            category.addProperty("services_count", tracks ? 0 : withRates(r, "services", data.getAsJsonArray("services"), id).size());
            out.add(category);
        }
        return ok(r, out);
    }

    private Res rate(Req r, String list) {
        JsonObject item = find(data.getAsJsonArray(list), "id", String.valueOf(r.id()));
        if (item == null) {
            return fail(r, 404, "not_found");
        }
        Forms f = r.form();
        float value;
        try {
            value = Float.parseFloat(f.get("rate"));
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (!(value >= 1 && value <= 5)) {
            return fail(r, 422, "bad_rate");
        }
        if (value <= 3 && f.get("comment").isEmpty()) {
            return fail(r, 422, "comment_required");
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("rate", value);
        rate.addProperty("comment", f.get("comment"));
        rates.put(r.owner() + "|" + list + "|" + item.get("id").getAsString(), rate);
        return done(r, msg(r, "rated"), withRate(r, list, item));
    }

    private Res page(Req r, String key) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(key);
        if (page == null) {
            return fail(r, 404, "page_not_found");
        }
        JsonObject out = page.deepCopy();
        out.addProperty("key", key);
        return ok(r, out);
    }

    private Res appVersion(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", msg(r, "ok"));
        data.getAsJsonObject("app_version").entrySet().forEach(e -> o.add(e.getKey(), localize(e.getValue(), r.lang)));
        return json(200, o);
    }

    private Res home(Req r) {
        List<JsonElement> items = new ArrayList<>();
        data.getAsJsonArray("screen_items").forEach(items::add);
        items.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("item_ordered").getAsInt(),
                b.getAsJsonObject().get("item_ordered").getAsInt()));
        JsonArray screenItems = new JsonArray();
        items.forEach(screenItems::add);
        JsonArray news = new JsonArray();
        JsonArray allNews = data.getAsJsonArray("news");
        for (int i = 0; i < Math.min(3, allNews.size()); i++) {
            news.add(allNews.get(i));
        }
        JsonObject home = new JsonObject();
        home.add("slider", data.get("slider"));
        home.add("screen_items", screenItems);
        home.add("news", news);
        return ok(r, home);
    }

    /** Solid-colour placeholder, one colour per name. */
    private byte[] png(String name) throws IOException {
        byte[] cached = images.get(name);
        if (cached == null) {
            BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            cached = out.toByteArray();
            images.put(name, cached);
        }
        return cached;
    }

    private Res contact(Req r, String kind, String... required) {
        Forms f = r.form();
        for (String field : required) {
            if (f.get(field).isEmpty()) {
                return fail(r, 422, "field_required", field);
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId());
        message.addProperty("kind", kind);
        f.fields.forEach(message::addProperty);
        message.addProperty("created_at", now());
        contactMessages.add(message);
        JsonObject out = new JsonObject();
        out.addProperty("id", message.get("id").getAsInt());
        return done(r, msg(r, "message_sent"), out);
    }

    // ---------------------------------------------------------------- accounts

    private Res tokenError(Req r, String error, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", msg(r, key));
        return json(400, o);
    }

    private Res token(Req r) {
        Forms f = r.form();
        if (!f.get("grant_type").equals("password")) {
            return tokenError(r, "unsupported_grant_type", "bad_grant_type");
        }
        JsonObject user = users.get(f.get("username"));
        if (user == null || !user.get("Password").getAsString().equals(f.fields.getOrDefault("password", ""))) {
            return tokenError(r, "invalid_grant", "bad_login");
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, user.get("UserIdentity").getAsString());
        ZonedDateTime issued = ZonedDateTime.now(ZoneOffset.UTC).withNano(0);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        o.addProperty("UserId", user.get("ID").getAsString());
        o.addProperty("userName", user.get("UserIdentity").getAsString());
        o.addProperty(".issued", DateTimeFormatter.RFC_1123_DATE_TIME.format(issued));
        o.addProperty(".expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(issued.plusSeconds(TOKEN_SECONDS)));
        return json(200, o);
    }

    /** The profile in User's shape; the full name is split into its (up to four) parts. */
    private JsonObject userJson(JsonObject user, String lang) {
        String fullName = user.get("FullName").getAsString();
        String[] names = fullName.split("\\s+");
        JsonObject o = new JsonObject();
        o.addProperty("ID", user.get("ID").getAsString());
        o.addProperty("Email", user.get("Email").getAsString());
        o.addProperty("FirstName", names[0]);
        o.addProperty("FatherName", names.length > 2 ? names[1] : "");
        o.addProperty("GrandFatherName", names.length > 3 ? names[2] : "");
        o.addProperty("FamilyName", names.length > 1 ? names[names.length - 1] : "");
        o.addProperty("MobileNo", user.get("MobileNo").getAsString());
        o.addProperty("IDType", user.get("UserIdentity").getAsString().startsWith("1") ? "1" : "2");
        o.addProperty("UserIdentity", user.get("UserIdentity").getAsString());
        o.addProperty("FullName", fullName);
        o.add("HrUserID", JsonNull.INSTANCE);
        o.addProperty("DeptID", "0");
        o.add("Gender", localize(data.getAsJsonObject("genders").get(user.get("GenderID").getAsString()), lang));
        JsonObject nationality = find(data.getAsJsonArray("nationalities"), "ID", user.get("NationalityID").getAsString());
        o.add("Nationality", localize(nationality.get("Name"), lang));
        o.addProperty("Active", "True");
        return o;
    }

    private Res register(Req r) {
        Forms f = r.form();
        for (String field : new String[]{"UserIdentity", "Password", "FullName", "MobileNo", "GenderID", "NationalityID"}) {
            if (f.get(field).isEmpty()) {
                return text(400, msg(r, "field_required", field));
            }
        }
        String identity = f.get("UserIdentity");
        if (!identity.matches("\\d{10}")) {
            return text(400, msg(r, "identity_invalid"));
        }
        if (!data.getAsJsonObject("genders").has(f.get("GenderID"))) {
            return text(400, msg(r, "unknown_gender"));
        }
        if (find(data.getAsJsonArray("nationalities"), "ID", f.get("NationalityID")) == null) {
            return text(400, msg(r, "unknown_nationality"));
        }
        if (users.containsKey(identity)) {
            return messageArray(302, msg(r, "identity_exists"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("ID", nextId());
        user.addProperty("UserIdentity", identity);
        user.addProperty("Password", f.fields.get("Password"));
        user.addProperty("FullName", f.get("FullName"));
        user.addProperty("GenderID", f.get("GenderID"));
        user.addProperty("NationalityID", f.get("NationalityID"));
        user.addProperty("MobileNo", f.get("MobileNo"));
        user.addProperty("Email", f.get("Email"));
        users.put(identity, user);
        return json(201, array(userJson(user, r.lang)));
    }

    private Res changePassword(Req r) {
        if (r.user == null) {
            return unauthorized(r);
        }
        Forms f = r.form();
        String identity = f.get("UserIdentity");
        if (!identity.isEmpty() && !identity.equals(r.owner())) {
            return messageArray(403, msg(r, "not_your_account"));
        }
        String newPassword = f.fields.getOrDefault("NewPassword", "");
        if (newPassword.isEmpty()) {
            return text(400, msg(r, "field_required", "NewPassword"));
        }
        if (!r.user.get("Password").getAsString().equals(f.fields.getOrDefault("OldPassword", ""))) {
            return messageArray(403, msg(r, "old_password_wrong"));
        }
        r.user.addProperty("Password", newPassword);
        return messageArray(200, msg(r, "password_changed"));
    }

    private Res resetPassword(Req r) {
        Forms f = r.form();
        for (String field : new String[]{"UserIdentity", "MobileNo"}) {
            if (f.get(field).isEmpty()) {
                return text(400, msg(r, "field_required", field));
            }
        }
        JsonObject user = users.get(f.get("UserIdentity"));
        if (user == null) {
            return messageArray(404, msg(r, "user_not_found"));
        }
        if (!user.get("MobileNo").getAsString().replaceAll("\\D", "").equals(f.get("MobileNo").replaceAll("\\D", ""))) {
            return messageArray(403, msg(r, "mobile_mismatch"));
        }
        String password = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        user.addProperty("Password", password);
        return messageArray(200, msg(r, "password_reset", password));
    }

    // ---------------------------------------------------------------- look-ups

    private static JsonObject lookupError(String text) {
        JsonObject o = error(text);
        o.addProperty("error_description", text);
        return o;
    }

    private JsonObject periodJson(JsonObject period) {
        JsonObject out = period.deepCopy();
        out.remove("Capacity");
        out.remove("Services");
        return out;
    }

    private Res periods(Req r) {
        String type = r.query.getOrDefault("id", "").trim();
        if (!type.matches("\\d+")) {
            return json(400, lookupError(msg(r, "field_required", "id")));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("periods")) {
            if (e.getAsJsonObject().get("PeriodTypeID").getAsString().equals(type)) {
                out.add(periodJson(e.getAsJsonObject()));
            }
        }
        return json(200, out);
    }

    private Res mainLocations(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("main_locations")) {
            JsonObject location = new JsonObject();
            location.add("ID", e.getAsJsonObject().get("ID"));
            location.add("Name", e.getAsJsonObject().get("Name"));
            out.add(location);
        }
        return json(200, localize(out, r.lang));
    }

    private Res subLocations(Req r) {
        String id = r.query.getOrDefault("id", "").trim();
        if (id.isEmpty()) {
            return json(400, lookupError(msg(r, "field_required", "id")));
        }
        JsonObject main = find(data.getAsJsonArray("main_locations"), "ID", id);
        return json(200, main == null ? new JsonArray() : localize(main.get("sub"), r.lang));
    }

    private static HijrahDate hijri(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split("/");
        try {
            return parts.length == 3
                    ? HijrahDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]))
                    : null;
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    private static String hijriText(HijrahDate date) {
        return DateTimeFormatter.ofPattern("dd/MM/yyyy").withChronology(HijrahChronology.INSTANCE).format(date);
    }

    /** Visitors already booked for a period on a date; a request names its period by id or by name. */
    private int booked(String service, HijrahDate date, JsonObject period) {
        int count = 0;
        for (JsonObject request : service.equals("gallery") ? galleryRequests : koswahRequests) {
            if (request.get("visitDate").getAsString().equals(hijriText(date))
                    && request.get("periodId").getAsString().equals(period.get("PeriodID").getAsString())) {
                count += request.get("numberOfVisitors").getAsInt();
            }
        }
        return count;
    }

    private List<JsonObject> servicePeriods(String service) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("periods")) {
            JsonObject period = e.getAsJsonObject();
            if (period.get("Active").getAsBoolean() && period.getAsJsonArray("Services").contains(new JsonPrimitive(service))) {
                out.add(period);
            }
        }
        return out;
    }

    /** The periods with room for NoOfVisitor more visitors on SelectedDate; the text null when none has. */
    private Res availablePeriods(Req r, String service) {
        HijrahDate date = hijri(r.query.get("SelectedDate"));
        if (date == null) {
            return json(400, error(msg(r, "bad_date")));
        }
        if (date.isBefore(HijrahDate.now())) {
            return json(400, error(msg(r, "past_date")));
        }
        int visitors = r.intQuery("NoOfVisitor", 0);
        if (visitors < 1) {
            return json(400, error(msg(r, "bad_visitors")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject period : servicePeriods(service)) {
            if (period.get("Capacity").getAsInt() - booked(service, date, period) >= visitors) {
                out.add(periodJson(period));
            }
        }
        return json(200, out.size() == 0 ? JsonNull.INSTANCE : out);
    }

    // ---------------------------------------------------------------- requests and reports

    private Res myRequests(Req r, List<JsonObject> requests) {
        if (r.user == null) {
            return unauthorized(r);
        }
        JsonArray out = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).get("createdUserID").getAsString().equals(r.user.get("ID").getAsString())) {
                out.add(requests.get(i));
            }
        }
        return json(200, out);
    }

    /**
     * Checks a visit booking and fills in the fields both kinds of request share. The period is
     * named by its id or, when that is "0" as the app sends it, by the name shown for it.
     */
    private JsonObject visit(Req r, String service, String personName, String mobile, String date, String visitors,
            String cars, String periodId, String visitTime) {
        if (personName.isEmpty() || mobile.isEmpty()) {
            throw new Reject(fail(r, 422, "field_required", personName.isEmpty() ? "personName" : "mobile"));
        }
        HijrahDate day = hijri(date);
        if (day == null) {
            throw new Reject(fail(r, 422, "bad_date"));
        }
        if (day.isBefore(HijrahDate.now())) {
            throw new Reject(fail(r, 422, "past_date"));
        }
        int visitorCount;
        int carCount;
        try {
            visitorCount = Integer.parseInt(visitors);
        } catch (NumberFormatException e) {
            visitorCount = 0;
        }
        if (visitorCount < 1) {
            throw new Reject(fail(r, 422, "bad_visitors"));
        }
        try {
            carCount = cars.isEmpty() ? 0 : Integer.parseInt(cars);
        } catch (NumberFormatException e) {
            carCount = -1;
        }
        if (carCount < 0 || carCount > visitorCount) {
            throw new Reject(fail(r, 422, "bad_cars"));
        }
        JsonObject period = null;
        for (JsonObject p : servicePeriods(service)) {
            if (p.get("PeriodID").getAsString().equals(periodId)
                    || p.get("PeriodNameAr").getAsString().equals(visitTime)
                    || p.get("PeriodNameEn").getAsString().equals(visitTime)) {
                period = p;
                break;
            }
        }
        if (period == null) {
            throw new Reject(fail(r, 422, "unknown_period"));
        }
        if (period.get("Capacity").getAsInt() - booked(service, day, period) < visitorCount) {
            throw new Reject(fail(r, 422, "period_full"));
        }
        JsonObject request = new JsonObject();
        request.addProperty("ID", nextId());
        request.addProperty("personName", personName);
        request.addProperty("mobile", mobile);
        request.addProperty("numberOfVisitors", String.valueOf(visitorCount));
        request.addProperty("numberOfCars", String.valueOf(carCount));
        request.addProperty("createdUserID", r.user.get("ID").getAsString());
        request.addProperty("visitDate", hijriText(day));
        request.addProperty("visitTime", visitTime.isEmpty() ? period.get("PeriodNameAr").getAsString() : visitTime);
        request.addProperty("visitDateTimeH", hijriText(day) + " " + request.get("visitTime").getAsString());
        request.addProperty("periodId", period.get("PeriodID").getAsString());
        request.add("authorizationNumber", JsonNull.INSTANCE);
        request.addProperty("active", "True");
        request.addProperty("canceled", "False");
        request.addProperty("accepted", "False");
        request.addProperty("done", "False");
        request.addProperty("createdDate", now());
        return request;
    }

    private Res addGalleryRequest(Req r) {
        if (r.user == null) {
            return unauthorized(r);
        }
        Forms f = r.form();
        JsonObject request = visit(r, "gallery", f.get("PersonName"), f.get("Mobile"), f.get("VisitDate"),
                f.get("NumberOfVisitors"), f.get("NumberOfCars"), f.get("PeriodId"), f.get("VisitTime"));
        request.addProperty("organizationTypeId", f.get("OrganizationTypeId"));
        request.addProperty("organizationName", f.get("OrganizationName"));
        request.addProperty("memberShipId", f.get("MemberShipId"));
        request.addProperty("nationalityID", f.get("NationalityID"));
        request.addProperty("email", f.get("Email"));
        galleryRequests.add(request);
        return done(r, msg(r, "request_received", request.get("ID").getAsString()), request);
    }

    private Res addKoswahRequest(Req r) {
        if (r.user == null) {
            return unauthorized(r);
        }
        Forms f = r.form();
        if (f.files.isEmpty()) {
            return fail(r, 422, "letter_required");
        }
        JsonObject request = visit(r, "koswa", f.get("personName"), f.get("mobile"), f.get("visitDate"),
                f.get("numberOfVisitors"), f.get("numberOfCars"), f.get("systemSeasonPeriodId"), f.get("visitTime"));
        HijrahDate day = hijri(f.get("visitDate"));
        request.addProperty("systemSeasonPeriodId", request.get("periodId").getAsString());
        request.add("authorizationID", JsonNull.INSTANCE);
        request.addProperty("yearName", String.valueOf(day.get(ChronoField.YEAR)));
        request.addProperty("visitDay", String.format(Locale.ROOT, "%02d", day.get(ChronoField.DAY_OF_MONTH)));
        request.addProperty("visitMonthNumber", String.format(Locale.ROOT, "%02d", day.get(ChronoField.MONTH_OF_YEAR)));
        request.addProperty("visitMonth", DateTimeFormatter.ofPattern("MMMM", Locale.forLanguageTag(r.lang))
                .withChronology(HijrahChronology.INSTANCE).format(day));
        request.addProperty("visitDateTimeG", LocalDate.from(day) + "T00:00:00");
        request.addProperty("organizationTypeId", f.get("organizationTypeId"));
        request.addProperty("organizationName", f.get("organizationName"));
        request.addProperty("organizationAddress", f.get("organizationAddress"));
        request.addProperty("telephone", f.get("Telephone"));
        request.addProperty("email", f.get("email"));
        request.addProperty("nationalityID", f.get("nationalityID"));
        request.addProperty("authorizedLetter", store(f.files.values().iterator().next()));
        request.add("notes", JsonNull.INSTANCE);
        request.add("cancelDate", JsonNull.INSTANCE);
        request.add("cancelUserID", JsonNull.INSTANCE);
        request.add("cancelReason", JsonNull.INSTANCE);
        request.add("updatedDate", JsonNull.INSTANCE);
        request.add("updatedUserID", JsonNull.INSTANCE);
        koswahRequests.add(request);
        return done(r, msg(r, "request_received", request.get("ID").getAsString()), request);
    }

    /** Keeps an uploaded file and gives the address it is served at. */
    private String store(Forms.Upload upload) {
        String id = nextId();
        uploads.put(id, upload);
        return url + "/uploads/" + id + "/" + URLEncoder.encode(upload.fileName(), StandardCharsets.UTF_8);
    }

    private boolean knownLocation(String id) {
        for (JsonElement e : data.getAsJsonArray("main_locations")) {
            JsonObject main = e.getAsJsonObject();
            if (main.get("ID").getAsString().equals(id) || find(main.getAsJsonArray("sub"), "ID", id) != null) {
                return true;
            }
        }
        return false;
    }

    private Res addReport(Req r, boolean registered) {
        if (registered && r.user == null) {
            return unauthorized(r);
        }
        Forms f = r.form();
        List<String> required = new ArrayList<>(List.of("Subject", "Description", "Mobile", "LocationId"));
        if (!registered) {
            required.addAll(List.of("FullName", "UserIdentity"));
        }
        for (String field : required) {
            if (f.get(field).isEmpty()) {
                return text(400, msg(r, "field_required", field));
            }
        }
        if (!knownLocation(f.get("LocationId"))) {
            return messageArray(302, msg(r, "unknown_location"));
        }
        JsonObject report = new JsonObject();
        report.addProperty("ID", nextId());
        for (String field : new String[]{"DeptId", "DeviceNo", "Subject", "Description", "Mobile", "UserIdentity",
                "FullName", "LocationId", "Latitude", "Longitude"}) {
            report.addProperty(field, f.get(field));
        }
        if (registered) {
            report.addProperty("UserIdentity", r.owner());
            report.addProperty("FullName", r.user.get("FullName").getAsString());
        }
        report.addProperty("Image", f.files.isEmpty() ? null : store(f.files.values().iterator().next()));
        report.addProperty("CreatedDate", now());
        reports.add(report);
        return json(201, array(report));
    }
}
