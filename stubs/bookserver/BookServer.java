/*
 * Stand-in for the app's remote book server: a small local HTTP server that answers the GET
 * endpoints of app.net.api.BookApi from the class-path catalog /bookserver/catalog.json.
 * Every package carries "code" (1 = success, 0 = unknown id or bad parameter); covers are URLs of
 * this server, which serves one plain placeholder image.
 * Start (from the project folder): java -cp stubs:<gson 2.8.5 jar> stubs/bookserver/BookServer.java <port>
 */
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class BookServer {
    /** Books per page of category_books; the app advances its `start` offset by 20. */
    static final int PAGE_SIZE = 20;
    /** Books shown per discover section. */
    static final int SECTION_SIZE = 8;

    static final class Book {
        String bid, gender, site, category, title, author, intro, update;
        String[][] chapters; // [title, content]; vid is "1", cid is the 1-based position
    }

    static final class Rank {
        String id, gender, title;
        List<String> books; // bids, in rank order
    }

    static final class Catalog {
        List<String> hotwords, home; // home: bids of recommend_by_home
        List<Rank> ranks;
        List<Book> books;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Catalog catalog;
    private final Map<String, Book> byId = new HashMap<>();
    private final byte[] cover;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BookServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(
                BookServer.class.getResourceAsStream("/bookserver/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = GSON.fromJson(in, Catalog.class);
        }
        for (Book b : catalog.books) {
            byId.put(b.bid, b);
        }
        cover = placeholder();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BookServer start(int port) {
        try {
            return new BookServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BookServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("book server at " + s.url());
    }

    private static byte[] placeholder() throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[90 * 120];
        Arrays.fill(pixels, 0x8DA9C4); // one plain blue-grey
        img.setRGB(0, 0, 90, 120, pixels, 0, 90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/cover/")) {
                send(ex, 200, "image/png", cover);
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : url();
            Object body = route(path, q, base);
            send(ex, body == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(body == null ? pack(0, null) : body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) { // e.g. a `start` that is not a number
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private Object route(String path, Map<String, String> q, String base) {
        switch (path) {
            case "/api/ext/search.php":
                return search(q.getOrDefault("query", ""), base);
            case "/api/ext/hotwords.php":
                return pack(1, catalog.hotwords);
            case "/api/ext/billboard.php":
                return q.containsKey("rid") ? rankBooks(q.get("rid"), base) : ranks();
            case "/api/ext/recommend_by_book.php":
                return pack(1, list(books(null, q.get("site"), q.get("cate")), base, "bid", "title", "author", "cover"));
            case "/api/ext/chapter.php":
                return chapter(q);
            case "/api/ext/explore.php":
                return explore(q.get("gender"), base);
            case "/api/ext/check_update.php":
                return checkUpdate(q.getOrDefault("bids", ""));
            case "/api/ext/detail.php": {
                Book b = byId.get(q.get("bid"));
                return b == null ? pack(0, null) : pack(1, fields(b, base,
                        "bid", "title", "author", "cover", "category", "site", "update", "intro", "chapter_num"));
            }
            case "/api/ext/chapter_list.php":
                return chapterList(byId.get(q.get("bid")));
            case "/api/ext/category.php":
                return categories();
            case "/api/ext/recommend_by_home.php":
                return pack(1, list(ids(catalog.home), base,
                        "bid", "title", "author", "cover", "intro", "update", "chapter_num"));
            case "/api/ext/category_books.php":
                return categoryBooks(q, base);
            default:
                return null;
        }
    }

    /** A JSON object of key/value pairs; null values are left out. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static Map<String, Object> pack(int code, Object data) {
        return obj("code", code, "data", data);
    }

    /** One {gender, list} entry per gender, in first-seen order. */
    private static List<Map<String, Object>> byGender(Map<String, List<Map<String, Object>>> groups) {
        List<Map<String, Object>> data = new ArrayList<>();
        groups.forEach((g, l) -> data.add(obj("gender", g, "list", l)));
        return data;
    }

    /** The named fields of a book, as the app's beans read them. */
    private static Map<String, Object> fields(Book b, String base, String... names) {
        Map<String, Object> all = obj("bid", b.bid, "title", b.title, "author", b.author,
                "cover", base + "/cover/" + b.bid + ".png", "category", b.category, "site", b.site,
                "update", b.update, "intro", b.intro, "chapter_num", String.valueOf(b.chapters.length));
        Map<String, Object> m = new LinkedHashMap<>();
        for (String n : names) {
            m.put(n, all.get(n));
        }
        return m;
    }

    private static List<Map<String, Object>> list(List<Book> books, String base, String... names) {
        return books.stream().map(b -> fields(b, base, names)).collect(Collectors.toList());
    }

    private List<Book> ids(List<String> bids) {
        return bids.stream().map(byId::get).filter(b -> b != null).collect(Collectors.toList());
    }

    /** Catalog books matching every non-null filter, in catalog order. */
    private List<Book> books(String gender, String site, String cate) {
        return catalog.books.stream()
                .filter(b -> gender == null || gender.equals(b.gender))
                .filter(b -> site == null || site.equals(b.site))
                .filter(b -> cate == null || cate.equals(b.category))
                .collect(Collectors.toList());
    }

    private Object search(String text, String base) {
        String k = text.trim().toLowerCase(Locale.ROOT);
        List<Book> found = k.isEmpty() ? new ArrayList<>() : catalog.books.stream()
                .filter(b -> b.title.toLowerCase(Locale.ROOT).contains(k)
                        || b.author.toLowerCase(Locale.ROOT).contains(k))
                .collect(Collectors.toList());
        return pack(1, list(found, base, "bid", "title", "author", "cover", "category", "intro"));
    }

    private Object ranks() {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Rank r : catalog.ranks) {
            groups.computeIfAbsent(r.gender, g -> new ArrayList<>()).add(obj("id", r.id, "title", r.title));
        }
        return pack(1, byGender(groups));
    }

    private Object rankBooks(String rid, String base) {
        for (Rank r : catalog.ranks) {
            if (r.id.equals(rid)) {
                return pack(1, list(ids(r.books), base, "bid", "title", "author", "cover"));
            }
        }
        return pack(0, null);
    }

    private Object categories() {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Book b : catalog.books) {
            List<Map<String, Object>> l = groups.computeIfAbsent(b.gender, g -> new ArrayList<>());
            Map<String, Object> c = obj("site", b.site, "title", b.category);
            if (!l.contains(c)) {
                l.add(c);
            }
        }
        return pack(1, byGender(groups));
    }

    private Object categoryBooks(Map<String, String> q, String base) {
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        List<Book> all = books(q.get("gender"), q.get("site"), q.get("cate"));
        List<Book> page = start < 0 || start >= all.size()
                ? new ArrayList<>() : all.subList(start, Math.min(all.size(), start + PAGE_SIZE));
        return pack(1, list(page, base, "bid", "title", "author", "cover"));
    }

    private Object explore(String gender, String base) {
        List<Book> own = books(gender, null, null);
        if (gender == null || own.isEmpty()) {
            return pack(0, null);
        }
        // One banner per category (its first book); one section of the latest updates, then one
        // section per category that has the four books the app's grid needs.
        Map<String, List<Book>> byCate = own.stream()
                .collect(Collectors.groupingBy(b -> b.category, LinkedHashMap::new, Collectors.toList()));
        List<Map<String, Object>> banners = new ArrayList<>();
        List<Map<String, Object>> sections = new ArrayList<>();
        List<Book> latest = new ArrayList<>(own);
        latest.sort((a, b) -> Long.compare(Long.parseLong(b.update), Long.parseLong(a.update)));
        sections.add(section("最近更新", latest, base));
        byCate.forEach((cate, l) -> {
            banners.add(fields(l.get(0), base, "bid", "cover"));
            if (l.size() >= 4) {
                sections.add(section(cate, l, base));
            }
        });
        return pack(1, obj("books", sections, "banner", banners));
    }

    private static Map<String, Object> section(String title, List<Book> books, String base) {
        return obj("title", title, "data", list(books.subList(0, Math.min(SECTION_SIZE, books.size())), base,
                "bid", "title", "author", "cover"));
    }

    private Object checkUpdate(String bids) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (String id : bids.split(",")) {
            Book b = byId.get(id.trim());
            if (b != null) {
                data.add(fields(b, null, "bid", "chapter_num"));
            }
        }
        return pack(1, data);
    }

    private static Object chapterList(Book b) {
        if (b == null) {
            return pack(0, null);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < b.chapters.length; i++) {
            data.add(obj("title", b.chapters[i][0], "vid", "1", "cid", String.valueOf(i + 1)));
        }
        return pack(1, data);
    }

    /** The app sends the site apart and the book id without its "site_" prefix. */
    private Object chapter(Map<String, String> q) {
        String bid = q.get("bid");
        Book b = byId.get(q.get("site") + "_" + bid);
        if (b == null) {
            b = byId.get(bid);
        }
        for (int i = 0; b != null && "1".equals(q.get("vid")) && i < b.chapters.length; i++) {
            if (String.valueOf(i + 1).equals(q.get("cid"))) {
                return obj("code", 1, "title", b.chapters[i][0], "content", b.chapters[i][1]);
            }
        }
        return pack(0, null);
    }
}
