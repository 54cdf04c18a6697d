// Stand-in for the report service, which can't be had here.
package reportstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * HTTP server on 127.0.0.1 that prints the body of each report it receives and answers
 * {"status":"<status>"}. The status is "0" unless a test sets another one.
 */
public class ReportServiceStub {
    private static volatile String status = "0";

    public static void main(String[] args) {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("Report service stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the server on the given port and returns it; the caller stops it.
     */
    public static HttpServer start(int port) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ReportServiceStub::handle);
        server.start();
        return server;
    }

    /**
     * Sets the status sent with every later answer.
     */
    public static void setStatus(String status) {
        ReportServiceStub.status = status;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            System.out.println("report: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        byte[] reply = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
