// Stand-in for the forum's server, which can't be had: a small HTTP server on 127.0.0.1:8765 that
// answers every URL the app's loaders, login and editor call from its own data file,
// forumserver/forum.json on the class path, and serves the badges and post images beside it.
// Posting and editing change the data in memory; nothing is written back.
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public final class ForumServer {

    public static final int PORT = 8765;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    // Robolectric loads this class again in its own class loader, so the running server is found
    // through the system properties, which every class loader of the JVM shares.
    private static final String RUNNING = "forumserver.running";
    private static final int SEARCH_PAGE = 50;
    private static final String[] STATS_KEYS = {"homescorers", "homeyellows", "homereds", "awayscorers",
            "awayyellows", "awayreds", "referee", "homeplayers", "awayplayers", "homesubs", "awaysubs",
            "homecorners", "awaycorners", "homeoffside", "awayoffside", "homefreekicks", "awayfreekicks",
            "homeon", "awayon", "homeoff", "awayoff", "homepossession", "awaypossession", "motm"};

    private final JSONObject data;
    private final String lastModified =
            DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));

    private ForumServer(JSONObject data) {
        this.data = data;
    }

    /** Starts the server once per JVM; later calls find it running and return. */
    @SuppressWarnings("unchecked")
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING) != null) {
                return;
            }
            ForumServer forum = new ForumServer(load());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", forum::handle);
            http.start();
            System.getProperties().put(RUNNING, (Consumer<String[]>) forum::addCommentary);
        }
    }

    /** Adds a commentary entry, stamped now, to a match; a null score keeps the one it has. */
    @SuppressWarnings("unchecked")
    public static void addCommentary(int matchId, String text, String homeScore, String awayScore) {
        ((Consumer<String[]>) System.getProperties().get(RUNNING))
                .accept(new String[] {String.valueOf(matchId), text, homeScore, awayScore});
    }

    private static JSONObject load() throws Exception {
        try (InputStream in = ForumServer.class.getResourceAsStream("forum.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", BASE));
            for (JSONObject forum : list(data, "forums")) {
                for (JSONObject thread : list(forum, "threads")) {
                    for (JSONObject post : list(thread, "posts")) {
                        post.put("datetime", when(post.getString("at")));
                    }
                }
            }
            for (JSONObject match : list(data, "matches")) {
                match.put("date", when(match.getString("at")).substring(0, 10));
                for (JSONObject entry : list(match, "commentary")) {
                    entry.put("ts", when(entry.getString("at")));
                }
            }
            return data;
        }
    }

    /** "D HH:mm" is D days ago at that time, "D" D days ago, "Nm" N minutes ago. */
    private static String when(String spec) {
        Calendar time = Calendar.getInstance();
        if (spec.endsWith("m")) {
            time.add(Calendar.MINUTE, -Integer.parseInt(spec.substring(0, spec.length() - 1)));
        } else {
            String[] parts = spec.split("[ :]");
            time.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(parts[0]));
            if (parts.length == 3) {
                time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[1]));
                time.set(Calendar.MINUTE, Integer.parseInt(parts[2]));
                time.set(Calendar.SECOND, 0);
            }
        }
        return format(time);
    }

    private static String format(Calendar time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(time.getTime());
    }

    private static List<JSONObject> list(JSONObject owner, String key) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = owner.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static Map<String, String> parameters(String encoded) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return parameters;
    }

    /**
     * The fields of a login, post or edit request: a form-encoded body (UTF-8) with username,
     * password, f (forum id), t (thread id, 0 for a new thread), i (post id, edits), subject, body.
     */
    private static Map<String, String> postFields(HttpExchange exchange) throws Exception {
        return parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            Map<String, String> q = parameters(exchange.getRequestURI().getRawQuery());
            String text = null;
            switch (path) {
                case "/api/forums": text = forums(); break;
                case "/api/threads": text = threads(q); break;
                case "/api/posts": text = posts(q); break;
                case "/api/viewcount": text = new JSONObject().put("views", thread(q, "t").getInt("views")).toString(); break;
                case "/api/profile": text = profile(Integer.parseInt(q.get("i"))); break;
                case "/api/search": text = search(q); break;
                case "/api/live/index": text = liveIndex(q); break;
                case "/api/live/text": text = liveText(q); break;
                case "/api/live/stats": text = liveStats(q.get("id")); break;
                case "/api/login": text = login(postFields(exchange)); break;
                case "/api/post": text = post(postFields(exchange), false); break;
                case "/api/edit": text = post(postFields(exchange), true); break;
                case "/forum/list.php": case "/forum/read.php": case "/forum/register.php": case "/forum/report.php":
                    type = "text/html; charset=utf-8";
                    text = browserPage(path, q);
                    break;
                default:
            }
            if (text != null) {
                body = text.getBytes(StandardCharsets.UTF_8);
            } else {
                InputStream file = path.startsWith("/badges/") || path.startsWith("/images/")
                        ? ForumServer.class.getResourceAsStream(path.substring(1)) : null;
                if (file == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    try (InputStream in = file) {
                        body = in.readAllBytes();
                    }
                    type = path.endsWith(".gif") ? "image/gif" : "image/png";
                    exchange.getResponseHeaders().set("Last-Modified", lastModified);
                }
            }
        } catch (Exception e) {
            // the app reads anything that is not the JSON it expects as a failure
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String forums() throws Exception {
        JSONArray forums = new JSONArray();
        for (JSONObject forum : list(data, "forums")) {
            int posts = 0;
            String latest = "";
            for (JSONObject thread : list(forum, "threads")) {
                posts += thread.getJSONArray("posts").length();
                latest = latest.compareTo(latest(thread)) > 0 ? latest : latest(thread);
            }
            forums.put(new JSONObject().put("id", forum.getInt("id")).put("title", forum.getString("title"))
                    .put("posts", posts).put("latest", latest));
        }
        return new JSONObject().put("forums", forums).toString();
    }

    private static String latest(JSONObject thread) {
        JSONArray posts = thread.optJSONArray("posts");
        return posts.optJSONObject(posts.length() - 1).optString("datetime");
    }

    private JSONObject forum(int id) throws Exception {
        for (JSONObject forum : list(data, "forums")) {
            if (forum.getInt("id") == id) {
                return forum;
            }
        }
        throw new IllegalArgumentException("no forum " + id);
    }

    /** A forum's threads as the list shows them: the one with the latest post first. */
    private static List<JSONObject> threadsOf(JSONObject forum) throws Exception {
        List<JSONObject> threads = list(forum, "threads");
        Collections.sort(threads, (a, b) -> latest(b).compareTo(latest(a)));
        return threads;
    }

    private JSONObject thread(Map<String, String> q, String key) throws Exception {
        int id = Integer.parseInt(q.get(key));
        for (JSONObject thread : list(forum(Integer.parseInt(q.get("f"))), "threads")) {
            if (thread.getInt("id") == id) {
                return thread;
            }
        }
        throw new IllegalArgumentException("no thread " + id);
    }

    private JSONObject user(String name) throws Exception {
        for (JSONObject user : list(data, "users")) {
            if (user.getString("username").equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    /** The items from the 1-based start, at most count of them. */
    private static <T> List<T> page(List<T> items, Map<String, String> q, int count) {
        int from = Math.min(items.size(), Math.max(0, Integer.parseInt(q.get("start")) - 1));
        return items.subList(from, (int) Math.min(items.size(), (long) from + count));
    }

    private String threads(Map<String, String> q) throws Exception {
        JSONObject forum = forum(Integer.parseInt(q.get("f")));
        List<JSONObject> threads = threadsOf(forum);
        JSONArray page = new JSONArray();
        for (JSONObject thread : page(threads, q, Integer.parseInt(q.get("count")))) {
            JSONArray posts = thread.getJSONArray("posts");
            page.put(new JSONObject().put("id", thread.getInt("id")).put("title", thread.getString("title"))
                    .put("originator", posts.getJSONObject(0).getString("user")).put("posts", posts.length())
                    .put("latest", latest(thread)).put("views", thread.getInt("views")));
        }
        return new JSONObject().put("forum_id", forum.getInt("id")).put("forum_title", forum.getString("title"))
                .put("threads_total", threads.size()).put("threads", page).toString();
    }

    /** A page of a thread's posts, oldest first; a=1 and a=2 answer with the thread above or below it in the list. */
    private String posts(Map<String, String> q) throws Exception {
        JSONObject thread = thread(q, "t");
        if (q.containsKey("a")) {
            List<JSONObject> threads = threadsOf(forum(Integer.parseInt(q.get("f"))));
            int index = threads.indexOf(thread) + ("1".equals(q.get("a")) ? -1 : 1);
            if (index >= 0 && index < threads.size()) {
                thread = threads.get(index);
            }
        }
        thread.put("views", thread.getInt("views") + 1);
        List<JSONObject> posts = list(thread, "posts");
        JSONArray page = new JSONArray();
        for (JSONObject post : page(posts, q, Integer.parseInt(q.get("count")))) {
            JSONObject user = user(post.getString("user"));
            String signature = user.getString("signature");
            page.put(new JSONObject().put("id", post.getInt("id")).put("subject", subject(thread, post))
                    .put("originator", user.getString("username")).put("userid", user.getInt("id"))
                    .put("source", post.optString("source", "web")).put("card", post.optString("card"))
                    .put("body", post.getString("body") + (signature.isEmpty() ? "" : "[%sig%]"))
                    .put("signature", signature).put("datetime", post.getString("datetime")));
        }
        return new JSONObject().put("forum_id", Integer.parseInt(q.get("f"))).put("thread_id", thread.getInt("id"))
                .put("num_posts", posts.size()).put("closed", thread.optBoolean("closed"))
                .put("posts", page).toString();
    }

    private static String subject(JSONObject thread, JSONObject post) throws Exception {
        String subject = post.optString("subject");
        if (!subject.isEmpty()) {
            return subject;
        }
        boolean first = thread.getJSONArray("posts").getJSONObject(0) == post;
        return (first ? "" : "Re: ") + thread.getString("title");
    }

    private String profile(int id) throws Exception {
        for (JSONObject user : list(data, "users")) {
            if (user.getInt("id") == id) {
                int posts = 0;
                for (JSONObject forum : list(data, "forums")) {
                    for (JSONObject thread : list(forum, "threads")) {
                        for (JSONObject post : list(thread, "posts")) {
                            posts += post.getString("user").equals(user.getString("username")) ? 1 : 0;
                        }
                    }
                }
                return new JSONObject().put("username", user.getString("username")).put("posts", posts)
                        .put("realname", user.getString("realname")).put("email", user.getString("email"))
                        .put("homepage", user.getString("homepage")).toString();
            }
        }
        throw new IllegalArgumentException("no user " + id);
    }

    /**
     * Posts whose chosen fields (author, subject, body) hold all the words (match=2: any word),
     * in one forum or all (globalsearch=1), of the last date days (0: any age); newest first, 50 a page.
     */
    private String search(Map<String, String> q) throws Exception {
        String[] words = q.get("search").trim().toLowerCase(Locale.ROOT).split("\\s+");
        boolean any = "2".equals(q.get("match"));
        int days = Integer.parseInt(q.get("date"));
        Calendar since = Calendar.getInstance();
        since.add(Calendar.DAY_OF_MONTH, -days);
        String from = days == 0 ? "" : format(since);
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject forum : list(data, "forums")) {
            if (!"1".equals(q.get("globalsearch")) && forum.getInt("id") != Integer.parseInt(q.get("f"))) {
                continue;
            }
            for (JSONObject thread : list(forum, "threads")) {
                for (JSONObject post : list(thread, "posts")) {
                    String text = ("1".equals(q.get("fldauthor")) ? post.getString("user") + "\n" : "")
                            + ("1".equals(q.get("fldsubject")) ? subject(thread, post) + "\n" : "")
                            + ("1".equals(q.get("fldbody")) ? post.getString("body") : "");
                    text = text.toLowerCase(Locale.ROOT);
                    int found = 0;
                    for (String word : words) {
                        found += !word.isEmpty() && text.contains(word) ? 1 : 0;
                    }
                    if ((any ? found > 0 : found == words.length) && post.getString("datetime").compareTo(from) >= 0) {
                        String snippet = post.getString("body").replaceAll("\\[[^\\]]*\\]", "");
                        results.add(new JSONObject().put("subject", subject(thread, post))
                                .put("author", post.getString("user"))
                                .put("text", snippet.length() > 200 ? snippet.substring(0, 200) + "..." : snippet)
                                .put("forum", forum.getString("title")).put("forumId", forum.getInt("id"))
                                .put("threadId", thread.getInt("id")).put("postId", post.getInt("id"))
                                .put("date", post.getString("datetime")));
                    }
                }
            }
        }
        Collections.sort(results, (a, b) -> b.optString("date").compareTo(a.optString("date")));
        return new JSONObject().put("total", results.size())
                .put("results", new JSONArray(page(results, q, SEARCH_PAGE))).toString();
    }

    private String liveIndex(Map<String, String> q) throws Exception {
        List<JSONObject> matches = list(data, "matches");
        JSONArray items = new JSONArray();
        for (JSONObject match : page(matches, q, Integer.parseInt(q.get("count")))) {
            JSONObject item = new JSONObject().put("id", match.getInt("id"));
            for (String key : new String[] {"title", "shorttitle", "summary", "hometeam", "awayteam", "homescore",
                    "awayscore", "gametype", "leaguepos", "attendance", "statsid", "date"}) {
                item.put(key, match.getString(key));
            }
            items.put(item.put("badge", match.getString("hometeam") + "_badge.gif"));
        }
        return new JSONObject().put("total", matches.size()).put("items", items).toString();
    }

    private JSONObject match(String key, String value) throws Exception {
        for (JSONObject match : list(data, "matches")) {
            if (match.getString(key).equals(value)) {
                return match;
            }
        }
        throw new IllegalArgumentException("no match " + value);
    }

    /** The commentary entries of a match at or after ts (the app sends the time it issued its last request and drops entries it has by id), newest first. */
    private String liveText(Map<String, String> q) throws Exception {
        JSONObject match = match("id", q.get("id"));
        List<JSONObject> entries = list(match, "commentary");
        JSONArray items = new JSONArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject entry = entries.get(i);
            if (entry.getString("ts").compareTo(q.get("ts")) >= 0) {
                items.put(new JSONObject().put("id", entry.getInt("id")).put("text", entry.getString("text"))
                        .put("ts", entry.getString("ts")));
            }
        }
        return new JSONObject().put("homescore", match.getString("homescore")).put("awayscore", match.getString("awayscore"))
                .put("total", entries.size()).put("items", items).toString();
    }

    private String liveStats(String statsId) throws Exception {
        JSONObject match = match("statsid", statsId);
        JSONObject stats = match.getJSONObject("stats");
        JSONObject answer = new JSONObject().put("id", Integer.parseInt(statsId));
        for (String key : new String[] {"hometeam", "homescore", "awayteam", "awayscore", "attendance", "gametype",
                "leaguepos", "date"}) {
            answer.put(key, match.getString(key));
        }
        for (String key : STATS_KEYS) {
            answer.put(key, stats.optString(key));
        }
        return answer.toString();
    }

    private synchronized void addCommentary(String[] entry) {
        try {
            JSONObject match = match("id", entry[0]);
            JSONArray commentary = match.getJSONArray("commentary");
            int id = commentary.getJSONObject(commentary.length() - 1).getInt("id") + 1;
            commentary.put(new JSONObject().put("id", id).put("text", entry[1]).put("ts", format(Calendar.getInstance())));
            match.put("homescore", entry[2] != null ? entry[2] : match.getString("homescore"));
            match.put("awayscore", entry[3] != null ? entry[3] : match.getString("awayscore"));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject checkedUser(Map<String, String> fields) throws Exception {
        JSONObject user = user(fields.get("username"));
        return user != null && user.getString("password").equals(fields.get("password")) ? user : null;
    }

    private String login(Map<String, String> fields) throws Exception {
        JSONObject user = checkedUser(fields);
        if (user == null) {
            return new JSONObject().put("result", "failure").toString();
        }
        return new JSONObject().put("result", "success").put("uid", user.getInt("id"))
                .put("username", user.getString("username")).put("email", user.getString("email"))
                .put("bookings", user.getInt("bookings")).put("banned", user.getBoolean("banned")).toString();
    }

    /**
     * A new thread (t=0), a reply, or an edit of the user's own post. Refused for a wrong password,
     * a banned user or one with two bookings, a closed thread and an empty body.
     */
    private String post(Map<String, String> fields, boolean edit) throws Exception {
        JSONObject user = checkedUser(fields);
        String subject = fields.getOrDefault("subject", "").trim();
        String body = fields.getOrDefault("body", "").trim();
        JSONObject failure = new JSONObject().put("result", "failure");
        if (user == null || user.getBoolean("banned") || user.getInt("bookings") >= 2 || body.isEmpty()) {
            return failure.toString();
        }
        JSONObject post;
        if (edit) {
            post = null;
            for (JSONObject each : list(thread(fields, "t"), "posts")) {
                post = each.getInt("id") == Integer.parseInt(fields.get("i")) ? each : post;
            }
            if (post == null || !post.getString("user").equals(user.getString("username"))) {
                return failure.toString();
            }
        } else {
            int postId = 0;
            int threadId = 0;
            for (JSONObject forum : list(data, "forums")) {
                for (JSONObject thread : list(forum, "threads")) {
                    threadId = Math.max(threadId, thread.getInt("id"));
                    for (JSONObject each : list(thread, "posts")) {
                        postId = Math.max(postId, each.getInt("id"));
                    }
                }
            }
            JSONObject thread;
            if ("0".equals(fields.get("t"))) {
                if (subject.isEmpty()) {
                    return failure.toString();
                }
                thread = new JSONObject().put("id", threadId + 1).put("title", subject).put("views", 0)
                        .put("posts", new JSONArray());
                forum(Integer.parseInt(fields.get("f"))).getJSONArray("threads").put(thread);
            } else {
                thread = thread(fields, "t");
                if (thread.optBoolean("closed")) {
                    return failure.toString();
                }
            }
            post = new JSONObject().put("id", postId + 1).put("user", user.getString("username"))
                    .put("source", "app").put("datetime", format(Calendar.getInstance()));
            thread.getJSONArray("posts").put(post);
        }
        post.put("subject", subject).put("body", body);
        return new JSONObject().put("result", "success").put("id", post.getInt("id")).toString();
    }

    /** The pages the app only opens in a browser. */
    private String browserPage(String path, Map<String, String> q) throws Exception {
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.endsWith("list.php")) {
            JSONObject forum = forum(Integer.parseInt(q.get("f")));
            html.append("<h1>").append(escape(forum.getString("title"))).append("</h1>");
            for (JSONObject thread : threadsOf(forum)) {
                html.append("<p><a href=\"read.php?f=").append(forum.getInt("id")).append("&amp;i=")
                        .append(thread.getInt("id")).append("\">").append(escape(thread.getString("title"))).append("</a></p>");
            }
        } else if (path.endsWith("read.php")) {
            JSONObject thread = thread(q, q.containsKey("t") ? "t" : "i");
            html.append("<h1>").append(escape(thread.getString("title"))).append("</h1>");
            for (JSONObject post : list(thread, "posts")) {
                html.append("<h3>").append(escape(post.getString("user"))).append(", ").append(post.getString("datetime"))
                        .append("</h3><p>").append(escape(post.getString("body"))).append("</p>");
            }
        } else if (path.endsWith("register.php")) {
            html.append("<h1>Register</h1><p>Ask the forum's administrators for an account or a new password.</p>");
        } else {
            html.append("<h1>Report a post</h1><p>Post ").append(escape(q.get("i"))).append(" has been reported by ")
                    .append(escape(q.get("a"))).append(".</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
