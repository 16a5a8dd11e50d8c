/*
 * Runs a local HTTP server that answers the app's calls from JSON data trees and keeps every
 * change in memory. Each request goes through handle, which reads the body into form fields and a
 * JSON tree, records posted data in received, and then, under the instance lock, picks php, api,
 * reg, interactions or page by path prefix. Each of those builds a Reply that handle writes back.
 * The PHP and new APIs both compare the md5 value the client sends with the stored hesloMd5. They
 * share one counter for codes, reference numbers, payment ids, account numbers and draft hashes,
 * while the seeded Random gives new passwords.
 */
package cz.drasania.zdravivmobilu.stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * STAND-IN for the insurer's servers that the app's IClientRest talks to (they can't be had here): the
 * PHP API (/mapi/), the new REST API (/api/v1/), the registration API (/api/reg/), the drug-interaction
 * API (/interakce/), the web API (/web/api/) and the web pages the app opens under IClientRest.SERVER.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) whose data lives in stubs/server/data/*.json
 * (loaded at start, changed in memory only): it checks login and password (PHP: form/JSON fields login +
 * heslo = md5(password); new API: HTTP Basic login:md5(password)), answers with what belongs to the
 * logged-in client or matches the query, stores what is posted so later reads show it, and answers a
 * request that breaks a rule with the error the app's models carry (klient.status "0" + text, or an
 * HTTP error with {"message": ...}). The demo login and password are in data/clients.json. What the insurer
 * sends by SMS or e-mail (a verification code, a new password) is printed as one line on standard output.
 * Start it in-process with {@code StubServer.start(StubServer.PORT)} (the app's string resources name that
 * port) or run {@code main}.
 */
public final class StubServer {
    /**
     * Port used by the no-argument start and by main when it gets no argument.
     */
    public static final int PORT = 18080;

    /**
     * One adapter for Object reads any JSON text into nested maps, lists, strings, numbers,
     * booleans and nulls, and writes such trees back. Loading, request parsing, copy and every
     * reply use it.
     */
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    /**
     * The instance that start hands out again; it is replaced by start with another port or by
     * fresh, and cleared by stop.
     */
    private static StubServer running;

    /**
     * May be a socket created by an earlier instance (see the constructor), so stop on any
     * instance closes it for all of them.
     */
    private final HttpServer http;
    private final int port;
    /**
     * The trees of clients.json, public.json, interactions.json and web.json; handlers change them
     * in place, so stored data lasts until a new instance is built.
     */
    private final Map<String, Object> clients, pub, interactions, web;
    /** Every request that posted data (path + fields), newest last. */
    public final List<Map<String, Object>> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every use pre-increments it, so the first value handed out is 1001. It is only touched
     * inside the synchronized dispatch in handle.
     */
    private int counter = 1000;
    /** New passwords: random, the same series after every start, so the start command can be run again with the printed one. */
    private final Random random = new Random(1);
    /** The last verification code or new password "sent" by SMS or e-mail (what the user reads and copies). */
    public volatile String lastCode;
    /** When the server last began or finished a request (tests wait until the app is quiet). */
    public volatile long lastActivity;

    /**
     * Same as start(PORT).
     */
    public static synchronized StubServer start() throws IOException { return start(PORT); }

    /** Starts (or returns the already running) server on 127.0.0.1:port. */
    public static synchronized StubServer start(int port) throws IOException {
        // Calling again with the same port keeps the data earlier requests stored; another port
        // puts a new instance in the static field.
        if (running != null && running.port == port) return running;
        running = new StubServer(port);
        return running;
    }

    /** Starts the server with its data as the files have it, dropping what earlier requests stored. */
    public static synchronized StubServer fresh(int port) throws IOException {
        // Unlike start, it always builds a new instance; for a port already in use the constructor
        // reuses the socket and moves it to the new handler, so earlier stored data no longer
        // answers.
        running = new StubServer(port);
        return running;
    }

    /**
     * The first argument, if any, is parsed as a decimal port; a non-number throws
     * NumberFormatException before anything starts.
     */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + running.port + "/");
    }

    /**
     * The four files are loaded before the socket is touched, so a missing or unreadable file
     * throws without binding or rerouting the port.
     */
    private StubServer(int port) throws IOException {
        this.port = port;
        File dir = dataDir();
        clients = load(dir, "clients.json");
        pub = load(dir, "public.json");
        interactions = load(dir, "interactions.json");
        web = load(dir, "web.json");
        // Robolectric loads this class once per sandbox in one JVM: the socket is shared through the
        // system properties, and the newest copy answers on it with its own fresh data.
        String key = "stubserver.http." + port;
        // The cast works across class loaders because HttpServer comes from the JDK, which every
        // sandbox shares.
        HttpServer shared = (HttpServer) System.getProperties().get(key);
        if (shared != null) {
            http = shared;
            // Drops the handler of the previous copy; createContext below would throw
            // IllegalArgumentException if "/" were still registered.
            http.removeContext("/");
        } else {
            // Binds to the loopback address only; a backlog of 0 lets the system choose its
            // default.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.start();
            // Published under the port's key so the next copy built in this JVM finds and reuses
            // the socket instead of failing to bind the port again.
            System.getProperties().put(key, http);
        }
        http.createContext("/", this::handle);
    }

    /**
     * stop(0) closes at once without waiting for open exchanges; removing the property lets the
     * next constructor for this port bind a new socket.
     */
    public synchronized void stop() {
        http.stop(0);
        System.getProperties().remove("stubserver.http." + port);
        if (running == this) running = null;
    }

    /**
     * Used to build absolute links in replies (aktualizace.php urls, payment urls).
     */
    public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

    // ------------------------------------------------------------------ plumbing

    private static File dataDir() {
        // The system property stubserver.data, when set, overrides the search.
        String p = System.getProperty("stubserver.data");
        if (p != null) return new File(p);
        // Walks from the working directory up through its parents; the first one that has
        // stubs/server/data wins, and reaching the root without one throws.
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("stubs/server/data not found");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(File dir, String name) throws IOException {
        // Files.readString decodes UTF-8; a file whose top level is not a JSON object fails the
        // cast with ClassCastException.
        return (Map<String, Object>) normalize(JSON.fromJson(Files.readString(new File(dir, name).toPath())));
    }

    /** Moshi reads every number as Double: whole numbers become Long so they are written back as integers. */
    private static Object normalize(Object o) {
        // Example: 3.0 becomes 3L, 2.5 stays a Double, and whole values of 1e15 or more stay
        // Doubles too.
        if (o instanceof Double d && d == Math.rint(d) && Math.abs(d) < 1e15) return d.longValue();
        // Maps and lists are rebuilt as LinkedHashMap and ArrayList with keys in file order, and
        // later code changes them in place.
        if (o instanceof Map<?, ?> m) { Map<String, Object> r = new LinkedHashMap<>(); m.forEach((k, v) -> r.put((String) k, normalize(v))); return r; }
        if (o instanceof List<?> l) { List<Object> r = new ArrayList<>(); l.forEach(v -> r.add(normalize(v))); return r; }
        return o;
    }

    /**
     * query keeps every value of a repeated parameter; form keeps one string per field; json is
     * the parsed body tree or null; auth is the raw Authorization header or null.
     */
    private record Req(String method, String path, Map<String, List<String>> query, Map<String, String> form, Object json, String auth) {
        /**
         * q gives the first value of a query parameter and f a form field, or null. Top-level
         * scalar fields of a JSON body are also copied into form, so f serves both kinds of body.
         */
        String q(String k) { List<String> v = query.get(k); return v == null ? null : v.get(0); }
        String f(String k) { return form.get(k); }
    }

    /**
     * An empty body is sent as no body at all (see handle).
     */
    private record Reply(int status, String type, byte[] body) {}

    /**
     * lastActivity is stamped both on entry and after the reply, so a watcher sees activity while
     * a slow request is still running.
     */
    private void handle(HttpExchange ex) throws IOException {
        lastActivity = System.currentTimeMillis();
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            // The whole body is read before dispatch, for every method.
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, String> form = new LinkedHashMap<>();
            Object json = null;
            // The regex takes the boundary from the header, e.g. "multipart/form-data;
            // boundary=\"abc\"" gives abc; a header without boundary= is left whole and used as
            // the boundary.
            if (ct.startsWith("multipart/")) form = multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (ct.startsWith("application/x-www-form-urlencoded")) for (Map.Entry<String, List<String>> e : parseQuery(new String(body, StandardCharsets.UTF_8)).entrySet()) form.put(e.getKey(), e.getValue().get(0));
            else if (ct.contains("json") && body.length > 0) {
                // Example: {"login":"x","rc":123,"a":{"b":1}} gives form login=x and rc=123 (a
                // Long after normalize, so not "123.0"); the nested object stays only in json.
                json = normalize(JSON.fromJson(new String(body, StandardCharsets.UTF_8)));
                if (json instanceof Map<?, ?> m) for (Map.Entry<?, ?> e : m.entrySet()) if (e.getValue() instanceof String || e.getValue() instanceof Number) form.put((String) e.getKey(), String.valueOf(e.getValue()));
            }
            // The raw query is passed so decoding happens once, in parseQuery.
            Req r = new Req(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()), form, json, ex.getRequestHeaders().getFirst("Authorization"));
            // Only requests that carried form fields or JSON are recorded; Map.of rejects null
            // values, hence the empty map when there was no JSON.
            if (!form.isEmpty() || json != null) received.add(new LinkedHashMap<>(Map.of("path", path, "method", r.method, "fields", form, "json", json == null ? Map.of() : json)));
            // Handlers share the data trees, counter and random, so one request runs them at a
            // time; parsing above runs outside the lock.
            synchronized (this) {
                // Each prefix is cut off by its length, e.g. "/mapi/login.php" gives "login.php"
                // and "/api/v1/user/info" gives "user/info".
                if (path.startsWith("/mapi/")) reply = php(r, path.substring(6));
                else if (path.startsWith("/api/v1/")) reply = api(r, path.substring(8));
                else if (path.startsWith("/api/reg/")) reply = reg(r, path.substring(9));
                else if (path.startsWith("/interakce/")) reply = interactions(r, path.substring(11));
                else if (path.startsWith("/web/api/")) reply = path.endsWith("articles-events-discounts") ? json(web.get("articles-events-discounts")) : error(404, "Neznámá adresa.");
                else reply = page(path.substring(1));
            }
        } catch (Exception e) {
            // Any exception a handler throws, such as a cast on unexpected data, becomes a 500
            // JSON reply carrying the exception text.
            reply = error(500, "Chyba serveru: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // For HttpServer a length of -1 means no body, whereas 0 would mean a chunked body, so an
        // empty reply must pass -1.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
        lastActivity = System.currentTimeMillis();
    }

    /**
     * Null or empty input gives an empty map. Example: "a=1&a=2&b" gives a=[1, 2] and b=[""].
     */
    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            // The split limit of 2 keeps any further '=' inside the value.
            String[] p = kv.split("=", 2);
            // URLDecoder also turns '+' into a space.
            m.computeIfAbsent(URLDecoder.decode(p[0], StandardCharsets.UTF_8), k -> new ArrayList<>()).add(p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    /** Text parts by name; a file part is kept as "<filename> (<n> B)". */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        // Only named parts are returned; text values are decoded as UTF-8 and file parts are
        // replaced by their name and byte size.
        Map<String, String> m = new LinkedHashMap<>();
        // ISO-8859-1 maps each byte to one char, so binary file data survives splitting and
        // value.length() counts bytes.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        // The pieces before the first boundary and after the closing "--" have no blank line and
        // are skipped by the check below.
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep), value = part.substring(sep + 4);
            // Removes the CRLF that comes before the next boundary.
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            // Example: a 2048-byte part with filename="photo.jpg" is stored as "photo.jpg (2048
            // B)".
            m.put(name.group(1), file.find() ? file.group(1) + " (" + value.length() + " B)" : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /**
     * Longs made by normalize are written as integers, so stored numbers come back out unchanged.
     */
    private static Reply json(Object o) { return new Reply(200, "application/json; charset=utf-8", JSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
    /**
     * Error replies carry the given HTTP status and a body of the form {"message": text}.
     */
    private static Reply error(int status, String message) { return new Reply(status, "application/json; charset=utf-8", JSON.toJson(Map.of("message", message)).getBytes(StandardCharsets.UTF_8)); }
    /**
     * Title and body are inserted into the page as given, without escaping.
     */
    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html lang=\"cs\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Anything that is not a map or list, including null, gives a new empty container, so reading
     * a missing path acts as empty, but writing into that new container stores nothing in the data
     * trees.
     */
    @SuppressWarnings("unchecked") private static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }
    @SuppressWarnings("unchecked") private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }
    /**
     * A deep copy by a JSON round trip, so a reply can be changed (klient fields, card pictures)
     * without touching the stored tree.
     */
    private static Object copy(Object o) {
        try { return normalize(JSON.fromJson(JSON.toJson(o))); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    /**
     * Takes key, value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException, while
     * null values are allowed.
     */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) { return hash("MD5", s); }
    static String sha1(String s) { return hash("SHA-1", s); }
    /**
     * Each digest byte becomes two lowercase hex digits (Formatter prints a negative byte as
     * unsigned, so -1 gives "ff"), giving 32 characters for MD5 and 40 for SHA-1.
     */
    private static String hash(String alg, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /**
     * Local time with its offset, e.g. ...T14:05:00+01:00; the first ten characters are the date,
     * which payments uses.
     */
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date()); }

    /** "Sends" an SMS or e-mail: one line on standard output that the user copies the text from. */
    private void send(String how, Object to, String text) {
        // Stored before printing, so a reader who waits for the reply always sees the new value.
        lastCode = text;
        System.out.println(how + " to " + to + ": " + text);
    }

    // ------------------------------------------------------------------ clients

    /** The client with this login (a "sameAs" entry lends its data to another login), or null. */
    private Map<String, Object> client(String login) {
        // dataOf calls back into client, so a chain of sameAs entries is followed to the end.
        Map<String, Object> c = entry(login);
        return c != null && c.containsKey("sameAs") ? dataOf(c) : c;
    }

    /** The entry of this login in clients.json (for a "sameAs" login its own entry: its password), or null. */
    private Map<String, Object> entry(String login) {
        // A null login matches no entry.
        for (Object o : list(clients.get("clients"))) if (map(o).get("login").equals(login)) return map(o);
        return null;
    }

    private Map<String, Object> dataOf(Map<String, Object> alias) {
        Map<String, Object> real = client((String) alias.get("sameAs"));
        // A shallow copy: nested trees such as php and api stay shared with the real login, so
        // what an alias stores is seen there too; only login and hesloMd5 are the alias's own.
        Map<String, Object> c = new LinkedHashMap<>(real);
        // A sameAs naming an unknown login makes the copy above throw on null, which handle turns
        // into a 500 reply.
        c.put("login", alias.get("login"));
        c.put("hesloMd5", alias.get("hesloMd5"));
        return c;
    }

    private Map<String, Object> auth(String login, String hesloMd5) {
        // The value sent is compared as is with the stored hesloMd5; hashing happens on the
        // caller's side.
        Map<String, Object> c = login == null ? null : client(login);
        return c != null && Objects.equals(c.get("hesloMd5"), hesloMd5) ? c : null;
    }

    private static boolean owns(Map<String, Object> c, String rc) {
        // Compared with equals against the request's string, so only a member whose rc is stored
        // as a string can match.
        for (Object m : list(c.get("members"))) if (map(m).get("rc").equals(rc)) return true;
        return false;
    }

    /** The first value of the request (form field or JSON, at any depth) that is one of the client's birth numbers. */
    private static String rcOf(Map<String, Object> c, Req r) {
        // Form fields are checked in this order and the first owned value wins; only then is the
        // JSON searched.
        for (String k : new String[]{"rc", "opr", "pojRc", "rodneCislo"}) if (r.f(k) != null && owns(c, r.f(k))) return r.f(k);
        return findRc(c, r.json);
    }

    private static String findRc(Map<String, Object> c, Object o) {
        // Depth first in map and list order; the first owned value found is returned.
        if (o instanceof Map<?, ?> m) for (Object v : m.values()) { String f = findRc(c, v); if (f != null) return f; }
        if (o instanceof List<?> l) for (Object v : l) { String f = findRc(c, v); if (f != null) return f; }
        // A Long is compared by its decimal form, so rc sent as the JSON number 123456789 matches
        // a member stored with "123456789".
        return (o instanceof String || o instanceof Long) && owns(c, String.valueOf(o)) ? String.valueOf(o) : null;
    }

    /**
     * The klient object the PHP replies carry: status "1" for success or "0" for refusal, a text
     * and the login.
     */
    private static Map<String, Object> klient(String status, String text, String login) {
        return obj("status", status, "text", text, "login", login);
    }

    // ------------------------------------------------------------------ PHP API (/mapi/)

    /** Answers that the PHP data of the logged-in client holds per path (per birth number where keyed so). */
    private static final Set<String> CLIENT_DATA = Set.of("ucet.php", "ucet_klienta.php", "naklady.php", "naklady_rok.php", "prukaz.php",
            "vydaje.php", "moji_lekari.php", "osvc.php", "leky.php", "preventivni_program.php", "preventivni_prohlidky.php",
            "krokomer.php", "krokomer2.php", "krokomer2_data.php");

    /**
     * Credentials are read for every PHP name, but only the cases that test c, plus the
     * client-data names after the switch, refuse a request without a valid login.
     */
    private Reply php(Req r, String name) {
        String login = r.f("login"), heslo = r.f("heslo");
        Map<String, Object> c = auth(login, heslo);
        // Chooses the refusal text: one for a missing or empty login and another for a wrong login
        // or password.
        String badLogin = login == null || login.isEmpty() ? "Pro zobrazení údajů se přihlaste." : "Nesprávné přihlašovací jméno nebo heslo.";
        switch (name) {
            case "login.php":
                // Only checks the pair; nothing is stored for a session.
                return json(obj("klient", c == null ? klient("0", "Nesprávné přihlašovací jméno nebo heslo.", login) : klient("1", "Přihlášení proběhlo úspěšně.", login)));
            case "generovani_hesla.php": {
                Map<String, Object> k = client(login);
                // All non-digits are stripped and the result must end with the stored mobil, e.g.
                // "+420 777 123 456" becomes "420777123456", which ends with "777123456".
                if (k == null || r.f("mobil") == null || !r.f("mobil").replaceAll("\\D", "").endsWith(String.valueOf(k.get("mobil"))))
                    return json(obj("klient", klient("0", "Klienta s tímto přihlašovacím jménem a telefonem jsme nenašli.", login)));
                // A new random password, from now on the only one of this login.
                String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789", password = "";
                // Eight characters drawn from the alphabet above; since the Random is seeded with
                // 1 in each new instance, the series of passwords repeats after every start.
                for (int i = 0; i < 8; i++) password += chars.charAt(random.nextInt(chars.length()));
                // Writes to the login's own entry, so for a sameAs login only the alias's password
                // changes, never the real client's.
                entry(login).put("hesloMd5", md5(password));
                send("SMS", k.get("mobil"), password);
                return json(obj("klient", klient("1", "Nové heslo jsme Vám poslali SMS zprávou na číslo " + k.get("mobil") + ".", login)));
            }
            case "kontrola_rc.php": case "kontrola_rc_dite.php": {
                // App registration (kontrola_rc.php) needs one of our insured; a new client (full=1) or a child
                // (kontrola_rc_dite.php, rc sent as md5) must not be insured with us yet.
                String rc = Objects.toString(r.f("rc"), "");
                // known becomes true when any member of any client has this rc stored plainly or
                // as its md5, which is how the md5 sent for a child matches.
                boolean child = name.contains("dite"), known = false;
                // Outside the child check, rc must be 9 or 10 digits.
                if (!child && !rc.matches("\\d{9,10}")) return json(obj("klient", klient("0", "Rodné číslo není platné.", null)));
                for (Object o : list(clients.get("clients"))) for (Object m : list(map(o).get("members")))
                    known |= rc.equals(map(m).get("rc")) || rc.equals(md5(String.valueOf(map(m).get("rc"))));
                // For a new client or a child, success means the rc is not yet known.
                if (child || "1".equals(r.f("full")))
                    return json(obj("klient", known ? klient("0", child ? "Dítě je u nás již pojištěno." : "S tímto rodným číslem jste u nás již pojištěn.", null) : klient("1", "Rodné číslo je v pořádku.", null)));
                // Plain app registration succeeds only for a known rc.
                return json(obj("klient", known ? klient("1", "Rodné číslo je v pořádku.", null) : klient("0", "Pojištěnec s tímto rodným číslem u nás není evidován.", null)));
            }
            case "kontrola_kontaktu.php": {
                String gsm = r.f("gsm"), mail = r.f("mail");
                boolean ok = gsm != null ? gsm.replaceAll("[\\s+]", "").matches("\\d{9,12}") : mail != null && mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
                // The app compares the code the user copies from the SMS / e-mail with klient.text.
                if (ok) send(gsm != null ? "SMS" : "E-mail", gsm != null ? gsm : mail, String.format("%06d", ++counter * 7919 % 1000000));
                // On failure lastCode keeps its old value and is not used in the reply.
                return json(obj("klient", ok ? klient("1", lastCode, null) : klient("0", gsm != null ? "Telefonní číslo není platné." : "E-mail není platný.", null)));
            }
            case "registrace.php": case "registrace_dite.php": {
                // Needs a JSON body with rc, jmeno and prijmeni present and not null; the body is
                // appended unchanged to the registrace list of public.json's tree.
                Map<String, Object> j = map(r.json);
                if (j.get("rc") == null || j.get("jmeno") == null || j.get("prijmeni") == null)
                    return json(obj("klient", klient("0", "Vyplňte rodné číslo, jméno a příjmení.", null)));
                list(pub.computeIfAbsent("registrace", k -> new ArrayList<>())).add(j);
                return json(obj("klient", klient("1", "Žádost o registraci jsme přijali, ozveme se Vám.", null)));
            }
            case "souhlasy.php": case "souhlasy_dite.php": case "souhlasy_novy_klient.php": case "typy_lekaru.php":
            case "lekarny.php": case "pobocky.php": case "pohotovosti.php": case "novinky.php":
                // Returned exactly as loaded, with the PHP name as the key in public.json.
                return json(pub.get(name));
            case "lekari_hledani.php": {
                List<Object> found = new ArrayList<>();
                // Exact match on odbornost; a request without it matches only doctors that also
                // have no odbornost.
                for (Object d : list(pub.get(name))) if (Objects.equals(map(d).get("odbornost"), r.f("odbornost"))) found.add(d);
                return json(found);
            }
            case "zpravy.php": {
                Map<String, Object> k = client(r.f("login"));
                List<Object> msgs = new ArrayList<>(list(pub.get("zpravy")));
                // Private messages are put ahead of the public ones only when privat equals sha1
                // of login plus hesloMd5; the password itself is not checked here.
                if (k != null && sha1(k.get("login") + String.valueOf(k.get("hesloMd5"))).equals(r.f("privat"))) msgs.addAll(0, list(k.get("zpravy")));
                return json(msgs);
            }
            case "aktualizace.php": {
                List<Object> out = new ArrayList<>();
                // Each entry is copied before url is set, so the stored list never gets a url; the
                // url points at a staticke page that page serves.
                for (Object o : list(pub.get("aktualizace"))) { Map<String, Object> s = new LinkedHashMap<>(map(o)); s.put("url", baseUrl() + "staticke/" + s.get("type")); out.add(s); }
                return json(out);
            }
            // A missing typ gives the path "staticke/null.html", which page answers with 404
            // unless that key exists.
            case "staticka_data.php": return page("staticke/" + r.q("typ") + ".html");
            case "porovnani_vydaju.php":
                // A refusal here is plain text, not a klient object.
                if (c == null) return new Reply(200, "text/plain; charset=utf-8", badLogin.getBytes(StandardCharsets.UTF_8));
                return html("Porovnání výdajů", "<p>" + c.get("porovnaniVydaju") + "</p>");
            case "log.php": return new Reply(200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
            case "push_token.php": {
                Map<String, Object> j = map(r.json);
                if (j.get("token") == null) return json(obj("klient", klient("0", "Chybí token.", null)));
                // Keyed by the token text, so posting the same token again replaces its stored
                // body.
                map(pub.computeIfAbsent("pushTokeny", k -> new LinkedHashMap<>())).put(String.valueOf(j.get("token")), j);
                return json(obj("klient", klient("1", "Token uložen.", null)));
            }
            case "krokomer_registrace.php": {
                if (c == null) return json(obj("klient", klient("0", badLogin, login)));
                String rc = rcOf(c, r);
                if (rc == null) return json(obj("klient", klient("0", "Pojištěnec nepatří k přihlášenému klientovi.", login)));
                // Registration data goes under krokomer.php, the key every krokomer name reads.
                Map<String, Object> steps = map(map(c.get("php")).computeIfAbsent("krokomer.php", k -> new LinkedHashMap<>()));
                // The first registration of an rc creates zero steps and an empty historie; a
                // repeat keeps the existing data and only refreshes datum_registrace and ukonceno.
                Map<String, Object> entry = map(steps.computeIfAbsent(rc, k -> obj("klient", obj(), "udaje", obj("evidovane_kroky", "0", "historie", obj()))));
                map(entry.get("klient")).putAll(obj("datum_registrace", now(), "ukonceno", 0L));
                // The reply gets a copy of the klient fields plus status, so the stored klient
                // never gains status, text or login.
                Map<String, Object> k = new LinkedHashMap<>(map(entry.get("klient")));
                k.putAll(klient("1", "Registrace do programu proběhla úspěšně.", login));
                return json(obj("klient", k));
            }
            case "preventivni_program_podani.php": return programRequest(r, c, badLogin, login);
            default:
                // Names outside CLIENT_DATA get 404; the rest fall through to the shared
                // client-data read below.
                if (!CLIENT_DATA.contains(name)) return error(404, "Neznámá adresa.");
        }
        if (c == null) return json(obj("klient", klient("0", badLogin, login)));
        // Every krokomer*.php name reads and writes the same stored tree.
        String key = name.startsWith("krokomer") ? "krokomer.php" : name;
        Map<String, Object> all = map(map(c.get("php")).get(key));
        String rc = rcOf(c, r);
        // When the request names an owned rc that the data is keyed by, only that entry is
        // returned; otherwise the whole tree for the name is.
        Object data = rc != null && all.containsKey(rc) ? all.get(rc) : all;
        // Step counter and preventive program data exist only per registered rc, so these two
        // refuse without one.
        if ((key.equals("krokomer.php") || key.equals("preventivni_program.php")) && (rc == null || !all.containsKey(rc)))
            return json(obj("klient", klient("0", rc == null ? "Pojištěnec nepatří k přihlášenému klientovi." : "Pojištěnec není do programu registrován.", login)));
        // Posting JSON to krokomer.php or krokomer2.php merges its historie into the stored one,
        // with equal keys overwritten, and stores kroky as a string; krokomer2_data.php only
        // reads.
        if (!name.equals("krokomer2_data.php") && key.equals("krokomer.php") && r.json != null) {
            Map<String, Object> udaje = map(map(data).get("udaje")), j = map(r.json);
            map(udaje.computeIfAbsent("historie", k -> new LinkedHashMap<>())).putAll(map(j.get("historie")));
            if (j.get("kroky") != null) udaje.put("evidovane_kroky", String.valueOf(j.get("kroky")));
        }
        // Changes to the stored data above come first, so the reply already shows them.
        Map<String, Object> out = map(copy(data));
        // Each pojistenec entry of the reply gets a freshly drawn card picture; the stored data
        // holds none.
        if (key.equals("prukaz.php")) for (Object p : map(out.get("pojistenec")).values()) map(p).put("obr", card(map(p)));
        Map<String, Object> k = map(out.get("klient"));
        // Any status or text in the stored klient is overwritten with success.
        k.putAll(klient("1", "OK", login));
        out.put("klient", k);
        return json(out);
    }

    /** The insurance card of one person drawn from its data: a card-sized PNG (856 x 540), Base64 as "obr" carries it. */
    private static String card(Map<String, Object> p) {
        // Set before the first AWT use so drawing works on a machine without a display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x1F5F8B));
        g.fillRect(0, 0, 856, 540);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString("Průkaz pojištěnce", 48, 84);
        // Missing fields are printed as the text "null".
        String[][] rows = {{"Jméno", p.get("jmeno") + " " + p.get("prijmeni")}, {"Rodné číslo", String.valueOf(p.get("rc"))},
                {"Číslo průkazu", String.valueOf(p.get("ehic"))}, {"Kód pojišťovny", String.valueOf(p.get("kodPojistovny"))}, {"Platnost do", String.valueOf(p.get("platnost"))}};
        // Rows are 72 pixels apart from y = 180, so the five baselines fall at 180, 252, 324, 396
        // and 468, inside the 540-pixel height.
        for (int i = 0; i < rows.length; i++) {
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 30));
            g.drawString(rows[i][0], 48, 180 + i * 72);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            g.drawString(rows[i][1], 300, 180 + i * 72);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", png); } catch (IOException e) { throw new IllegalStateException(e); }
        // Standard Base64 with no line breaks.
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A preventive-program claim: stored as a new request (stav "1" = podáno) that later reads list. */
    private Reply programRequest(Req r, Map<String, Object> c, String badLogin, String login) {
        if (c == null) return json(obj("klient", klient("0", badLogin, login)));
        Map<String, Object> j = map(r.json);
        String rc = rcOf(c, r);
        // The entry exists only when rc is owned and registered in the program.
        Map<String, Object> entry = map(map(map(c.get("php")).get("preventivni_program.php")).get(rc));
        if (rc == null || entry.isEmpty()) return json(obj("klient", klient("0", "Pojištěnec nepatří k přihlášenému klientovi.", login)));
        // The program id comes from the JSON object program; without it the lookup key is "null"
        // and the claim is refused.
        String programId = String.valueOf(map(j.get("program")).get("id"));
        // Looked up as proplaceni.programy.program.<id> in the registered entry.
        Map<String, Object> program = map(map(map(map(entry.get("proplaceni")).get("programy")).get("program")).get(programId));
        if (program.isEmpty()) return json(obj("klient", klient("0", "Program nebyl nalezen.", login)));
        if (j.get("ucet") == null || j.get("banka") == null) return json(obj("klient", klient("0", "Vyplňte číslo účtu a kód banky.", login)));
        // Builds the proplaceni.pozadavky.pozadavek path when missing, so the first claim creates
        // its container.
        Map<String, Object> pozadavky = map(map(map(entry.get("proplaceni")).computeIfAbsent("pozadavky", k -> obj("pozadavek", new LinkedHashMap<>()))).computeIfAbsent("pozadavek", k -> new LinkedHashMap<>()));
        // The claim id comes from the shared counter, so it never repeats within one instance.
        String id = String.valueOf(++counter);
        pozadavky.put(id, obj("id", id, "nazev", program.get("nazev"), "datum", now(), "stav", "1", "text", "Žádost jsme přijali ke zpracování.", "castka", program.get("castka")));
        // The reply is the whole registered entry with the new claim already listed.
        Map<String, Object> out = map(copy(entry));
        out.put("klient", klient("1", "Žádost byla odeslána.", login));
        out.put("oznameni", "Žádost o příspěvek jsme přijali.");
        return json(out);
    }

    // ------------------------------------------------------------------ new API (/api/v1/)

    private Reply api(Req r, String path) {
        Map<String, Object> c = null;
        if (r.auth != null && r.auth.startsWith("Basic ")) {
            // The header is decoded and split at the first colon, so the password hash may contain
            // colons; with no colon the password is null.
            String[] lp = new String(Base64.getDecoder().decode(r.auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            c = auth(lp[0], lp.length > 1 ? lp[1] : null);
        }
        // Every new-API path needs valid Basic credentials.
        if (c == null) return error(401, "Neplatné přihlašovací údaje.");
        Map<String, Object> data = map(c.get("api"));
        String[] seg = path.split("/");
        String rc = null;
        // Example: "clients/123/contact" gives rc "123" (checked against the client's members) and
        // the key "clients/{rc}/contact"; "clients/123" alone is not rewritten.
        if (seg[0].equals("clients") && seg.length > 2) {
            rc = seg[1];
            if (!owns(c, rc)) return error(403, "Pojištěnec nepatří k přihlášenému klientovi.");
            seg[1] = "{rc}";
        }
        // The token is the one mails/detail hands out, "priloha-" followed by the message id.
        if (seg[0].equals("mails") && seg.length > 2 && seg[1].equals("attachment")) return attachment(data, seg[2]);
        // payments/<id> reads a stored payment; "payments" alone falls through to creation below.
        if (seg[0].equals("payments") && seg.length > 1) return paymentStatus(data, seg[1]);
        String key = String.join("/", seg);
        // Paths without an rc segment take it from the form or JSON, the first value owned by the
        // client.
        if (rc == null) rc = rcOf(c, r);
        switch (key) {
            case "user/info": return json(data.get(key));
            case "clients/{rc}/bank-accounts": return bankAccounts(r, map(data.computeIfAbsent("bank-accounts", k -> new LinkedHashMap<>())), rc);
            case "clients/{rc}/contact": {
                // A missing contact gives a new empty map, which a POST stores below.
                Map<String, Object> contact = map(map(data.get("contact")).get(rc));
                if (r.method.equals("POST")) {
                    Map<String, Object> j = map(r.json);
                    // At least one of the four fields is needed; null values are skipped when
                    // merging, so sending null never clears a stored field.
                    if (j.get("email") == null && j.get("mobil") == null && j.get("telefon") == null && j.get("kontaktniAdresa") == null) return error(400, "Vyplňte alespoň jeden kontaktní údaj.");
                    j.forEach((k, v) -> { if (v != null) contact.put(k, v); });
                    map(data.computeIfAbsent("contact", k -> new LinkedHashMap<>())).put(rc, contact);
                }
                return json(obj("data", contact));
            }
            case "mails": {
                Map<String, Object> box = map(copy(data.get("mails")));
                // The stored box is copied and the requested number echoed, 0 when absent; a
                // number that does not parse throws and ends as a 500 reply.
                box.put("number", Long.parseLong(Objects.toString(map(r.json).get("number"), "0")));
                return json(box);
            }
            case "mails/detail": {
                Object id = map(r.json).get("id");
                // Ids are compared as strings, so 5 and "5" match; markedAsReadAt is written into
                // the stored message, so later lists show it as read.
                for (Object m : list(map(data.get("mails")).get("content"))) if (Objects.equals(String.valueOf(map(m).get("id")), String.valueOf(id))) {
                    map(m).put("markedAsReadAt", now());
                    return json(obj("token", "priloha-" + id, "content", m));
                }
                return error(404, "Zpráva nebyla nalezena.");
            }
            case "payments": {
                Map<String, Object> j = map(r.json);
                // After normalize a whole amount is a Long, so 100 passes while 100.5, a string or
                // 0 is refused.
                if (!(j.get("amount") instanceof Long a) || a <= 0) return error(400, "Částka musí být kladná.");
                long idvs = ++counter;
                Map<String, Object> p = obj("amount", j.get("amount"), "currency", "CZK", "gateway", "STUB", "gatewayId", "GW" + idvs, "idvs", idvs,
                        "paymentCallback", baseUrl() + "platba/hotovo", "paymentUrl", baseUrl() + "platba/" + idvs, "productName", j.get("productName"),
                        "state", "PAID", "timeCreated", now(), "paymentDate", now().substring(0, 10), "userId", j.get("userId"));
                // Stored under the idvs as a string, which is the id payments/<id> looks up.
                map(data.computeIfAbsent("payments", k -> new LinkedHashMap<>())).put(String.valueOf(idvs), p);
                return json(p);
            }
            default:
        }
        // Generic data is kept per path key and then per rc.
        Map<String, Object> byRc = map(data.get(key));
        // GET and these four keys with any method are reads answered with the rc's entry.
        if (r.method.equals("GET") || key.equals("account") || key.equals("user/detail") || key.equals("bonus-plus/transactions") || key.equals("insurance-payment")) {
            if (rc == null) return error(400, "Chybí rodné číslo pojištěnce, který patří k přihlášenému klientovi.");
            // For Bonus+ an unregistered rc gets a 200 reply with code 1 instead of an error.
            if (!byRc.containsKey(rc) && key.equals("bonus-plus/transactions")) return json(obj("code", 1L, "message", "Pojištěnec není zaregistrován do Bonus+."));
            if (!byRc.containsKey(rc)) return error(404, "Pro tohoto pojištěnce nejsou data.");
            return json(byRc.get(rc));
        }
        // Every other post is a request (reclamation, question, change, ...): stored, answered with a reference number.
        if (r.json == null || map(r.json).isEmpty()) return error(400, "Požadavek je prázdný.");
        long ref = ++counter;
        // Registration creates an empty transactions entry so a later bonus-plus/transactions read
        // finds the rc; putIfAbsent keeps an existing one.
        if (key.equals("bonus-plus/registration") && rc != null) map(data.computeIfAbsent("bonus-plus/transactions", k -> new LinkedHashMap<>()))
                .putIfAbsent(rc, obj("rc", rc, "aktualniStav", "0", "pripsaneBody", "0", "cerpaneBody", "0", "transakceList", new ArrayList<>()));
        // Each accepted request is appended to pozadavky with its path, rc, reference number and
        // body.
        list(data.computeIfAbsent("pozadavky", k -> new ArrayList<>())).add(obj("cesta", key, "rc", rc, "referencniCislo", ref, "data", r.json, "prijato", now()));
        // An odpoved object stored under the key, if any, is copied as the reply template; without
        // it the reply starts empty.
        Map<String, Object> out = map(copy(byRc.getOrDefault("odpoved", obj())));
        out.put("referencniCislo", ref);
        out.putIfAbsent("message", "Požadavek jsme přijali ke zpracování (číslo " + ref + ").");
        // These two answers also get a data list whose ids all carry the reference number.
        if (key.endsWith("doctor-question") || key.endsWith("account/reclamation")) out.put("data", List.of(obj("akceId", ref, "eklientId", c.get("eklientId"), "zasahId", ref)));
        return json(out);
    }

    private Reply bankAccounts(Req r, Map<String, Object> all, String rc) {
        // The rc's account list is created and stored when missing, so GET on a new rc returns an
        // empty list.
        List<Object> accounts = list(all.computeIfAbsent(rc, k -> new ArrayList<>()));
        Map<String, Object> j = map(r.json);
        // DELETE names the account in the query; other methods name it in the JSON body.
        Object cislo = r.method.equals("DELETE") ? r.q("cislo") : j.get("cislo");
        // A new account (POST) comes without cislo: the server numbers it.
        if (r.method.equals("POST") && cislo == null && j.get("ucet") != null) j.put("cislo", cislo = String.valueOf(++counter));
        if (!r.method.equals("GET")) {
            // Every write needs cislo, and every write except DELETE also needs kodBanky.
            if (cislo == null || (!r.method.equals("DELETE") && j.get("kodBanky") == null)) return error(400, "Vyplňte číslo účtu a kód banky.");
            Object found = null;
            // Numbers are compared as strings; if several accounts match, the last one wins.
            for (Object a : accounts) if (String.valueOf(map(a).get("cislo")).equals(String.valueOf(cislo))) found = a;
            if (r.method.equals("POST") && found != null) return error(409, "Tento účet už je evidován.");
            if (!r.method.equals("POST") && found == null) return error(404, "Účet nebyl nalezen.");
            // An update removes the old account and adds the new one at the end, so list order
            // changes.
            if (found != null) accounts.remove(found);
            // The stored account is a copy of the body with valid defaulting to true.
            if (!r.method.equals("DELETE")) { Map<String, Object> a = new LinkedHashMap<>(j); a.putIfAbsent("valid", true); accounts.add(a); }
        }
        return json(obj("data", accounts));
    }

    private Reply paymentStatus(Map<String, Object> data, String id) {
        Object p = map(data.get("payments")).get(id);
        return p == null ? error(404, "Platba nebyla nalezena.") : json(p);
    }

    private Reply attachment(Map<String, Object> data, String token) {
        // The id is the token with "priloha-" removed.
        String id = token.replace("priloha-", "");
        for (Object m : list(map(data.get("mails")).get("content"))) if (String.valueOf(map(m).get("id")).equals(id)) {
            // The same minimal PDF with zero pages is sent for every message that exists.
            String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Count 0/Kids[]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
            return new Reply(200, "application/pdf", pdf.getBytes(StandardCharsets.ISO_8859_1));
        }
        return error(404, "Příloha nebyla nalezena.");
    }

    // ------------------------------------------------------------------ registration API (/api/reg/)

    private Reply reg(Req r, String path) {
        // Drafts live in public.json's tree, keyed by hash, and last until a new instance.
        Map<String, Object> drafts = map(pub.computeIfAbsent("registrationDrafts", k -> new LinkedHashMap<>()));
        switch (path) {
            case "registration/draft": {
                Object d = drafts.get(r.q("hash"));
                return d == null ? error(404, "Rozpracovaná registrace nebyla nalezena.") : json(obj("data", d, "status", "OK"));
            }
            case "registration": {
                Map<String, Object> errors = new LinkedHashMap<>();
                // The four fields come from the form, so the top-level fields of a JSON body count
                // too; blank values are refused.
                for (String f : new String[]{"name", "surname", "rc", "email"}) if (r.f(f) == null || r.f(f).isBlank()) errors.put(f, "Povinný údaj.");
                // Validation errors come back with HTTP 200 and status 400 inside the body.
                if (!errors.isEmpty()) return json(obj("attributesErrors", errors, "error", "Formulář obsahuje chyby.", "status", 400L));
                // Example: rc "123" with counter 1000 gives md5("1231001"); the rising counter
                // makes each hash different.
                String hash = md5(r.f("rc") + (++counter));
                Map<String, Object> draft = obj("hash", hash, "data", new LinkedHashMap<>(r.form));
                drafts.put(hash, draft);
                return json(obj("status", 200L, "data", draft));
            }
            case "registration/sign": {
                Map<String, Object> d = map(drafts.get(r.f("hash")));
                if (d.isEmpty()) return error(404, "Rozpracovaná registrace nebyla nalezena.");
                // Signing merges the form fields into the draft data and stamps signed; the hash
                // is read from the form.
                map(d.get("data")).putAll(r.form);
                map(d.get("data")).put("signed", now());
                return json(obj("status", 200L, "data", d));
            }
            default: return error(404, "Neznámá adresa.");
        }
    }

    // ------------------------------------------------------------------ drug interactions (/interakce/)

    private Reply interactions(Req r, String path) {
        // Every ids value of the query is kept, so ids=1&ids=2 gives both.
        List<String> ids = r.query.getOrDefault("ids", List.of());
        List<Object> out = new ArrayList<>();
        switch (path) {
            case "drugs": {
                String text = Objects.toString(r.q("text"), "").toLowerCase(Locale.ROOT);
                // count defaults to 30; a value that is not a number throws and ends as a 500
                // reply.
                int count = Integer.parseInt(Objects.toString(r.q("count"), "30"));
                // A case-insensitive substring match on Name in file order; an empty text matches
                // every drug up to count.
                for (Object d : list(interactions.get("drugs"))) if (out.size() < count && String.valueOf(map(d).get("Name")).toLowerCase(Locale.ROOT).contains(text)) out.add(d);
                return json(out);
            }
            case "food":
                for (Object f : list(interactions.get("food"))) if (ids.contains(String.valueOf(map(f).get("DrugId")))) out.add(f);
                return json(out);
            case "interactions":
                for (Object i : list(interactions.get("interactions")))
                    if (ids.contains(String.valueOf(map(i).get("DrugId1"))) && ids.contains(String.valueOf(map(i).get("DrugId2")))) out.add(i);
                return json(out);
            default:
                if (path.startsWith("description/")) {
                    // "description/" is twelve characters, so the rest of the path is the key.
                    Object d = map(interactions.get("descriptions")).get(path.substring(12));
                    return d == null ? error(404, "Popis interakce nebyl nalezen.") : json(d);
                }
                return error(404, "Neznámá adresa.");
        }
    }

    // ------------------------------------------------------------------ web pages

    private Reply page(String path) {
        Map<String, Object> pages = map(web.get("pages"));
        if (path.startsWith("staticke/")) {
            // Example: "staticke/abc_bw.html" gives type "abc_bw", and the lookup uses "abc", so
            // the _bw variant serves the same page.
            String type = path.substring(9).replace(".html", "");
            Map<String, Object> p = map(map(pub.get("staticke")).get(type.replace("_bw", "")));
            if (p.isEmpty()) return new Reply(404, "text/html; charset=utf-8", "<html><body>Stránka nenalezena</body></html>".getBytes(StandardCharsets.UTF_8));
            return html(String.valueOf(p.get("title")), String.valueOf(p.get("html")));
        }
        Map<String, Object> p = map(pages.get(path));
        // Any other unknown path gets a 200 page with a generic title, so no link the app opens
        // fails.
        if (p.isEmpty()) p = obj("title", "Stránka " + path, "html", "<p>Obsah webu pojišťovny (stránka zástupného serveru).</p>");
        return html(String.valueOf(p.get("title")), String.valueOf(p.get("html")));
    }
}
