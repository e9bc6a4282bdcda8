// Stand-in for the game's high-score server. It keeps in memory each entry posted to /highscores
// as a form (name, score) and answers GET /highscores with all of them, highest score first, as
// JSON [{"name": ..., "score": ...}, ...]. Start it with
//   java stubs/standin/HighScoreStandIn.java [PORT]
// The port defaults to 18265, where src/main/assets/highscore.config points the game.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighScoreStandIn {
    private final HttpServer server;
    private final List<Map<String, String>> entries = new ArrayList<>();

    public HighScoreStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/highscores", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18265;
        new HighScoreStandIn(port);
        System.out.println("high-score stand-in on http://localhost:" + port + "/highscores");
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> entry = new HashMap<>();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                entry.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            try {
                entry.put("score", String.valueOf(Integer.parseInt(entry.get("score"))));
                entry.putIfAbsent("name", "");
                entries.add(entry);
                reply = "stored";
            } catch (NumberFormatException e) {
                status = 400;
                reply = "score must be a whole number";
            }
        } else if (exchange.getRequestMethod().equals("GET")) {
            entries.sort(Comparator.comparingInt((Map<String, String> entry) -> Integer.parseInt(entry.get("score"))).reversed());
            StringBuilder json = new StringBuilder("[");
            for (Map<String, String> entry : entries) {
                if (json.length() > 1) json.append(",");
                json.append("{\"name\":\"").append(escape(entry.get("name"))).append("\",\"score\":").append(entry.get("score")).append("}");
            }
            reply = json.append("]").toString();
        } else {
            status = 405;
            reply = "GET or POST";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < ' ') out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
