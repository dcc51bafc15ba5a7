/*
 * Stand-in for the school's server (API site, web site, update host and file store), which cannot
 * be had here. It runs inside the JVM that runs the app, on a free port of 127.0.0.1, and the app
 * reaches it through its own site setting (file api_site, as the server switcher writes it). Sign-in checks the accounts
 * that a run gives it; every other path is a route of routes.txt beside this file, over one
 * generic store: what a write path sends is kept with an id, its owner and a time, and the read
 * paths give back what was kept. Nothing is answered that was not written or given. Its file
 * store also stands in for the CDN's fixed hosts (/down/f:<id>/...), which a run reaches through
 * the JVM's http proxy setting (ServerRun.start). The update
 * host's /cgi-bin/update (reached through the app's setting update_host) offers the newest of the
 * releases that a run gives.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SchoolServer {
    /** Fields that every request carries and that no item keeps. */
    private static final List<String> COMMON = Arrays.asList("gid", "passport", "src", "ver", "_prd_cid",
            "oemid", "lang", "uuid", "token", "log_tm", "page", "limit", "device_name", "device_model", "auto",
            "export", "ttl", "sign");

    private static SchoolServer current;
    /** A name's pinyin as the app's search and letters read it: lower case, no tone marks, ü as v. */
    private static final HanyuPinyinOutputFormat PINYIN = new HanyuPinyinOutputFormat();

    static {
        PINYIN.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        PINYIN.setVCharType(HanyuPinyinVCharType.WITH_V);
        try { // its table read once as the stand-in starts, not while the app waits for a member list
            PinyinHelper.toHanyuPinyinStringArray('\u4e2d', PINYIN);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    private final HttpServer http;
    private final Map<String, List<JSONObject>> store = new HashMap<>();
    private final Map<String, List<String[]>> routes = new LinkedHashMap<>();
    private final Map<String, Long> passports = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<Long, byte[]> files = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private long nextId = 1001;
    /** The id of the item that the route's last add line kept ($last). */
    private Object last;
    /** The signed-in uid of the request being answered (a reply's >f=$me). */
    private Long asker;
    /** The fields of the request being answered (a shown join's ?p). */
    private Map<String, String> asked = new HashMap<>();

    private SchoolServer(File routeFile) throws IOException {
        for (String line : Files.readAllLines(routeFile.toPath(), StandardCharsets.UTF_8)) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            String[] tokens = trimmed.split("\\s+(?=([^']*'[^']*')*[^']*$)"); // a 'quoted text' keeps its spaces
            routes.computeIfAbsent(tokens[0], k -> new ArrayList<>()).add(tokens);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        // requests are answered side by side, as a server does (a video streams while the notes load); the store
        // takes one change at a time (handle's answer, and every public member, hold the stand-in's lock)
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "school-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts a fresh stand-in with the routes of stubs/server/routes.txt (the previous one stops). */
    public static synchronized SchoolServer start() throws IOException {
        if (current != null) {
            current.http.stop(0);
        }
        current = new SchoolServer(new File(System.getProperty("user.dir"), "stubs/server/routes.txt"));
        return current;
    }

    /** The running stand-in, or null. */
    public static synchronized SchoolServer current() {
        return current;
    }

    /** Its address, e.g. http://127.0.0.1:40123; the API and the web site are both served there. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The site setting in the form that SiteBean.parse reads: "api,web". */
    public String site() {
        return url() + "," + url();
    }

    // ---- what a run gives the stand-in

    /** Adds an account that may sign in; fields are the user's own (nick, icon, group_role, ...); nick and nickname name it alike; icon is "" when not given; hqid, its home, an id of its own; an account named by a mobile number keeps it as its mobile. */
    public synchronized JSONObject addAccount(String account, String password, Object... fields) {
        JSONObject user = put("user", fields);
        set(user, "account", account);
        set(user, "password", md5(password));
        if (!user.has("nick")) {
            set(user, "nick", user.has("nickname") ? user.opt("nickname") : account);
        }
        if (!user.has("nickname")) { // the name that the app keeps for the account (the web pages' user name)
            set(user, "nickname", user.opt("nick"));
        }
        if (!user.has("icon")) { // a person's picture, empty when none was given (lists read it as always there)
            set(user, "icon", "");
        }
        if (!user.has("hqid")) { // the home page's own id, where its posts are written (as a group's feed is its qid)
            set(user, "hqid", nextId++);
        }
        if (!user.has("mobile") && account.matches("1\\d{10}")) { // an account named by its mobile number has it bound, so it may post
            set(user, "mobile", account);
        }
        return user;
    }

    /** Keeps an item in a collection, as a write path would; fields are name, value pairs. */
    public synchronized JSONObject put(String collection, Object... fields) {
        JSONObject item = new JSONObject();
        set(item, "id", nextId++);
        set(item, "ctime", System.currentTimeMillis() / 1000);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            set(item, String.valueOf(fields[i]), fields[i + 1]);
        }
        items(collection).add(item);
        return item;
    }

    /** The items kept in a collection, oldest first. */
    public synchronized List<JSONObject> items(String collection) {
        return store.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** A page of the web site, served at its path. */
    public synchronized void page(String path, String html) {
        pages.put(path, html);
    }

    /** The last verification code sent to a contact (what the user would read from the message). */
    public synchronized String code(String contact) {
        return codes.get(contact);
    }

    /** Keeps an uploaded file and returns its id. */
    public synchronized long keepFile(byte[] data) {
        long id = nextId++;
        files.put(id, data);
        return id;
    }

    public synchronized byte[] file(long id) {
        return files.get(id);
    }

    /** The paths requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            log.add(path);
            if (path.startsWith("/v") || path.startsWith("/api/")) {
                reply = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/cgi-bin/update")) {
                reply = update(number(params.get("build"), 0)).getBytes(StandardCharsets.UTF_8);
                contentType = "text/xml; charset=utf-8";
            } else if (pages.containsKey(path)) {
                reply = pages.get(path).getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else if (path.startsWith("/cdn/down/f:") || path.startsWith("/down/f:")) { // the CDN hosts' own paths too
                reply = kept(path.substring(path.indexOf("/f:") + 3).split("/")[0]);
                contentType = "application/octet-stream";
            } else {
                reply = null;
            }
        }
        if (reply == null) {
            System.out.println("[server] nothing at " + path);
            status = 404;
            reply = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (exchange.getRequestMethod().equals("HEAD")) { // its headers alone, with the length of what a GET gives (a downloader asks it so)
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * The update host's answer: the release with the highest build above the asking one (items of
     * collection "release" that the run gives: build, url, fileid, desc, force), or an empty body
     * when there is none.
     */
    private String update(int build) {
        JSONObject newest = null;
        for (JSONObject release : items("release")) {
            if (release.optLong("build") > Math.max(build, newest == null ? 0 : newest.optLong("build"))) {
                newest = release;
            }
        }
        if (newest == null) {
            return "";
        }
        return "<update force=\"" + newest.optInt("force") + "\"><file url=\"" + xml(newest.optString("url"))
                + "\" fileid=\"" + xml(newest.optString("fileid")) + "\"/><desc>" + xml(newest.optString("desc")) + "</desc></update>";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private JSONObject answer(String path, Map<String, String> params) {
        JSONObject reply = new JSONObject();
        List<String[]> found = routes.get(path);
        if (found == null) {
            System.out.println("[server] no route " + path + " " + params.keySet());
            return error(404, "no route " + path);
        }
        Long me = passports.get(params.get("passport"));
        asker = me;
        asked = params;
        set(reply, "errcode", 0);
        set(reply, "msg", "");
        try {
            for (String[] route : found) {
                JSONObject error = run(route, params, me, reply);
                if (error != null) {
                    return error;
                }
            }
        } catch (JSONException e) {
            return error(500, e.getMessage());
        }
        return reply;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject reply = new JSONObject();
        set(reply, "errcode", code);
        set(reply, "msg", msg);
        return reply;
    }

    // ---- routes: path action collection reply rule...

    private JSONObject run(String[] route, Map<String, String> params, Long me, JSONObject reply) throws JSONException {
        String action = route[1];
        String collection = route[2];
        String key = route[3];
        List<String> rules = Arrays.asList(route).subList(4, route.length);
        if (me == null && !Arrays.asList("login", "code", "check", "ok", "no").contains(action) && !rules.contains("open")) {
            return error(-10, "not signed in");
        }
        switch (action) {
            case "login":
                return login(params, reply);
            case "code": {
                String contact = contact(rules, params, me);
                if (contact == null) { // nowhere to send it, e.g. an account with no mobile
                    return error(10, "no contact");
                }
                String code = String.valueOf(100000 + (nextId++ % 900000));
                for (String rule : rules) { // digits=n: a code of n digits, as the screen's boxes take it
                    code = rule.startsWith("digits=") ? code.substring(6 - number(rule.substring(7), 6)) : code;
                }
                codes.put(contact, code);
                int exist = 0;
                for (JSONObject user : items("user")) {
                    exist |= contact.equals(user.optString("account")) ? 1 : 0;
                }
                reply.put("account_exist", exist); // a code log-in offers the sign-up terms only to a new account
                return null;
            }
            case "check": {
                String contact = String.valueOf(contact(rules, params, me));
                String code = params.get("code");
                for (String rule : rules) { // code=f: the request's field f holds the code
                    code = rule.startsWith("code=") ? params.get(rule.substring(5)) : code;
                }
                return code != null && code.equals(codes.get(contact)) ? null : error(2, "Wrong verification code");
            }
            case "ok": // its rules f='text' write the reply's field f, e.g. the message that the app shows
                for (String rule : rules) { // ?f=p: the request's f, when it gives none, is p (of a list, its first) for the path's next lines
                    String f = rule.startsWith("?") ? rule.substring(1, rule.indexOf('=')) : null;
                    Object v = f != null && params.getOrDefault(f, "").isEmpty() ? eval(rule.substring(rule.indexOf('=') + 1), params, me, null) : null;
                    v = v instanceof JSONArray ? ((JSONArray) v).opt(0) : v;
                    if (v != null) {
                        params.put(f, String.valueOf(v));
                    }
                }
                apply(reply, rules, params, me);
                return null;
            case "no": // refused, e.g. a sign-in with another service: its rule !msg='text' gives the message
                return error(1, rules.stream().filter(rule -> rule.startsWith("!msg=")).map(rule -> String.valueOf(eval(rule.substring(5), params, me, null))).findFirst().orElse("refused"));
            case "need": // a request without one of the rules' fields is refused, e.g. a friend request with no message
                for (String rule : rules) {
                    if (params.get(rule) == null || params.get(rule).isEmpty()) {
                        return error(1, rule + " needed");
                    }
                }
                return null;
            case "add": {
                // rule *f: one item for each element of the request's list f, the element's fields with the request's
                String each = null;
                for (String rule : rules) {
                    each = rule.startsWith("*") ? rule.substring(1) : each;
                    if (rule.startsWith("'") && rule.indexOf("==") > 0 && !asks(rule, params, me, null)) { // 'v'==p: the line adds only then
                        return null;
                    }
                }
                String[] nested = each == null ? new String[] {null} : each.split("\\.");
                Object elements = each == null ? new JSONArray().put(new JSONObject()) : value(first(params, nested[0]));
                if (nested.length == 1 && !(elements instanceof JSONArray) && !first(params, nested[0]).isEmpty()) {
                    // *f of a text "12,34": one item for each of its values, holding that value as f
                    elements = new JSONArray(Arrays.asList(first(params, nested[0]).split(",")));
                }
                if (nested.length > 1 && elements instanceof JSONArray) { // *f.g: a score of each subject of each student
                    elements = inner((JSONArray) elements, nested[1], false);
                }
                Object kept = null;
                for (int i = 0; elements instanceof JSONArray && i < ((JSONArray) elements).length(); i++) {
                    JSONObject item = put(collection);
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (!COMMON.contains(e.getKey()) && !e.getKey().equals(nested[0])) {
                            set(item, e.getKey(), value(e.getValue()));
                        }
                    }
                    JSONObject element = ((JSONArray) elements).optJSONObject(i);
                    for (java.util.Iterator<String> names = element == null ? null : element.keys(); names != null && names.hasNext(); ) {
                        String name = names.next();
                        item.put(name, element.get(name));
                    }
                    if (each != null && element == null) { // a plain value of f (a group of "12,34")
                        item.put(nested[0], value(String.valueOf(((JSONArray) elements).opt(i)).trim()));
                    }
                    set(item, "owner", me);
                    set(item, "ctime", System.currentTimeMillis() / 1000);
                    apply(item, rules, params, me);
                    give(reply, key, item, rules);
                    kept = item.get("id");
                }
                last = kept == null ? last : kept; // $last in the line's own rules stays the previous line's item
                return null;
            }
            case "list": {
                List<JSONObject> all = select(collection, rules, params, me);
                for (String rule : rules) { // -f: in order of their number f, highest first (a test's papers by their score); +f: lowest first
                    if (rule.matches("[-+]\\w+")) {
                        int order = rule.startsWith("-") ? 1 : -1;
                        all.sort((a, b) -> order * Double.compare(b.optDouble(rule.substring(1), 0), a.optDouble(rule.substring(1), 0)));
                    }
                    if (rule.matches("=\\w+")) { // =f: one item for each value of f, e.g. a subject of several classes
                        java.util.Set<String> seen = new java.util.HashSet<>();
                        all.removeIf(item -> !seen.add(item.optString(rule.substring(1))));
                    }
                    if (rule.matches("\\w+>0")) { // f>0: only the items whose shown f is above 0, e.g. the people who liked a member's posts
                        List<JSONObject> above = new ArrayList<>();
                        for (JSONObject item : all) {
                            if (shown(item, rules).optDouble(rule.substring(0, rule.length() - 2), 0) > 0) {
                                above.add(item);
                            }
                        }
                        all = above;
                    }
                }
                String[] grouped = key.split("/");
                if (grouped.length > 1 && grouped[1].startsWith("week:")) { // "name/week:f": a list of the items' weeks (weeks)
                    all = weeks(all, grouped[1].substring(5));
                    grouped = new String[] {grouped[0]};
                }
                if (grouped.length > 1) { // "name/field": an object of the items' lists by their field
                    String[] by = grouped[1].replace("#", "").split("\\.", 2);
                    JSONObject map = new JSONObject();
                    for (JSONObject item : all) {
                        JSONObject shown = shown(item, rules);
                        String at = shown.optString(by[0]); // as shown, e.g. a reader's own state of a group
                        if (by.length > 1) { // "name/field.v": their v by their field, e.g. a pinned group's time by its id; .*: the item itself
                            map.put(at, by[1].equals("*") ? shown : item.opt(by[1]));
                            continue;
                        }
                        map.put(at, map.has(at) ? map.getJSONArray(at) : new JSONArray());
                        map.getJSONArray(at).put(shown);
                    }
                    // "name/#field": also each place from 0 up to the highest, an empty object where none is kept (a group's
                    // timetable reads "0" up to the count of places); each place filled in adds one to the count
                    for (int at = 0; grouped[1].startsWith("#") && at < map.length(); at++) {
                        if (!map.has(String.valueOf(at))) {
                            map.put(String.valueOf(at), new JSONObject());
                        }
                    }
                    reply.put(grouped[0], map);
                    return null;
                }
                String[] named = grouped[0].split(":");
                if (named.length > 1 && named[1].equals("#")) { // name:#: the count of the items, e.g. a channel's pinned posts
                    reply.put(named[0], all.size());
                    return null;
                }
                if (named.length > 1 && named[1].equals("*")) { // name:*: the first item, none when there is none (a member's last week)
                    if (!all.isEmpty()) {
                        reply.put(named[0], shown(all.get(0), rules));
                    }
                    return null;
                }
                int limit = number(params.get("limit"), all.size());
                for (String rule : rules) { // limit=f: a page as large as the request's field f says (an album's old_count)
                    limit = rule.startsWith("limit=") ? number(params.get(rule.substring(6)), limit) : limit;
                }
                int page = Math.max(1, number(params.get("page"), 1));
                String[] element = named[0].split("[\\[=\\]]");
                if (element.length == 3) { // name[f=v]: an element of list name, f v, the items' total and a page of them under name (a search's kind)
                    JSONArray found = new JSONArray();
                    for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
                        found.put(shown(all.get(i), rules));
                    }
                    if (!all.isEmpty()) { // none when there are none
                        reply.put(element[0], (reply.has(element[0]) ? reply.getJSONArray(element[0]) : new JSONArray())
                                .put(new JSONObject().put(element[1], value(element[2])).put("total", all.size()).put(element[0], found)));
                    }
                    return null;
                }
                // a path's list lines under one name join into one list, e.g. one channel's items kept in two collections
                boolean joined = reply.has(named[0]);
                JSONArray array = joined ? reply.getJSONArray(named[0]) : new JSONArray();
                for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
                    array.put(named.length > 1 ? (named[1].startsWith("'") ? named[1].replace("'", "")
                            : named[1].startsWith("[") ? row(shown(all.get(i), rules), named[1]) : all.get(i).opt(named[1])) : shown(all.get(i), rules));
                }
                reply.put(named[0], array);
                if (joined || !reply.has("count")) { // total and count are the path's first list's (the groups, not the teams after them)
                    reply.put("total", (joined ? reply.optInt("total") : 0) + all.size());
                    reply.put("count", array.length());
                }
                return null;
            }
            case "get": {
                List<JSONObject> all = new ArrayList<>();
                for (String one : collection.split("\\|")) { // a|b: from the first of the collections that holds one, e.g. a post or a notice
                    all = all.isEmpty() ? select(one, rules, params, me) : all;
                }
                if (all.isEmpty() && rules.contains("!else")) { // !else: the path's next lines answer instead (a home's id: no group is kept)
                    return null;
                }
                if (all.isEmpty()) { // a rule !msg='text' names the refusal, e.g. a wrong password; !errcode=n its code
                    String refusal = "not found";
                    int code = 404;
                    for (String rule : rules) {
                        refusal = rule.startsWith("!msg=") ? String.valueOf(eval(rule.substring(5), params, me, null)) : refusal;
                        code = rule.startsWith("!errcode=") ? number(rule.substring(9), code) : code;
                    }
                    return error(code, refusal);
                }
                give(reply, key, all.get(0), rules);
                return rules.contains("!else") ? reply : null; // found with !else: the answer, the path's next lines passed over
            }
            case "upsert":
            case "set": {
                // *f (*f.g): the line once for each element of the request's JSON list f (of list g of each), its fields (the
                // outer element's, then the inner one's) read as request fields, e.g. the students whose marks changed
                String each = rules.stream().filter(rule -> rule.startsWith("*")).findFirst().orElse(null);
                String[] nested = each == null ? null : each.substring(1).split("\\.");
                Object outer = each == null ? null : value(first(params, nested[0]));
                JSONArray elements = !(outer instanceof JSONArray) ? new JSONArray()
                        : nested.length > 1 ? inner((JSONArray) outer, nested[1], true) : (JSONArray) outer;
                for (int i = 0; i < elements.length(); i++) {
                    Map<String, String> one = new LinkedHashMap<>(params);
                    JSONObject element = elements.getJSONObject(i);
                    for (java.util.Iterator<String> names = element.keys(); names.hasNext(); ) {
                        String name = names.next();
                        one.put(name, String.valueOf(element.get(name)));
                    }
                    run(Arrays.stream(route).filter(rule -> !rule.equals(each)).toArray(String[]::new), one, me, reply);
                }
                if (each != null) {
                    return null;
                }
                for (int r = 4; action.equals("upsert") && r < route.length; r++) {
                    // an upsert's f^=p: one upsert for each element of list p (f equal to it), e.g. a group's
                    // conversation in each member's chat list
                    int among = route[r].startsWith(">") ? -1 : route[r].indexOf("^=");
                    Object list = among > 0 ? eval(route[r].substring(among + 2), params, me, null) : null;
                    for (int i = 0; list instanceof JSONArray && i < ((JSONArray) list).length(); i++) {
                        String[] one = route.clone();
                        one[r] = route[r].substring(0, among) + "=='" + ((JSONArray) list).opt(i) + "'";
                        run(one, params, me, reply);
                    }
                    if (among > 0) {
                        return null;
                    }
                }
                List<JSONObject> all = select(collection, rules, params, me);
                if (all.isEmpty() && action.equals("upsert") && filtersGiven(rules, params, me)) {
                    JSONObject item = put(collection);
                    for (String rule : rules) {
                        int at = rule.indexOf("==");
                        if (at > 0 && !rule.startsWith("'")) {
                            item.put(rule.substring(0, at), eval(rule.substring(at + 2), params, me, item));
                        }
                    }
                    all.add(item);
                }
                for (JSONObject item : all) {
                    apply(item, rules, params, me);
                    give(reply, key, item, rules);
                }
                return null;
            }
            case "del": { // a>b: what leaves a is kept in b, e.g. a deleted post in its writer's recycle bin
                String[] from = collection.split(">");
                List<JSONObject> gone = select(from[0], rules, params, me);
                items(from[0]).removeAll(gone);
                if (from.length > 1) {
                    items(from[1]).addAll(gone);
                }
                return null;
            }
            case "file": { // the rows that list gives for the reply [a|b], one a line, kept as a text file: its fileid, file_name (rule name=p) and url
                String[] listed = route.clone();
                listed[1] = "list";
                listed[3] = "rows:" + key;
                JSONObject rows = new JSONObject();
                run(listed, params, me, rows);
                JSONArray lines = rows.getJSONArray("rows");
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < lines.length(); i++) {
                    JSONArray row = lines.getJSONArray(i);
                    for (int k = 0; k < row.length(); k++) {
                        text.append(k == 0 ? "" : "\t").append(row.get(k));
                    }
                    text.append('\n');
                }
                long id = keepFile(text.toString().getBytes(StandardCharsets.UTF_8));
                String name = rules.stream().filter(rule -> rule.startsWith("name=")).map(rule -> String.valueOf(eval(rule.substring(5), params, me, null))).findFirst().orElse(id + ".txt");
                reply.put("fileid", String.valueOf(id)).put("file_name", name).put("url", address(id));
                return null;
            }
            default:
                return error(500, "unknown action " + action);
        }
    }

    private JSONObject login(Map<String, String> params, JSONObject reply) throws JSONException {
        String account = params.get("account");
        JSONObject user = null;
        for (JSONObject item : items("user")) {
            if (account != null && (account.equals(item.optString("account")) || account.equals(item.optString("id")))) {
                user = item;
            }
        }
        String code = params.get("code");
        boolean codeOk = code != null && code.equals(codes.get(account));
        if (user == null && codeOk) {
            user = addAccount(account, UUID.randomUUID().toString(), "new_user", 1);
        }
        String password = params.getOrDefault("password", ""); // as kept, or in plain text (a password check, a sign-up)
        if (user == null || !(codeOk || user.optString("password").equals(password) || user.optString("password").equals(md5(password)))) {
            return error(2, "Wrong account or password");
        }
        String passport = UUID.randomUUID().toString().replace("-", "");
        passports.put(passport, user.getLong("id"));
        for (java.util.Iterator<String> names = user.keys(); names.hasNext(); ) {
            String name = names.next();
            if (!name.equals("password")) {
                reply.put(name, user.get(name));
            }
        }
        reply.put("uid", user.getLong("id"));
        if (params.get("uuid") != null) { // the device signing in is kept as the account's, with its name, model and last sign-in (ms)
            JSONObject device = null;
            for (JSONObject item : items("device")) {
                device = item.optLong("owner") == user.getLong("id") && params.get("uuid").equals(item.optString("uuid")) ? item : device;
            }
            device = device != null ? device : put("device", "owner", user.getLong("id"), "uuid", params.get("uuid"));
            device.put("name", params.getOrDefault("device_name", "")).put("model", params.getOrDefault("device_model", ""))
                    .put("last_login_time", System.currentTimeMillis());
        }
        int unread = 0; // the account's system messages not yet read (reading the list marks them read: routes.txt)
        for (JSONObject message : items("sysmsg")) {
            unread += message.optLong("to") == user.getLong("id") && message.optInt("read") != 1 ? 1 : 0;
        }
        reply.put("reminder", new JSONObject().put("system_notify_count", unread));
        // when the account's friends and its own data last changed (the newest of its own, its friends' and its friend
        // requests' times), which the app compares with the previous log-in's to fetch them again (CheckLastTime)
        long friends = user.optLong("ctime");
        for (JSONObject other : items("user")) {
            JSONArray of = other.optJSONArray("friends");
            friends = of != null && indexOf(of, user.get("id")) >= 0 ? Math.max(friends, other.optLong("ctime")) : friends;
        }
        for (JSONObject message : items("sysmsg")) {
            boolean mine = message.optInt("type") == 11 && (message.optLong("to") == user.getLong("id") || message.optLong("uid") == user.getLong("id"));
            friends = mine ? Math.max(friends, message.optLong("ctime")) : friends;
        }
        reply.put("user_time", new JSONObject().put("friend", friends).put("personal", user.optLong("ctime")));
        reply.put("oldpasswd", user.optString("password"));
        reply.put("passport", passport);
        reply.put("token", passport);
        reply.put("ts", System.currentTimeMillis() / 1000);
        return null;
    }

    /** 'v'==p: the request's p is v ('' when it gives none); 'v|w'==p: v or w. */
    private boolean asks(String rule, Map<String, String> params, Long me, JSONObject item) {
        int at = rule.indexOf("==");
        return Arrays.asList(rule.substring(1, at - 1).split("\\|", -1)).contains(java.util.Objects.toString(eval(rule.substring(at + 2), params, me, item), ""));
    }

    /**
     * Items of the collection that the rules' filters (f==p, f?=p or f|g?=p or f%?=p, f~=p or f!~=p, f%=p, f^=p or f!^=p, f@=p,n) let through, newest first; 'text'==p
     * lets all through when the request's p is text (e.g. a list of who signed or of who did not, as the request asks).
     * f@=p,n pages from an anchor, as a chat's history is read from a line: the items whose number f is above p when
     * n (a request field or a value) is positive, below it when n is negative; with no anchor (p absent or 0) or no n, every item.
     */
    private List<JSONObject> select(String collection, List<String> rules, Map<String, String> params, Long me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items(collection)) {
            boolean keep = true;
            for (String rule : rules) {
                int at = rule.indexOf("==");
                int in = rule.indexOf("~=");
                int part = rule.indexOf("%=");
                int given = rule.indexOf("?=");
                int among = rule.startsWith(">") ? -1 : rule.indexOf("^=");
                int beyond = rule.startsWith(">") ? -1 : rule.indexOf("@=");
                if (beyond > 0) { // f@=p,n: the items on one side of an anchor
                    String[] anchor = rule.substring(beyond + 2).split(",");
                    Object from = eval(anchor[0], params, me, item);
                    Object side = eval(anchor[1], params, me, item);
                    long mark = from instanceof Number ? ((Number) from).longValue() : 0;
                    long sign = side instanceof Number ? Long.signum(((Number) side).longValue()) : 0;
                    keep &= mark <= 0 || sign == 0 || Long.signum(item.optLong(rule.substring(0, beyond)) - mark) == sign;
                } else if (among > 0) { // f^=p: f is one of the elements of list p, e.g. the users among a homework's receivers; f!^=p: it is not
                    Object list = eval(rule.substring(among + 2), params, me, item);
                    boolean not = rule.charAt(among - 1) == '!';
                    keep &= list instanceof JSONArray && indexOf((JSONArray) list, item.opt(rule.substring(0, not ? among - 1 : among))) >= 0 != not;
                } else if (at > 0 && rule.startsWith("'")) {
                    keep &= asks(rule, params, me, item);
                } else if (given > 0) { // f|g?=p: f or g equals p, e.g. a person found by account or by name
                    Object want = eval(rule.substring(given + 2), params, me, item);
                    boolean any = false;
                    for (String field : rule.substring(0, given).split("\\|")) { // f%?=p: f contains it (a search's keyword)
                        any |= field.endsWith("%") ? item.optString(field.substring(0, field.length() - 1)).contains(String.valueOf(want)) : String.valueOf(want).equals(item.optString(field));
                    }
                    keep &= want == null || any;
                } else if (at > 0) {
                    Object want = eval(rule.substring(at + 2), params, me, item);
                    String field = rule.substring(0, at); // week:f: the week of the day that f holds, e.g. the roll calls of a week
                    keep &= want != null && String.valueOf(want).equals(field.startsWith("week:") ? week(item.optString(field.substring(5)))
                            : java.util.Objects.toString(path(item, field), "")); // a.b: along a path, e.g. a group's live_class.course_id
                } else if (in > 0) {
                    Object want = eval(rule.substring(in + 2), params, me, item);
                    boolean not = rule.charAt(in - 1) == '!'; // f!~=p: list f does not hold p (a group the reader archived, a line the reader deleted)
                    Object f = item.opt(rule.substring(0, not ? in - 1 : in)); // a value or a text "12,34" holds its values (a notice's classes)
                    JSONArray array = f instanceof JSONArray ? (JSONArray) f : f == null ? null : new JSONArray(Arrays.asList(String.valueOf(f).split(",")));
                    boolean holds = array != null && (indexOf(array, want) >= 0 || want instanceof String // a text p "12,34": one of its values
                            && Arrays.stream(((String) want).split(",")).anyMatch(v -> indexOf(array, v.trim()) >= 0));
                    keep &= not != holds;
                } else if (part > 0) {
                    Object want = eval(rule.substring(part + 2), params, me, item);
                    keep &= want != null && !String.valueOf(want).isEmpty() && item.optString(rule.substring(0, part)).contains(String.valueOf(want));
                }
            }
            if (keep) {
                out.add(0, item);
            }
        }
        return out;
    }

    /** Writes the rules' assignments into the item: f=p (a list or object p as a copy), f+=p (add to a list, a number or an amount kept as text), f-=p, list[a=p].g+=v, f++, f--. */
    private void apply(JSONObject item, List<String> rules, Map<String, String> params, Long me) throws JSONException {
        for (String rule : rules) {
            if (rule.startsWith(">") || rule.startsWith("!") || rule.startsWith("?") || rule.contains("==") || rule.contains("~=") || rule.contains("%=") || rule.contains("?=") || rule.contains("^=") || rule.contains("@=")) {
                continue;
            }
            if (rule.endsWith("++") || rule.endsWith("--")) {
                String field = rule.substring(0, rule.length() - 2);
                int step = rule.endsWith("++") ? 1 : -1;
                int at = field.indexOf('[');
                if (at > 0) { // list[p].f++: field f of the elements of list at the indexes p names, e.g. "0,2"
                    JSONArray list = item.optJSONArray(field.substring(0, at));
                    String name = field.substring(field.indexOf("].") + 2);
                    for (String i : String.valueOf(eval(field.substring(at + 1, field.indexOf(']')), params, me, item)).split(",")) {
                        JSONObject element = list == null ? null : list.optJSONObject(number(i.trim(), -1));
                        if (element != null) {
                            element.put(name, element.optLong(name) + step);
                        }
                    }
                    continue;
                }
                item.put(field, item.optLong(field) + step);
            } else if (rule.contains("+=") || rule.contains("-=")) {
                int at = Math.max(rule.indexOf("+="), rule.indexOf("-="));
                String field = rule.substring(0, at);
                Object v = eval(rule.substring(at + 2), params, me, item);
                int in = field.indexOf('[');
                if (in > 0) { // list[a=p].g+=v: to list g of the elements of list whose a is p, e.g. a class's album channel
                    String[] on = field.substring(in + 1, field.indexOf(']')).split("=");
                    String want = String.valueOf(eval(on[1], params, me, item));
                    List<String> inner = Arrays.asList(field.substring(field.indexOf("].") + 2) + rule.substring(at));
                    JSONArray list = item.optJSONArray(field.substring(0, in));
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject element = list.optJSONObject(i);
                        if (element != null && want.equals(element.optString(on[0]))) {
                            apply(element, inner, params, me);
                        }
                    }
                    continue;
                }
                if (rule.substring(at).matches("-=\\[\\w+=[^\\]]+\\]")) { // list-=[a=p]: takes the elements whose a is p, e.g. a label out of a group's layout
                    String[] on = rule.substring(at + 3, rule.length() - 1).split("=", 2);
                    String want = String.valueOf(eval(on[1], params, me, item));
                    JSONArray list = item.optJSONArray(field);
                    for (int i = list == null ? -1 : list.length() - 1; i >= 0; i--) {
                        if (list.optJSONObject(i) != null && want.equals(list.optJSONObject(i).optString(on[0]))) {
                            list.remove(i);
                        }
                    }
                    continue;
                }
                if (item.opt(field) instanceof Number && v instanceof Number) { // a count: add to it, take from it
                    item.put(field, item.getLong(field) + (rule.charAt(at) == '+' ? 1 : -1) * ((Number) v).longValue());
                    continue;
                }
                String amount = "-?\\d+(\\.\\d+)?";
                if (String.valueOf(item.opt(field)).matches(amount) && (v == null || String.valueOf(v).matches(amount))) {
                    // an amount kept as text ("30.00", a price): add to it, take from it (nothing when p is none)
                    if (v != null) {
                        java.math.BigDecimal by = new java.math.BigDecimal(String.valueOf(v));
                        item.put(field, new java.math.BigDecimal(String.valueOf(item.opt(field))).add(rule.charAt(at) == '+' ? by : by.negate()).toPlainString());
                    }
                    continue;
                }
                JSONArray array = item.optJSONArray(field);
                if (array == null) {
                    array = new JSONArray();
                    item.put(field, array);
                }
                JSONArray values = v instanceof JSONArray ? (JSONArray) v : new JSONArray().put(v == null ? JSONObject.NULL : v);
                for (int k = 0; k < values.length(); k++) { // a list p: each of its elements, e.g. the students who handed in
                    Object one = values.get(k);
                    int i = indexOf(array, one);
                    if (rule.charAt(at) == '+' && i < 0 && one != JSONObject.NULL) {
                        array.put(one);
                    } else if (rule.charAt(at) == '-' && i >= 0) {
                        array.remove(i);
                    }
                }
            } else if (rule.contains("=")) {
                int at = rule.indexOf('=');
                Object v = eval(rule.substring(at + 1), params, me, item);
                if (v instanceof JSONArray || v instanceof JSONObject) { // a copy, e.g. of a group's members, that the item's own rules change
                    v = v instanceof JSONArray ? new JSONArray(v.toString()) : new JSONObject(v.toString());
                }
                String[] name = rule.substring(0, at).split("\\.");
                JSONObject into = item;
                for (int k = 0; v != null && k < name.length - 1; k++) { // f.g=p: field g of object f, made when absent (a mistake's note)
                    if (into.optJSONObject(name[k]) == null) {
                        into.put(name[k], new JSONObject());
                    }
                    into = into.getJSONObject(name[k]);
                }
                if (v != null) {
                    into.put(name[name.length - 1], v);
                }
            }
        }
    }

    /** The item as a reply shows it: its fields, and each rule >f=expr shows expr's value as f (show). */
    private JSONObject shown(JSONObject item, List<String> rules) throws JSONException {
        JSONObject out = new JSONObject(item.toString());
        out.remove("password");
        for (String rule : rules) {
            if (!rule.startsWith(">")) {
                continue;
            }
            int at = rule.indexOf('=');
            String expr = rule.substring(at + 1);
            if (expr.startsWith("?") && !expr.startsWith("?*")) { // >f=?~list, >f=?#list: only on the items that keep that list (a homework's, not a post's)
                String only = expr.substring(1).split("[~#]", 2)[0]; // >f=?r~list: only to a reader whom list r holds (a homework's receivers)
                expr = expr.substring(1 + only.length());
                JSONArray readers = item.optJSONArray(only); // an item with no list r: as ?~list
                if (readers == null ? !item.has(expr.substring(1).split("\\[")[0]) : indexOf(readers, asker) < 0) {
                    continue;
                }
            }
            String[] name = rule.substring(1, at).split("\\.", 2); // f.g: field g of the object shown as f
            JSONArray each = name.length > 1 ? out.optJSONArray(name[0]) : null;
            String[] in = name.length > 1 ? name[1].split("\\.") : name;
            for (int i = 0; each != null && i < each.length(); i++) { // f.g on a list: field g of each element, read on it
                JSONObject on = each.getJSONObject(i);
                for (int k = 0; on != null && k < in.length - 1; k++) { // f.h.g: field g of the element's object h, read on h
                    on = on.optJSONObject(in[k]);
                }
                Object value = on == null ? null : show(expr, on);
                if (on != null && (value != null || !expr.startsWith("@"))) {
                    on.put(in[in.length - 1], value);
                }
            }
            if (each != null) {
                continue;
            }
            JSONObject into = name.length > 1 ? out.optJSONObject(name[0]) : out;
            Object value = show(expr, name.length > 1 && into != null ? into : item); // f.g: read on the object shown as f
            value = value == null && expr.startsWith("one:") ? item.opt(name[0]) : value; // an item with no values f keeps its own (an answer's qid)
            if (into != null && (value != null || !expr.startsWith("@"))) {
                into.put(name[name.length - 1], value);
            }
            if (expr.startsWith("one:")) { // the rules after it read f as that one value, e.g. >qun=@qun:qid
                item = new JSONObject(item.toString()).put(name[0], value);
            }
        }
        for (String rule : rules) { // -f.g: the elements of list f by their number g, highest first (a post's pinned comments)
            String[] on = rule.matches("-\\w+\\.\\w+") ? rule.substring(1).split("\\.") : null;
            JSONArray list = on == null ? null : out.optJSONArray(on[0]);
            if (list != null) {
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    sorted.add(list.getJSONObject(i));
                }
                sorted.sort((x, y) -> Double.compare(y.optDouble(on[1], 0), x.optDouble(on[1], 0)));
                out.put(on[0], new JSONArray(sorted));
            }
        }
        return out;
    }

    /**
     * A shown rule's value for the item: $me, words:f|a|b (a word for the number f), voice:f (the recording whose file id is field f: audio, duration), +*coll:...|v (a sum)
     * and ^coll:...|v (a place), #list (its size;
     * #list[a=v]: of the elements whose a is v), ~list (1 when it holds, or ~f when f is, the signed-in uid, else 0; ~list|a|b: a, else b), *coll:field
     * lists (*coll:a=b&c=d: whose a is this item's b and c its d; *coll:field|g: their fields g; *coll:field|g|v: their sums by g; ...|g|v.h: field h of the first), @coll:field embeds
     * (@coll:a=b&c=d: the one whose a is this item's b and c its d; @coll:field.g: its field g), [expr] (expr's value as the one
     * element of a list), ?*coll:... (those items, null when none), file:f (the address where the file whose id is field f is
     * served; file:f[i]: of the i-th id of f's text "12,34"), pinyin:f (the name in field f in pinyin), one:f|p|coll.g (the one of
     * f's values "12,34" that the reader reads the item under), or field g of the item.
     */
    private Object show(String expr, JSONObject item) throws JSONException {
        if (expr.equals("$me")) {
            return asker;
        } else if (expr.startsWith("'")) { // 'text': the text itself, e.g. a home's group type
            return value(expr.substring(1, expr.length() - 1));
        } else if (expr.startsWith("[") && expr.endsWith("]")) { // e.g. a report's lines as the one report of a list
            return new JSONArray().put(show(expr.substring(1, expr.length() - 1), item));
        } else if ((expr.startsWith("#*") || expr.startsWith("%*")) && expr.contains("|")) {
            // #*coll:...|g~list: for each element of the item's list, the count of those items whose g holds it (a question's
            // options, each chosen in so many answers); %*...: their share of those items, as "50%"
            int bar = expr.lastIndexOf('|');
            String[] on = expr.substring(bar + 1).split("~");
            JSONArray those = (JSONArray) show(expr.substring(1, bar), item);
            JSONArray each = item.optJSONArray(on[1]);
            JSONArray counts = each == null ? null : new JSONArray();
            for (int i = 0; each != null && i < each.length(); i++) {
                int count = 0;
                for (int k = 0; k < those.length(); k++) {
                    JSONArray held = those.getJSONObject(k).optJSONArray(on[0]);
                    count += held != null ? (indexOf(held, each.get(i)) >= 0 ? 1 : 0) : those.getJSONObject(k).optString(on[0]).equals(each.optString(i)) ? 1 : 0;
                }
                counts.put(expr.startsWith("#") ? count : (those.length() == 0 ? 0 : Math.round(count * 100.0 / those.length())) + "%");
            }
            return counts;
        } else if (expr.startsWith("#*")) { // #*coll:...: the count of those items, e.g. a class's entries
            return ((JSONArray) show(expr.substring(1), item)).length();
        } else if (expr.startsWith("+*") || expr.startsWith("^")) {
            // +*coll:...|v: the sum of the numbers v of those items (a student's marks on a test); ^coll:...|v: this item's place
            // among those items by their number v, highest first (1 + those above it; 0 when it is not among them)
            int bar = expr.lastIndexOf('|');
            String v = expr.substring(bar + 1);
            JSONArray those = (JSONArray) show("*" + expr.substring(expr.startsWith("+") ? 2 : 1, bar), item);
            long sum = 0;
            int above = 0;
            boolean among = false;
            for (int i = 0; i < those.length(); i++) {
                JSONObject other = those.getJSONObject(i);
                sum += other.optLong(v);
                above += other.optDouble(v, 0) > item.optDouble(v, 0) ? 1 : 0;
                among |= other.optString("id").equals(item.optString("id"));
            }
            return expr.startsWith("+") ? sum : among ? above + 1 : 0;
        } else if (expr.startsWith("#")) { // #list[a=v]: the elements whose field a is v, e.g. the students marked late
            String[] on = expr.substring(1).split("[\\[=\\]]");
            JSONArray array = item.optJSONArray(on[0]);
            int count = 0;
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject element = array.optJSONObject(i);
                count += on.length < 3 || element != null && element.optString(on[1]).equals(on[2]) ? 1 : 0;
            }
            return count;
        } else if (expr.startsWith("voice:")) { // voice:f: the recording kept under the file id in field f, its length in ms (8 kHz, 16-bit, mono: 16 bytes a ms)
            byte[] sound = files.get(item.optLong(expr.substring(6)));
            return sound == null ? null : new JSONObject().put("audio", item.optString(expr.substring(6))).put("duration", sound.length / 16);
        } else if (expr.startsWith("file:")) { // file:f: the address where the file kept under the id in field f is served
            String[] on = expr.substring(5).split("[\\[\\]]"); // file:f[i]: under the i-th of the ids "12,34,56" that f holds
            Object id = item.opt(on[0]);
            if (on.length > 1) {
                String[] ids = String.valueOf(id).split(",");
                id = number(on[1], 0) < ids.length ? ids[number(on[1], 0)].trim() : null;
            }
            return address(id);
        } else if (expr.startsWith("pinyin:")) { // pinyin:f: the name in field f in pinyin, other characters as they are
            StringBuilder pinyin = new StringBuilder();
            for (char c : item.optString(expr.substring(7)).toCharArray()) {
                String[] readings;
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, PINYIN);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    throw new IllegalStateException(e);
                }
                pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c)); // a character's first reading
            }
            return pinyin.toString();
        } else if (expr.startsWith("words:")) { // words:f|a|b: the word a when the number f is 1, b when it is 2 (a day's mark)
            String[] on = expr.substring(6).split("\\|");
            int at = item.optInt(on[0]);
            return at > 0 && at < on.length ? on[at].replace("'", "") : null;
        } else if (expr.startsWith("~")) { // ~list: 1 when the item's list holds (or its field is) the signed-in user, e.g. a friend of the reader
            String[] on = expr.substring(1).split("\\|"); // ~list|a|b: the word a when it holds, else b (a member's follow_status)
            JSONArray array = item.optJSONArray(on[0]);
            boolean holds = array != null ? indexOf(array, asker) >= 0 : String.valueOf(asker).equals(item.optString(on[0]));
            return on.length > 2 ? on[holds ? 1 : 2] : holds ? 1 : 0;
        } else if (expr.startsWith("one:")) {
            // one:f|p|coll.g: of the values "12,34" of field f, the one that the reader reads the item under: the request's p
            // when it is one of them, else the first whose item of coll holds the reader in its list g, else the first
            String[] on = expr.substring(4).split("[|.]");
            List<String> values = Arrays.asList(item.optString(on[0]).split("\\s*,\\s*"));
            String mine = values.contains(asked.get(on[1])) ? asked.get(on[1]) : values.stream().filter(v -> items(on[2]).stream()
                    .anyMatch(other -> other.optString("id").equals(v) && joins(other, item, on[3] + "=$me", false))).findFirst().orElse(values.get(0));
            return item.has(on[0]) ? value(mine) : null;
        } else if (expr.startsWith("?*")) { // ?*coll:...: those items, none when there are none (a post's pictures)
            JSONArray found = (JSONArray) show(expr.substring(1), item);
            return found.length() > 0 ? found : null;
        } else if (expr.startsWith("*")) {
            String[] group = expr.split("\\|"); // *coll:field|g|v: those items' sums by their g (a class's lines of each subject)
            String[] ref = group[0].substring(1).split(":");
            JSONArray array = new JSONArray();
            for (JSONObject other : items(ref[0])) {
                if (joins(other, item, ref[1], true)) {
                    array.put(shown(other, new ArrayList<>()));
                }
            }
            if (group.length == 2) { // *coll:...|g: field g of each of those items, e.g. the pictures of a chat's members
                JSONArray values = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    values.put(array.getJSONObject(i).opt(group[1]));
                }
                return values;
            }
            String[] pick = group.length < 3 ? null : group[2].split("\\."); // |g|v.h: field h of the first of the sums
            JSONArray sums = pick == null ? array : sums(array, group[1], pick[0]);
            return pick == null || pick.length < 2 ? sums : sums.length() == 0 ? null : sums.getJSONObject(0).opt(pick[1]);
        } else if (expr.startsWith("@")) {
            String[] ref = expr.substring(1).split(":");
            String coll = ref.length > 1 ? ref[0] : "user";
            String by = ref[ref.length - 1];
            int dot = by.indexOf('.'); // @coll:by.g: field g of the item found, e.g. a group's name
            JSONObject found = null;
            for (JSONObject other : items(coll)) {
                if (joins(other, item, dot < 0 ? by : by.substring(0, dot), false)) {
                    found = new JSONObject(other.toString());
                    found.remove("password");
                }
            }
            Object field = found;
            for (String g : dot < 0 ? new String[0] : by.substring(dot + 1).split("\\.")) { // @coll:by.g.h: field h of its object g
                field = field instanceof JSONObject ? ((JSONObject) field).opt(g) : null;
            }
            return field;
        }
        return item.opt(expr);
    }

    /**
     * One element for each week (Monday to Sunday) of the days that field f of the items holds, newest first: tm_from and
     * tm_to, its first and last day, as "2024-03-04", its year, and its items under lines (a week's roll calls and marks).
     */
    private static List<JSONObject> weeks(List<JSONObject> items, String f) throws JSONException {
        java.util.TreeMap<String, JSONObject> weeks = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (JSONObject item : items) {
            String monday = week(item.optString(f));
            if (monday == null) {
                continue;
            }
            if (!weeks.containsKey(monday)) {
                java.time.LocalDate first = java.time.LocalDate.parse(monday);
                weeks.put(monday, new JSONObject().put("tm_from", monday).put("tm_to", first.plusDays(6).toString())
                        .put("year", first.getYear()).put("lines", new JSONArray()));
            }
            weeks.get(monday).getJSONArray("lines").put(item);
        }
        return new ArrayList<>(weeks.values());
    }

    /** The Monday, as "2024-03-04", of the week of a day written as its year, month and day ("2024-03-05", "2024-3-5"); null for none. */
    private static String week(String day) {
        String[] parts = day.split("\\D+");
        try {
            return java.time.LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
                    .with(java.time.DayOfWeek.MONDAY).toString();
        } catch (RuntimeException e) { // fewer than three numbers, or no such day
            return null;
        }
    }

    /** One element for each value of g among the items: g, and the max_v, min_v and avg_v (to a tenth) of their numbers v. */
    private static JSONArray sums(JSONArray items, String g, String v) throws JSONException {
        Map<String, List<Double>> groups = new LinkedHashMap<>();
        for (int i = 0; i < items.length(); i++) {
            double number = items.getJSONObject(i).optDouble(v);
            if (!Double.isNaN(number)) { // a line left empty counts in no sum
                groups.computeIfAbsent(items.getJSONObject(i).optString(g), k -> new ArrayList<>()).add(number);
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, List<Double>> e : groups.entrySet()) {
            java.util.DoubleSummaryStatistics sum = e.getValue().stream().mapToDouble(Double::doubleValue).summaryStatistics();
            out.put(new JSONObject().put(g, e.getKey()).put("max_" + v, sum.getMax()).put("min_" + v, sum.getMin())
                    .put("avg_" + v, Math.round(sum.getAverage() * 10) / 10.0));
        }
        return out;
    }

    /** key "-": nothing; ".": the item's fields at the top; "name:*": the item under name; else its id under key. */
    private void give(JSONObject reply, String key, JSONObject item, List<String> rules) throws JSONException {
        if (key.equals("-")) {
            return;
        }
        JSONObject shown = shown(item, rules);
        if (key.equals(".")) {
            for (java.util.Iterator<String> names = shown.keys(); names.hasNext(); ) {
                String name = names.next();
                reply.put(name, shown.get(name));
            }
        } else if (key.endsWith(":*")) {
            reply.put(key.substring(0, key.length() - 2), shown);
        } else if (key.contains(":[")) { // "name:[a|b]": a row of a table, joined to the rows before it
            String name = key.substring(0, key.indexOf(":["));
            reply.put(name, (reply.has(name) ? reply.getJSONArray(name) : new JSONArray()).put(row(shown, key.substring(name.length() + 1))));
        } else if (key.endsWith(":>")) { // "name:>": its shown fields (>f=...) alone, e.g. a person's home made a group from the account
            reply.put(key.substring(0, key.length() - 2), new JSONObject(shown, rules.stream().filter(rule -> rule.startsWith(">"))
                    .map(rule -> rule.substring(1, rule.indexOf('='))).toArray(String[]::new)));
        } else {
            reply.put(key, item.get("id"));
        }
    }

    /** "[a|b|'text']": the shown item's fields a and b and the text, as one list (a table's row). */
    private static JSONArray row(JSONObject shown, String spec) {
        JSONArray row = new JSONArray();
        for (String f : spec.substring(1, spec.length() - 1).split("\\|")) {
            Object v = f.startsWith("'") ? f.substring(1, f.length() - 1) : path(shown, f); // a.b: along a path
            row.put(v == null ? "" : v);
        }
        return row;
    }

    /** True when every filter of the rules (f==p) has its value, and each 'v'==p holds, so that an upsert may create. */
    private boolean filtersGiven(List<String> rules, Map<String, String> params, Long me) {
        for (String rule : rules) {
            int at = rule.indexOf("==");
            if (at > 0 && !rule.startsWith(">") && (rule.startsWith("'") ? !asks(rule, params, me, null) : eval(rule.substring(at + 2), params, me, null) == null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A rule's value: $me, $site, $now (in seconds; $nowms in ms, e.g. a lesson's start that the room's clock counts from), $last, 'text', item.field of the item itself, join:a,b (the texts of values a and b, one after another), #*coll:..., +*coll:...|v and *coll:...|g as shown of the item, md5:f (the md5 of request field f), file:p (the address
     * where the file kept under the id p is served), @coll[f=p].g (field g of
     * the first item of coll whose f equals p; @coll:p.g is @coll[id=p].g, as a server copies a product's
     * price into an order; of several ids "12,34", their lists g together; @coll[f=p]: that item), or a request field.
     */
    private Object eval(String expr, Map<String, String> params, Long me, JSONObject item) {
        if (expr.startsWith("@")) {
            boolean byField = expr.contains("[");
            String coll = expr.substring(1, expr.indexOf(byField ? '[' : ':'));
            String[] by = byField ? expr.substring(expr.indexOf('[') + 1, expr.indexOf(']')).split("[=&]")
                    : new String[] {"id", expr.substring(expr.indexOf(':') + 1, expr.lastIndexOf('.'))};
            Object[] wants = new Object[by.length / 2]; // @coll[f=p&g=q]: whose f equals p and g equals q, e.g. a share's line to one friend
            for (int k = 0; k < wants.length; k++) {
                wants[k] = eval(by[2 * k + 1], params, me, item);
            }
            if (byField && by[0].contains(".")) { // @coll[a.b.c=p].g: the element of list a, then of its list b, whose c is p; g its field, else that of what holds it
                String g = expr.endsWith("]") ? null : expr.substring(expr.lastIndexOf('.') + 1); // @coll[a.b.c=p]: that element (a handout's page)
                for (JSONObject other : wants[0] == null ? List.<JSONObject>of() : items(coll)) {
                    for (JSONObject on : within(other, by[0], String.valueOf(wants[0]))) {
                        if (g == null || on.has(g)) {
                            return g == null ? on : on.opt(g);
                        }
                    }
                }
                return null;
            }
            List<String> several = !byField && wants[0] instanceof String ? Arrays.asList(((String) wants[0]).split(",")) : List.of();
            if (several.size() > 1) { // @coll:p.g of several ids "12,34": the elements of their lists g together, e.g. the members of a notice's classes
                JSONArray joined = new JSONArray();
                for (JSONObject other : items(coll)) {
                    JSONArray g = several.contains(other.optString("id")) ? other.optJSONArray(expr.substring(expr.lastIndexOf('.') + 1)) : null;
                    for (int i = 0; g != null && i < g.length(); i++) {
                        if (indexOf(joined, g.opt(i)) < 0) {
                            joined.put(g.opt(i));
                        }
                    }
                }
                return joined;
            }
            for (JSONObject other : items(coll)) {
                boolean all = true;
                for (int k = 0; k < wants.length; k++) {
                    all &= wants[k] != null && String.valueOf(wants[k]).equals(other.optString(by[2 * k]));
                }
                if (all) { // @coll[f=p]: the item itself
                    return expr.endsWith("]") ? other : byField ? path(other, expr.substring(expr.indexOf("].") + 2)) : other.opt(expr.substring(expr.lastIndexOf('.') + 1));
                }
            }
            return null;
        } else if (expr.startsWith("#*") || expr.startsWith("+*") || expr.startsWith("*")) {
            // a count, a sum or those items (*coll:...|g: their fields g) over the item, as shown (a paper's score, a student's guardians)
            try {
                return item == null ? null : show(expr, item);
            } catch (JSONException e) {
                return null;
            }
        } else if (expr.equals("$me")) {
            return me;
        } else if (expr.equals("$site")) { // the stand-in's own address, where its web site is served
            return url();
        } else if (expr.equals("$last")) {
            return last;
        } else if (expr.equals("$now")) {
            return System.currentTimeMillis() / 1000;
        } else if (expr.equals("$nowms")) {
            return System.currentTimeMillis();
        } else if (expr.startsWith("'")) {
            return value(expr.substring(1, expr.length() - 1));
        } else if (expr.startsWith("item.")) {
            return item == null ? null : item.opt(expr.substring(5));
        } else if (expr.startsWith("md5:")) { // a password sent in plain text, hashed as the account keeps it
            String v = params.get(expr.substring(4));
            return v == null ? null : md5(v);
        } else if (expr.startsWith("file:")) { // file:p: the address where the file kept under the id p is served
            return address(eval(expr.substring(5), params, me, item));
        } else if (expr.startsWith("join:")) { // join:a,b...: the texts of the values a, b ... one after another, e.g. a message naming its sender
            StringBuilder text = new StringBuilder();
            for (String part : expr.substring(5).split(",")) {
                Object v = eval(part, params, me, item);
                text.append(v == null ? "" : v);
            }
            return text.toString();
        } else if (expr.startsWith("month:")) { // month:p: the month, "2024-03", of the day that request field p holds ("2024-03-05")
            String[] day = params.getOrDefault(expr.substring(6), "").split("\\D+");
            return day.length < 2 ? null : day[0] + "-" + (day[1].length() < 2 ? "0" : "") + day[1];
        } else if (expr.startsWith("list:")) { // list:p: the values of the request's text p "12,34" as a list, e.g. the picked receivers
            JSONArray list = new JSONArray();
            for (String one : params.getOrDefault(expr.substring(5), "").split("[,\\s]+")) { // "12,34" or "12 34"
                if (!one.trim().isEmpty()) {
                    list.put(value(one.trim()));
                }
            }
            return list.length() == 0 ? null : list;
        } else if (expr.startsWith("least:") || expr.startsWith("part:")) {
            // least:a,b: the smaller number (none counts 0), e.g. the coins an order may use of those the reader holds;
            // part:a,b,c: the amount a times b over c, to the cent ("1.00"), e.g. those coins' worth; none when c is 0
            java.math.BigDecimal[] n = Arrays.stream(expr.substring(expr.indexOf(':') + 1).split(",")).map(p -> eval(p, params, me, item))
                    .map(v -> String.valueOf(v).matches("-?\\d+(\\.\\d+)?") ? new java.math.BigDecimal(String.valueOf(v)) : java.math.BigDecimal.ZERO)
                    .toArray(java.math.BigDecimal[]::new);
            if (expr.startsWith("least:")) {
                return n[0].min(n[1]).longValue();
            }
            return n[2].signum() == 0 ? null : n[0].multiply(n[1]).divide(n[2], 2, java.math.RoundingMode.HALF_UP).toPlainString();
        } else if (expr.startsWith("ids:")) { // ids:coll[f~=p]: the ids of the items of coll whose list f holds p, e.g. the reader's groups
            int open = expr.indexOf('[');
            JSONArray ids = new JSONArray();
            for (JSONObject other : select(expr.substring(4, open), List.of(expr.substring(open + 1, expr.length() - 1)), params, me)) {
                ids.put(other.opt("id"));
            }
            return ids;
        }
        String v = params.get(expr);
        int dot = expr.indexOf('.');
        if (v == null && dot > 0 && params.containsKey(expr.substring(0, dot))) { // p.g: field g of the request's JSON p (a job's params)
            Object json = value(params.get(expr.substring(0, dot)));
            return json instanceof JSONObject ? path((JSONObject) json, expr.substring(dot + 1)) : null;
        }
        return v == null ? null : value(v);
    }

    /**
     * Field g of the item, or along a path a.b.c through its objects and lists: the value, or through a list the list of those
     * found; a number n of a list is its element at place n, from 0 (a.0.b: field b of the first element of list a).
     */
    private static Object path(JSONObject item, String g) {
        Object at = item;
        for (String step : g.split("\\.")) {
            JSONArray list = at instanceof JSONArray ? (JSONArray) at : null;
            if (list != null && step.matches("\\d+")) {
                at = list.opt(Integer.parseInt(step));
                continue;
            }
            at = list == null ? at instanceof JSONObject ? ((JSONObject) at).opt(step) : null : new JSONArray();
            for (int i = 0; list != null && i < list.length(); i++) {
                Object v = list.optJSONObject(i) == null ? null : list.optJSONObject(i).opt(step);
                if (v != null) {
                    ((JSONArray) at).put(v);
                }
            }
        }
        return at;
    }


    /** The elements down the path a.b.c (of the item's list a, then of their lists b) whose c is want, innermost first, then those holding it. */
    private static List<JSONObject> within(JSONObject item, String path, String want) {
        String[] on = path.split("\\.", 2);
        if (on.length == 1) {
            return want.equals(item.optString(path)) ? new ArrayList<>(List.of(item)) : new ArrayList<>();
        }
        JSONArray list = item.optJSONArray(on[0]);
        for (int i = 0; list != null && i < list.length(); i++) {
            List<JSONObject> found = list.optJSONObject(i) == null ? new ArrayList<>() : within(list.optJSONObject(i), on[1], want);
            if (!found.isEmpty()) {
                found.add(item);
                return found;
            }
        }
        return new ArrayList<>();
    }

    /** The address where the file kept under this id is served (/cdn/down/f:id); null when no such file is kept. */
    private String address(Object fileId) {
        String id = String.valueOf(fileId);
        return kept(id) != null ? url() + "/cdn/down/f:" + id : null;
    }

    /** The file kept under this id, given as text; null when the text is no id of a kept file. */
    private byte[] kept(String id) {
        return id.matches("[0-9]+") ? files.get(Long.parseLong(id)) : null;
    }

    /** A request field as kept: whole numbers as numbers, JSON as JSON, the rest as text (a text such as "[Voice]" too). */
    private static Object value(String v) {
        if (v.matches("-?[1-9][0-9]{0,17}|0")) {
            return Long.parseLong(v);
        }
        if ((v.startsWith("[") || v.startsWith("{")) && isJson(v)) {
            try {
                return v.startsWith("[") ? new JSONArray(v) : new JSONObject(v);
            } catch (JSONException ignored) {
                return v;
            }
        }
        return v;
    }

    /** Whether the text is JSON as written (org.json would also take "[Voice]" for a list of one word). */
    private static boolean isJson(String v) {
        com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new java.io.StringReader(v));
        try {
            reader.skipValue();
            return reader.peek() == com.google.gson.stream.JsonToken.END_DOCUMENT;
        } catch (IOException | IllegalStateException e) {
            return false;
        }
    }

    /**
     * Whether the other item goes with this one by a shown rule's fields: a=b (the other's a is, or its list a holds,
     * this item's b; the other's a is one of the values of a text b "12,34" or an element of a list b), joined by &; a bare field f is the other's
     * f against this item's id when othersField, else the other's id against this item's f; a=$me: the other's a is the
     * signed-in user; a=?p: the request's field p; a='text': that text.
     */
    private boolean joins(JSONObject other, JSONObject item, String by, boolean othersField) {
        for (String pair : by.split("&")) {
            String[] on = pair.split("=");
            String theirs = on.length > 1 || othersField ? on[0] : "id";
            String mine = on.length > 1 ? on[1] : othersField ? "id" : on[0];
            // a=$me: the other's a is the signed-in user; a=?p: the request's field p; a='text': that text (e.g. a channel)
            Object value = mine.equals("$me") ? asker : mine.startsWith("?") ? asked.get(mine.substring(1))
                    : mine.startsWith("'") ? mine.substring(1, mine.length() - 1) : item.opt(mine);
            JSONArray list = other.optJSONArray(theirs);
            if (list != null ? indexOf(list, value) < 0 : value instanceof JSONArray ? indexOf((JSONArray) value, other.opt(theirs)) < 0 : !Arrays.asList((value == null ? "" : String.valueOf(value)).split(",")).contains(other.optString(theirs))) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(JSONArray array, Object v) {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.opt(i)).equals(String.valueOf(v))) {
                return i;
            }
        }
        return -1;
    }

    /** Where a code goes: the value of a rule contact=p (e.g. the account's mobile; null when it has none), else the request's contact, mobile, e-mail or account. */
    private String contact(List<String> rules, Map<String, String> params, Long me) {
        for (String rule : rules) {
            if (rule.startsWith("contact=")) {
                Object v = eval(rule.substring(8), params, me, null);
                return v == null || String.valueOf(v).isEmpty() ? null : String.valueOf(v);
            }
        }
        return first(params, "contact", "mobile", "email", "account", "str");
    }

    /**
     * *f.g: an object for each element of list g of each element of f, holding the outer element's fields (its list g aside),
     * then the inner one's (its id too, when withId: a set that finds each inner item by its id; an add keeps its own id).
     */
    private static JSONArray inner(JSONArray elements, String g, boolean withId) throws JSONException {
        JSONArray inner = new JSONArray();
        for (int i = 0; i < elements.length(); i++) {
            JSONObject outer = elements.optJSONObject(i);
            JSONArray list = outer == null ? null : outer.optJSONArray(g);
            for (int j = 0; list != null && j < list.length(); j++) {
                JSONObject merged = new JSONObject(outer.toString());
                merged.remove(g);
                JSONObject element = list.optJSONObject(j);
                for (java.util.Iterator<String> names = element == null ? null : element.keys(); names != null && names.hasNext(); ) {
                    String name = names.next();
                    if (withId || !name.equals("id")) {
                        merged.put(name, element.get(name));
                    }
                }
                inner.put(merged);
            }
        }
        return inner;
    }

    private static String first(Map<String, String> params, String... names) {
        for (String name : names) {
            if (params.get(name) != null) {
                return params.get(name);
            }
        }
        return "";
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void set(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int at = pair.indexOf('=');
            String name = URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), StandardCharsets.UTF_8);
            into.put(name, at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The password as the app sends it: md5 in lower-case hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
