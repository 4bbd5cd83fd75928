/*
 * Stand-in for the app's server, which can't be had here: serves the launcher status at /launcher
 * and the launch image at /launcher.jpg. The id is the image's SHA-1, so a new image gives a new id.
 *
 * java stubs/server/launcher/LauncherServer.java IMAGE DURATION_MS SKIP_STATUS [PORT, default 8765]
 */
package launcher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class LauncherServer {

    public static HttpServer start(byte[] image, long duration, int skipStatus, int port)
            throws IOException, NoSuchAlgorithmException {
        String id = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(image));
        byte[] status = ("{\"launcher_id\":\"" + id + "\",\"image\":\"/launcher.jpg\",\"duration\":"
                + duration + ",\"jumpOverBtStatus\":" + skipStatus + "}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/launcher", exchange -> send(exchange, status, "application/json"));
        server.createContext("/launcher.jpg", exchange -> send(exchange, image, "image/jpeg"));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 8765;
        start(Files.readAllBytes(Paths.get(args[0])), Long.parseLong(args[1]), Integer.parseInt(args[2]), port);
        System.out.println("launcher server on http://localhost:" + port);
    }
}
