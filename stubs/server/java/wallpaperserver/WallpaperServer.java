/*
 * Stand-in for the wallpaper server, which can't be had here. It answers the app's category
 * requests from a real SQL engine (H2 in MySQL mode, which knows RAND()) over the pictures of
 * data/wallpapers.csv, and serves the placeholder pictures of data/upload/ under /upload/.
 * The app's filter and order are SQL text by its own protocol and go into the query as they are;
 * category, page and count are parameters.
 *
 * Start (port 8080 unless given):
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=wallpaperserver.WallpaperServer [-Dexec.args=PORT]
 */
package wallpaperserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WallpaperServer {
    private final Connection db;
    private final HttpServer http;

    public static void main(String[] args) throws Exception {
        WallpaperServer server = new WallpaperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Wallpaper server at " + server.baseUrl() + " (Ctrl-C stops it)");
    }

    /** Port 0 takes a free one. */
    public WallpaperServer(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:;MODE=MySQL");
        db.createStatement().execute("CREATE TABLE tbl_gallery (id INT PRIMARY KEY, cat_id VARCHAR(8), "
                + "image_name VARCHAR(64), image_upload VARCHAR(64), image_url VARCHAR(255), type VARCHAR(8), "
                + "image_extension VARCHAR(16), view_count INT, featured VARCHAR(3), last_update TIMESTAMP) "
                + "AS SELECT * FROM CSVREAD('classpath:/server/wallpapers.csv')");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/category", this::category);
        http.createContext("/upload/", this::upload);
        http.start();
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    private void category(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String from = "FROM tbl_gallery g WHERE g.cat_id = ? AND " + query.get("filter") + " " + query.get("order");
        int count = Integer.parseInt(query.get("count"));
        Map<String, Object> body = new LinkedHashMap<>();
        try (PreparedStatement total = db.prepareStatement("SELECT COUNT(*) FROM (SELECT g.id " + from + ") t");
             PreparedStatement page = db.prepareStatement("SELECT g.* " + from + " LIMIT ? OFFSET ?")) {
            total.setString(1, query.get("id"));
            ResultSet rows = total.executeQuery();
            rows.next();
            body.put("status", "ok");
            body.put("count_total", rows.getInt(1));
            page.setString(1, query.get("id"));
            page.setInt(2, count);
            page.setInt(3, (Integer.parseInt(query.get("page")) - 1) * count);
            List<Map<String, String>> posts = new ArrayList<>();
            rows = page.executeQuery();
            while (rows.next()) {
                Map<String, String> post = new LinkedHashMap<>();
                post.put("image_id", rows.getString("id"));
                post.put("image_name", rows.getString("image_name"));
                post.put("image_upload", rows.getString("image_upload"));
                post.put("type", rows.getString("type"));
                // a "url" picture's full address, made from this server's own
                post.put("image_url", rows.getString("type").equals("url")
                        ? "http://" + exchange.getRequestHeaders().getFirst("Host") + rows.getString("image_url") : "");
                posts.add(post);
            }
            body.put("posts", posts);
        } catch (SQLException e) {
            body.put("status", "error");
            body.put("message", e.getMessage());
        }
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        InputStream file = name.contains("/") ? null : getClass().getResourceAsStream("/server/upload/" + name);
        if (file == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (file) {
            send(exchange, 200, "image/png", file.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
