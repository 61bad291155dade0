// Stand-in: the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server stand-in on the JDK's HTTP server, listening on 127.0.0.1. Paths:
 * <ul>
 * <li>{@code /train/<service>} — train services;</li>
 * <li>{@code /bus/<agency>/<service>} — bus services of an agency; reference data is under
 * {@code MYTRAVEL}; {@code /bus/<service>} for the few services without an agency;</li>
 * <li>{@code /tickets/train/…}, {@code /tickets/bus/…} — ticket files.</li>
 * </ul>
 * Every service answers the envelope {"error": bool, "value": …} unless it returns a {@link Raw}.
 * <p>
 * {@link #start(int)} starts the one server of this JVM and points the app at it by setting the
 * system property {@value #SERVER_PROPERTY}, which the native library reads.
 */
public class StubServer {
    public static final String SERVER_PROPERTY = "kiwoti.server";
    /** Bus agency segment under which the shared reference data is served. */
    public static final String REFERENCE_AGENCY = "MYTRAVEL";

    private static StubServer running;

    private final Map<String, Endpoint> trainServices = new HashMap<>();
    private final Map<String, Endpoint> busServices = new HashMap<>();
    private final Map<String, Endpoint> busRootServices = new HashMap<>();
    private final StubData data;
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(StubData data) {
        this.data = data;
        registerAll();
    }

    /**
     * Brings the running server back to its own services and to the data files: undoes what tests
     * registered over them (train/bus calls) and every change made to the data.
     */
    public static synchronized void restore() {
        if (running != null) {
            running.registerAll();
            running.data.reset();
        }
    }

    private void registerAll() {
        ReferenceEndpoints.register(this);
        AccountEndpoints.register(this);
        SearchEndpoints.register(this);
        PaymentEndpoints.register(this);
        SeatEndpoints.register(this);
        SaleEndpoints.register(this);
    }

    /**
     * Starts the server of this JVM on 127.0.0.1:port (0 = the port of the setting, else any free port) and sets
     * {@value #SERVER_PROPERTY} to its root, e.g. http://127.0.0.1:41234/. When it already runs
     * (on that port, or port is 0), it keeps running. Returns the bound port.
     */
    public static synchronized int start(int port) throws IOException {
        if (running != null && (port == 0 || port == running.port())) {
            if (running.http == null) {
                running.listen(running.port);
            }
            return running.port();
        }
        if (running != null) {
            stop();
        }
        if (port == 0) {
            // The app reads its addresses once, so a JVM keeps one port: the one the setting
            // names when the build (or an earlier start) set it.
            String root = System.getProperty(SERVER_PROPERTY);
            port = root == null ? 0 : Math.max(0, java.net.URI.create(root).getPort());
        }
        StubServer server = new StubServer(new StubData(StubData.locate()));
        server.listen(port);
        running = server;
        System.setProperty(SERVER_PROPERTY, server.root());
        return server.port();
    }

    /**
     * Stops the server of this JVM (the app then finds nothing listening); start(0) or
     * start(samePort) brings it back on the same port with its data.
     */
    public static synchronized void stop() {
        if (running != null && running.http != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running.http = null;
        }
    }

    /** The running server (null before start). */
    public static synchronized StubServer current() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in on " + running.root() + " (data " + running.data.dir() + ")");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    private int port;

    private void listen(int wanted) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
    }

    public int port() {
        return port;
    }

    public String root() {
        return "http://127.0.0.1:" + port + "/";
    }

    public StubData data() {
        return data;
    }

    public void train(String service, Endpoint endpoint) {
        trainServices.put(service, endpoint);
    }

    /** A bus service reached as /bus/<agency>/<service>. */
    public void bus(String service, Endpoint endpoint) {
        busServices.put(service, endpoint);
    }

    /** A bus service reached as /bus/<service>, without agency. */
    public void busRoot(String service, Endpoint endpoint) {
        busRootServices.put(service, endpoint);
    }

    /** True when agency is the reference segment or the label of an agency of the data set. */
    public boolean isAgency(String agency) {
        if (REFERENCE_AGENCY.equals(agency)) {
            return true;
        }
        for (com.google.gson.JsonElement element : data.array("agencies.json")) {
            if (agency.equals(Json.string(element.getAsJsonObject(), "solibc", null))) {
                return true;
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            Object reply = route(path, body);
            if (reply instanceof Raw) {
                send(exchange, (Raw) reply);
            } else {
                send(exchange, Raw.json(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    /** Finds the service of path and runs it; gives the envelope or a Raw reply. */
    Object route(String path, String body) {
        String[] parts = path.startsWith("/") ? path.substring(1).split("/", -1) : path.split("/", -1);
        Endpoint endpoint = null;
        Call call = null;
        if (parts.length == 2 && parts[0].equals("train")) {
            endpoint = trainServices.get(parts[1]);
            call = new Call(Call.Side.TRAIN, "", parts[1], body, data);
        } else if (parts.length == 3 && parts[0].equals("bus")) {
            endpoint = busServices.get(parts[2]);
            call = new Call(Call.Side.BUS, parts[1], parts[2], body, data);
        } else if (parts.length == 2 && parts[0].equals("bus")) {
            endpoint = busRootServices.get(parts[1]);
            call = new Call(Call.Side.BUS, "", parts[1], body, data);
        } else if (parts.length >= 3 && parts[0].equals("tickets")) {
            return TicketFiles.serve(data, parts);
        }
        if (endpoint == null) {
            return new Raw(404, "text/plain", ("No service " + path).getBytes(StandardCharsets.UTF_8));
        }
        try {
            Object value = endpoint.handle(call);
            if (value instanceof Raw) {
                return value;
            }
            return envelope(false, value);
        } catch (Refusal refusal) {
            return envelope(true, refusal.getMessage());
        } catch (Exception e) {
            throw new IllegalStateException(path + ": " + e, e);
        }
    }

    /** The reply envelope of every service: {"error": error, "value": value}. */
    public static JsonObject envelope(boolean error, Object value) {
        return Json.object("error", error, "value", value);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.body);
            }
        }
    }
}
