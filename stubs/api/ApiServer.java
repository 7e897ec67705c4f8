// Stand-in for the broadcaster's API server, which can't be had here. JDK only; start it with
//   java stubs/api/ApiServer.java [port] [host]      (defaults: 8089, 127.0.0.1; port 0 picks one)
// POST .../get_app.php and .../get_show.php with the form field app_id answer the JSON that
// data/<app_id>-app.json and data/<app_id>-show.json hold, "{base}" replaced with this server's
// address; an unknown app_id gets an answer without "app_details" or "show_list". GET /img/<name>
// serves the placeholder show images in img/. The first line printed names the API's address.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {

    private static final Path HOME = Paths.get(System.getProperty("sbi.stubs", "stubs"), "api");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        String base = "http://" + host + ":" + server.getAddress().getPort() + "/";
        server.createContext("/api/", exchange -> answerApi(exchange, base));
        server.createContext("/img/", ApiServer::answerImage);
        server.start();
        System.out.println("API stand-in on " + base + "api/");
    }

    private static void answerApi(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String kind = path.endsWith("/get_app.php") ? "app" : path.endsWith("/get_show.php") ? "show" : null;
        if (kind == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String appId = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "app_id");
        Path data = appId != null && appId.matches("[A-Za-z0-9_-]+") ? HOME.resolve("data/" + appId + "-" + kind + ".json") : null;
        String json = data != null && Files.isRegularFile(data)
                ? new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace("{base}", base)
                : "{\"status\":\"error\",\"message\":\"unknown app_id\"}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void answerImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        Path image = HOME.resolve("img/" + name);
        if (name.matches("[A-Za-z0-9_-]+\\.png") && Files.isRegularFile(image)) {
            send(exchange, 200, "image/png", Files.readAllBytes(image));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
