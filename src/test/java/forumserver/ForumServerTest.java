package forumserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the forum server stand-in that the app's lists, search, editor and live text rest on. */
public class ForumServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ForumServer.start();
    }

    private static HttpURLConnection open(String path) throws Exception {
        return (HttpURLConnection) new URL(ForumServer.BASE + path).openConnection();
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection connection = open(path);
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = open(path);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void pagesAreOneBasedWithTotalsAndAdjacentThreads() throws Exception {
        JSONObject threads = get("/api/threads?f=1&start=26&count=25");
        assertEquals(30, threads.getInt("threads_total"));
        assertEquals(5, threads.getJSONArray("threads").length());

        JSONObject posts = get("/api/posts?f=1&t=101&start=26&count=25");
        assertEquals(30, posts.getInt("num_posts"));
        assertEquals(1026, posts.getJSONArray("posts").getJSONObject(0).getInt("id"));
        assertEquals(30, get("/api/posts?f=1&t=101&start=1&count=999999").getJSONArray("posts").length());

        // forum 2 lists 201, 202, 203 (latest post first); the top thread has no previous one
        assertEquals(202, get("/api/posts?f=2&t=201&start=1&count=10&a=2").getInt("thread_id"));
        assertEquals(201, get("/api/posts?f=2&t=201&start=1&count=10&a=1").getInt("thread_id"));

        int views = get("/api/viewcount?f=2&t=203").getInt("views");
        get("/api/posts?f=2&t=203&start=1&count=10");
        assertEquals(views + 1, get("/api/viewcount?f=2&t=203").getInt("views"));
        assertEquals(500, open("/api/posts?f=2&t=999&start=1&count=10").getResponseCode());
    }

    @Test
    public void searchFiltersByWordsFieldsForumAndAge() throws Exception {
        String query = "/api/search?f=1&globalsearch=0&fldauthor=0&fldsubject=0&fldbody=1&date=0&start=1";
        int all = get(query + "&match=1&search=penalty+referee").getInt("total");
        int any = get(query + "&match=2&search=penalty+referee").getInt("total");
        assertEquals(2, all);
        assertEquals(4, any);
        assertEquals(0, get(query.replace("date=0", "date=30") + "&match=1&search=penalty+referee").getInt("total"));
        assertEquals(0, get(query.replace("f=1", "f=3") + "&match=2&search=penalty").getInt("total"));

        JSONObject byAuthor = get("/api/search?f=1&globalsearch=1&fldauthor=1&fldsubject=0&fldbody=0&date=0&start=1"
                + "&match=1&search=carol");
        for (int i = 0; i < byAuthor.getJSONArray("results").length(); i++) {
            assertEquals("carol", byAuthor.getJSONArray("results").getJSONObject(i).getString("author"));
        }

        String everything = "/api/search?f=1&globalsearch=1&fldauthor=0&fldsubject=0&fldbody=1&date=0&match=1&search=e";
        int total = get(everything + "&start=1").getInt("total");
        assertTrue(total > 50);
        assertEquals(50, get(everything + "&start=1").getJSONArray("results").length());
        assertEquals(total - 50, get(everything + "&start=51").getJSONArray("results").length());
    }

    @Test
    public void loginAndPostingCheckTheUser() throws Exception {
        assertEquals("failure", post("/api/login", "username=alice&password=wrong").getString("result"));
        JSONObject carol = post("/api/login", "username=Carol&password=carolpw");
        assertEquals("carol", carol.getString("username"));
        assertEquals(2, carol.getInt("bookings"));
        assertTrue(post("/api/login", "username=dave&password=davepw").getBoolean("banned"));

        String reply = "f=3&t=301&subject=Re%3A+Summer+signings&body=A+new+%5Bb%5Dstriker%5B%2Fb%5D";
        assertEquals("failure", post("/api/post", "username=carol&password=carolpw&" + reply).getString("result"));
        assertEquals("failure", post("/api/post", "username=dave&password=davepw&" + reply).getString("result"));
        int id = post("/api/post", "username=bob&password=bobpw&" + reply).getInt("id");
        JSONArray posts = get("/api/posts?f=3&t=301&start=1&count=25").getJSONArray("posts");
        assertEquals(id, posts.getJSONObject(posts.length() - 1).getInt("id"));
        assertEquals("A new [b]striker[/b]", posts.getJSONObject(posts.length() - 1).getString("body"));

        String edit = "f=3&t=301&i=" + id + "&subject=Re%3A+Summer+signings&body=Two+strikers";
        assertEquals("failure", post("/api/edit", "username=alice&password=alicepw&" + edit).getString("result"));
        assertEquals("success", post("/api/edit", "username=bob&password=bobpw&" + edit).getString("result"));
        posts = get("/api/posts?f=3&t=301&start=1&count=25").getJSONArray("posts");
        assertEquals("Two strikers", posts.getJSONObject(posts.length() - 1).getString("body"));
        assertEquals("failure", post("/api/post", "username=bob&password=bobpw&f=2&t=202&body=Closed").getString("result"));
    }

    @Test
    public void liveTextAnswersEntriesNewerThanTs() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar since = Calendar.getInstance();
        since.add(Calendar.MINUTE, -40);
        String text = "/api/live/text?id=77&sid=5501&ts=";
        JSONArray items = get(text + URLEncoder.encode(format.format(since.getTime()), "UTF-8")).getJSONArray("items");
        assertEquals(2, items.length());
        assertTrue(items.getJSONObject(0).getInt("id") > items.getJSONObject(1).getInt("id"));

        since = Calendar.getInstance();
        since.add(Calendar.SECOND, -2);
        ForumServer.addCommentary(77, "Corner to Harbour Town.", "2", null);
        JSONObject live = get(text + URLEncoder.encode(format.format(since.getTime()), "UTF-8"));
        assertEquals("2", live.getString("homescore"));
        assertEquals("Corner to Harbour Town.", live.getJSONArray("items").getJSONObject(0).getString("text"));
        assertEquals(1, live.getJSONArray("items").length());
    }
}
