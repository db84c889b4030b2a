/*
 * Stand-in for the app's content server, which can't be had here: serves the four data sets
 * (notes, notes_content, mcq, mcq_list) as JSON from the files in stubs/server/data, on this
 * machine at the address that the app's content_server string names.
 * Run from the project's root: java stubs/server/contentserver/ContentServer.java
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
    public static final int PORT = 8093;
    private static final Path DATA = Paths.get("stubs", "server", "data");

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = DATA.resolve(exchange.getRequestURI().getPath().substring(1) + ".json");
                boolean found = Files.isRegularFile(file);
                byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", found ? "application/json; charset=utf-8" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Content server on http://127.0.0.1:" + PORT + "/ serving " + DATA.toAbsolutePath());
    }
}
