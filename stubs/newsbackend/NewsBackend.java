package newsbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's news backend, which can't be had here: get_news.php answers every story,
 * get_latestnews.php?id=N the stories whose id is above N, getTopTrending.php those marked
 * "trending". It listens on 127.0.0.1 only; the JVM settings http.proxyHost=127.0.0.1 and
 * http.proxyPort=its port send the code's two host names to it. The stories are read from the data
 * file (news.json beside this file) again on each request.
 */
public class NewsBackend {

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                int status = 200;
                JSONArray answer = new JSONArray();
                try {
                    JSONArray stories = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
                    for (int i = 0; i < stories.length(); i++) {
                        JSONObject story = stories.getJSONObject(i);
                        boolean wanted;
                        if (path.endsWith("/get_news.php")) {
                            wanted = true;
                        } else if (path.endsWith("/get_latestnews.php") && query != null && query.startsWith("id=")) {
                            wanted = story.getInt("id") > Integer.parseInt(query.substring(3));
                        } else if (path.endsWith("/getTopTrending.php")) {
                            wanted = story.optInt("trending") == 1;
                        } else {
                            status = 404;
                            break;
                        }
                        if (wanted) {
                            story.remove("trending");
                            answer.put(story);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    status = 500;
                }
                byte[] body = (status == 200 ? answer.toString() : "").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
