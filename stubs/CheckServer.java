/*
 * Stand-in for the app's remote check server, which can't be had: answers every GET request on
 * PORT with the JSON object {"id":ID,"url":URL}, any other method with 405, and prints each
 * request's method and path, which ends with the android id the app appended. Runs until stopped.
 *
 *     java stubs/CheckServer.java PORT ID [URL]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CheckServer {

    public static void main(final String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        int id = Integer.parseInt(args[1]);
        String url = args.length > 2 ? args[2] : "";
        byte[] answer = ("{\"id\":" + id + ",\"url\":\"" + url.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                .getBytes(StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + path + " android id: "
                    + path.substring(path.lastIndexOf('/') + 1));
            exchange.getRequestBody().readAllBytes();
            if (!exchange.getRequestMethod().equals("GET")) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        System.out.println("check server on port " + port + " answers " + new String(answer, StandardCharsets.UTF_8));
    }
}
