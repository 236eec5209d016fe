/*
 * Stand-in for the app's API server. Run from the project's root: java stubs/ApiServer.java [port].
 * It pages stubs/data.txt by page (from 1) and pageCount, the newest posts first for sort=newest.
 * Answers are JSON with a state (1: OK, 0: failed) and a msg.
 */
import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class ApiServer {

    /** The JSON names of each kind's fields (the data has no quotes). */
    private static final Map<String, String[]> NAMES = Map.of("home", new String[]{"title", "desc"},
            "community", new String[]{"author", "time", "content"}, "game", new String[]{"name", "brief"});

    public static void main(String[] args) throws Exception {
        List<String[]> items = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs", "data.txt"))) {
            items.add(line.split("\\|"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8360), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            }
            String kind = exchange.getRequestURI().getPath().split("/")[1];
            String body;
            try {
                int pageCount = Integer.parseInt(query.get("pageCount"));
                if (!NAMES.containsKey(kind)) {
                    throw new IllegalArgumentException();
                }
                Stream<String[]> page = items.stream().filter(item -> item[0].equals(kind))
                        .sorted("newest".equals(query.get("sort")) ? Comparator.comparing((String[] post) -> post[2]).reversed() : (a, b) -> 0)
                        .skip((Integer.parseInt(query.get("page")) - 1L) * pageCount).limit(pageCount);
                body = "\"list\":" + json(page, NAMES.get(kind));
                if (kind.equals("home")) {
                    body = "\"data\":{\"topList\":" + json(items.stream().filter(item -> item[0].equals(kind) && item.length > 3), NAMES.get(kind)) + "," + body + "}";
                }
                body = "{\"state\":1,\"msg\":\"ok\"," + body + "}";
            } catch (RuntimeException e) {
                body = "{\"state\":0,\"msg\":\"bad request\"}";
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("API stand-in on port " + server.getAddress().getPort());
    }

    private static String json(Stream<String[]> items, String... names) {
        return items.map(item -> IntStream.range(0, names.length).mapToObj(i -> "\"" + names[i] + "\":\"" + item[i + 1] + "\"")
                .collect(Collectors.joining(",", "{", "}"))).collect(Collectors.joining(",", "[", "]"));
    }
}
