// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A front port that works as an HTTP proxy: CONNECT goes to an internal HTTPS server, anything
 * else to an internal plain HTTP server. Both route on the path only.
 */
public class Backend {
    private static final String PASSWORD = "wujiang";

    private final Store store;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private ExecutorService executor;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;
    private volatile boolean running;

    private Backend(Store store) {
        this.store = store;
    }

    public static Backend start(int port) {
        Backend b = new Backend(Store.fromSeed());
        Account.register(b.routes);
        Messages.register(b.routes);
        Wallet.register(b.routes);
        Friends.register(b.routes);
        Start.register(b.routes);
        Footprints.register(b.routes);
        Publishing.register(b.routes);
        Orders.register(b.routes);
        try {
            b.startServers(port);
        } catch (Exception e) {
            b.stop();
            throw new IllegalStateException("backend replacement failed to start", e);
        }
        return b;
    }

    public int port() {
        return front.getLocalPort();
    }

    public Store store() {
        return store;
    }

    /** The live endpoint registry (path after /wuJiang/ to endpoint). */
    public Map<String, Endpoint> routes() {
        return routes;
    }

    public void stop() {
        running = false;
        closeQuietly(front);
        synchronized (sockets) {
            for (Socket s : sockets) {
                closeQuietly(s);
            }
            sockets.clear();
        }
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Backend b = start(port);
        System.out.println("backend replacement on 127.0.0.1:" + b.port());
        Thread.currentThread().join();
    }

    private void startServers(int port) throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        executor = Executors.newCachedThreadPool(daemon("backend-worker"));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        http = HttpServer.create(new InetSocketAddress(local, 0), 50);
        http.createContext("/", handler);
        http.setExecutor(executor);
        http.start();

        https = HttpsServer.create(new InetSocketAddress(local, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(executor);
        https.start();

        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(local, port), 50);
        running = true;
        daemon("backend-front").newThread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }).start();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Backend.class.getResourceAsStream("/backend/backend.p12")) {
            if (in == null) {
                throw new IllegalStateException("missing /backend/backend.p12");
            }
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- front port: a minimal proxy ----

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = front.accept();
                sockets.add(client);
                daemon("backend-conn").newThread(new Runnable() {
                    @Override
                    public void run() {
                        proxy(client);
                    }
                }).start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void proxy(Socket client) {
        Socket inner = null;
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            if (head.length == 0) {
                close(client, null);
                return;
            }
            String line = new String(head, StandardCharsets.ISO_8859_1);
            line = line.substring(0, Math.max(0, line.indexOf('\r')));
            boolean connect = line.regionMatches(true, 0, "CONNECT ", 0, 8);
            int target = connect ? https.getAddress().getPort() : http.getAddress().getPort();
            inner = new Socket("127.0.0.1", target);
            sockets.add(inner);
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
            } else {
                inner.getOutputStream().write(head);
                inner.getOutputStream().flush();
            }
            final Socket server = inner;
            daemon("backend-pump").newThread(new Runnable() {
                @Override
                public void run() {
                    pump(server, client);
                }
            }).start();
            pump(client, server);
        } catch (IOException e) {
            close(client, inner);
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int state = 0;
        int c;
        while (state < 4 && (c = in.read()) >= 0) {
            out.write(c);
            if (c == '\r' && (state == 0 || state == 2)) {
                state++;
            } else if (c == '\n' && (state == 1 || state == 3)) {
                state++;
            } else {
                state = c == '\r' ? 1 : 0;
            }
        }
        return out.toByteArray();
    }

    private void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        }
        close(from, to);
    }

    private void close(Socket a, Socket b) {
        closeQuietly(a);
        closeQuietly(b);
        sockets.remove(a);
        sockets.remove(b);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    // ---- the shared handler of both internal servers ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            System.out.println(ex.getRequestMethod() + " " + path);
            if (path.startsWith("/wuJiang/")) {
                Endpoint ep = routes.get(path.substring("/wuJiang/".length()));
                if (ep == null) {
                    drain(ex);
                    send(ex, 404, "application/json; charset=utf-8",
                            Store.envelope("404", new com.google.gson.JsonPrimitive("no such endpoint")).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Request req = Request.parse(store, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
                Object result;
                synchronized (store) {
                    result = ep.handle(req);
                }
                if (result instanceof String) {
                    send(ex, 200, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
                } else {
                    JsonElement json = result instanceof JsonElement ? (JsonElement) result : new JsonObject();
                    send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            drain(ex);
            byte[] file = null;
            String name = null;
            if (path.startsWith("/img/")) {
                name = path.substring(5);
                if (name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".")) {
                    try (InputStream in = Backend.class.getResourceAsStream("/backend/img/" + name)) {
                        file = in == null ? null : Request.readAll(in);
                    }
                }
            } else if (path.startsWith("/uploads/")) {
                name = path.substring(9);
                file = store.upload(name);
            }
            if (file == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Store.envelope("500", new com.google.gson.JsonPrimitive(String.valueOf(e))).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void drain(HttpExchange ex) throws IOException {
        Request.readAll(ex.getRequestBody());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
