// Stand-in for the YouTube Data API, for tests and the start: a loopback HTTP server answering
// playlistItems in the API's JSON shape from stubs/playlist.tsv (video id, tab, title), paged by
// maxResults with nextPageToken, and serving stubs/thumbnail.png at every thumbnail URL it hands out.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataApiServer {

    private static String base;

    /** Starts the server once per JVM on a free loopback port and returns its API base address. */
    public static synchronized String start() throws IOException {
        if (base != null) {
            return base;
        }
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/playlist.tsv"))) {
            videos.add(line.split("\t"));
        }
        byte[] png = Files.readAllBytes(Paths.get("stubs/thumbnail.png"));
        Set<String> tokensGiven = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();

        // Every playlistItems request gets the same playlist, and the part and playlistId
        // parameters are never read or required, unlike the Data API, which rejects a request that
        // lacks part.
        server.createContext("/youtube/v3/playlistItems", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String token = query.getOrDefault("pageToken", "");
            if (!token.isEmpty() && !tokensGiven.contains(token)) {
                send(exchange, 400, "application/json",
                        "{\"error\":{\"code\":400,\"message\":\"The request specifies an invalid page token.\"}}");
                return;
            }
            // maxResults is used as given with no range check, unlike the Data API, which accepts
            // only values from 0 to 50.
            int size = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            int first = token.isEmpty() ? 0 : Integer.parseInt(token.substring(4));
            List<Object> items = new ArrayList<>();
            for (int i = first; i < Math.min(first + size, videos.size()); i++) {
                String[] video = videos.get(i);
                Map<String, Object> thumbnails = new LinkedHashMap<>();
                if (!video[1].equals("Private video")) {
                    thumbnails.put("high", Map.of("url", host + "/vi/" + video[0] + "/hqdefault.png",
                            "width", 480, "height", 360));
                }
                items.add(Map.of("kind", "youtube#playlistItem", "id", "item" + i, "snippet", Map.of(
                        "title", video[1], "position", i, "thumbnails", thumbnails,
                        "resourceId", Map.of("kind", "youtube#video", "videoId", video[0]))));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("kind", "youtube#playlistItemListResponse");
            if (first + size < videos.size()) {
                String next = "page" + (first + size);
                tokensGiven.add(next);
                page.put("nextPageToken", next);
            }
            page.put("pageInfo", Map.of("totalResults", videos.size(), "resultsPerPage", size));
            page.put("items", items);
            send(exchange, 200, "application/json", new Gson().toJson(page));
        });
        server.createContext("/vi/", exchange -> send(exchange, 200, "image/png", png));
        server.start();
        base = host + "/youtube/v3/";
        return base;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
