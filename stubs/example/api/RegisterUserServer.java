package example.api;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the register-user service at https://api.example, which can't be had here: a small
 * HTTPS server on this machine that answers POST /register-user with 200 and keeps the bodies it
 * received. Its certificate comes from a PKCS12 key store (the build makes one for api.example).
 *
 * Run: java -cp target/classes example.api.RegisterUserServer KEYSTORE PASSWORD [PORT]
 */
public class RegisterUserServer {
    private final HttpsServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    public RegisterUserServer(String keyStorePath, String password, int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/register-user", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The request bodies received so far, oldest first. */
    public List<String> getBodies() {
        return bodies;
    }

    public static void main(String[] args) throws Exception {
        int port = (args.length > 2) ? Integer.parseInt(args[2]) : 443;
        RegisterUserServer stub = new RegisterUserServer(args[0], args[1], port);
        stub.start();
        System.out.println("register-user stand-in listening on 127.0.0.1:" + port);
    }
}
