/*
 * Stand-in for the recommendation service at http://service.example/kjava.jsp, which cannot be had
 * here: a small HTTP server on 127.0.0.1, port from its argument. It reads the writeUTF body of a
 * POST to /kjava.jsp, prints it, and answers 200 to "commend <nickname> <phone> <content>", 400
 * otherwise. The emulator reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class RecommendService implements HttpHandler {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/kjava.jsp", new RecommendService());
        server.start();
        System.out.println("recommendation service on 127.0.0.1:" + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                body = new DataInputStream(exchange.getRequestBody()).readUTF();
            } catch (IOException e) {
                // not a writeUTF body: answered 400 below
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + body);
        // "commend", then nickname, phone and content, each after one space; the content may hold spaces.
        String[] parts = body == null ? new String[0] : body.split(" ", 4);
        boolean valid = parts.length == 4 && parts[0].equals("commend") && parts[1].length() > 0
                && parts[2].length() > 0 && parts[3].length() > 0;
        exchange.sendResponseHeaders(valid ? 200 : 400, -1);
        exchange.close();
    }
}
