// Stand-in for the report server that Report sends to (it can't be had here): takes each report
// (advId, imei, type, value in the query), records and prints it, and answers in ReportBean's shape.
// Start: java stubs/report/ReportServer.java [port, default 8081]
package report;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    /** The reports taken, each its query's fields. */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> report = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                report.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            boolean took = report.keySet().containsAll(List.of("advId", "imei", "type", "value"));
            if (took) received.add(report);
            System.out.println("report server " + (took ? "took " : "refused ") + report);
            byte[] body = String.format("{\"code\":\"%d\",\"msg\":\"%s\"}", took ? 1 : 0, took ? "ok" : "missing fields")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        start(port);
        System.out.println("report server on http://127.0.0.1:" + port + "/");
    }
}
