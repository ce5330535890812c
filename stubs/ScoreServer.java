/*
 * Stand-in for the studio's score server, which can't be had: keeps the scores submitted to it
 * while it runs and answers the top-score query from them. Start it with
 * `java stubs/ScoreServer.java PORT` (0 takes a free port) and point the game's JVM at it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT; it prints the port it listens on, then a line
 * for each submission.
 */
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
import java.util.stream.Collectors;

public class ScoreServer {
    static final List<Map<String, String>> submissions = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            Map<String, String> entry = query(exchange);
            synchronized(submissions) {
                submissions.add(entry);
            }
            System.out.println("submitted " + entry);
            reply(exchange, "OK");
        });
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            Map<String, String> ask = query(exchange);
            List<Map<String, String>> best;
            synchronized(submissions) {
                best = submissions.stream()
                        .filter(s -> ask.get("game").equals(s.get("game")) && ask.get("series").equals(s.get("series")))
                        .sorted(Comparator.comparingInt((Map<String, String> s) -> Integer.parseInt(s.get("score"))).reversed())
                        .limit(Integer.parseInt(ask.get("top")))
                        .collect(Collectors.toList());
            }
            reply(exchange, best.stream().map(s -> s.get("name") + "~~" + s.get("score")).collect(Collectors.joining("~~")));
        });
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for(String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try(OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
