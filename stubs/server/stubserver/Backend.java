/*
 * Stand-in for the app's backend servers (followup.example, api.followup.example, api.example,
 * hospital.example and the rest), which can't be had here. A small HTTP server on a loopback
 * port that the JVM's proxy settings point the app at: it takes proxy-form requests, routes them
 * by path, and computes every answer from its records (seeded from stubs/server/seed/) and the request.
 * A call it doesn't know answers 404 and is logged.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Backend {
    /** The app's https hosts, and the chat server's name. */
    private static final String HTTPS_HOSTS = "dns:followup-api.example,dns:video.example,dns:hospital.example,dns:localhost";
    private static final String STORE_PASSWORD = "stand-in";
    private static Backend instance;

    private final Path keyStore;
    private final SSLContext tls;

    private final ServerSocket serverSocket;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    public final Records records = new Records("stubs/server/seed");

    /** One request as the routes see it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";
        /** The body's bytes as sent (an upload's files). */
        public byte[] raw = new byte[0];
        public String[] params;

        public String param(int i) {
            return params[i];
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Function<Request, Object> handler;

        Route(String method, String path, Function<Request, Object> handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^/]*\\}", "([^/]*)"));
            this.handler = handler;
        }
    }

    /**
     * Starts the server once per JVM and points the JVM's HTTP and HTTPS proxies at it; the run
     * trusts the certificate that the server makes for the app's https hosts. The chat server
     * starts with it.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String port = String.valueOf(instance.serverSocket.getLocalPort());
            String host = instance.serverSocket.getInetAddress().getHostAddress();
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", host);
            System.setProperty("https.proxyPort", port);
            System.setProperty("javax.net.ssl.trustStore", instance.keyStore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            try {
                ChatServer.start(instance.records, instance.keyStore, STORE_PASSWORD);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend() throws IOException {
        keyStore = makeCertificate();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                store.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new AccountRoutes(this, records);
        new BankRoutes(this, records);
        new CourseCatalogRoutes(this, records);
        new DossierRoutes(this, records);
        new FeedbackRoutes(this, records);
        new ClinicRoutes(this, records);
        new VideoRoutes(this, records);
        new HealthRoutes(this, records);
        new HealingRoutes(this, records);
        new TeamTopicRoutes(this, records);
        new ExpertRoutes(this, records);
        new ReplyRoutes(this, records);
        new BillRoutes(this, records);
        new ProfileRoutes(this, records);
        new PlanRoutes(this, records);
        new CourseRoutes(this, records);
        new FileRoutes(this, records);
        new StatisticsRoutes(this, records);
        new MassMessageRoutes(this, records);
        new PrescriptionRoutes(this, records);
        new ArticleRoutes(this, records);
        Thread acceptor = new Thread(this::acceptLoop, "backend-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** A key pair and certificate for the https hosts, made by the JDK's keytool for this run. */
    private static Path makeCertificate() throws IOException {
        Path dir = Files.createTempDirectory("backend-stand-in");
        Path store = dir.resolve("stand-in.p12");
        dir.toFile().deleteOnExit();
        store.toFile().deleteOnExit();
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=followup-api.example",
                "-ext", "SAN=" + HTTPS_HOSTS, "-keystore", store.toString(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool: " + new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return store;
    }

    /** A path template with {name} segments; the handler's answer is sent as JSON. */
    public void on(String method, String path, Function<Request, Object> handler) {
        routes.add(new Route(method, path, handler));
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "backend-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            Socket s = plain;
            Request request = read(s.getInputStream());
            if (request != null && "CONNECT".equals(request.method)) {
                // an https call through the proxy: the tunnel ends here, in TLS with our certificate
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s = tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false);
                ((SSLSocket) s).setUseClientMode(false);
                request = read(s.getInputStream());
            }
            if (request == null) {
                return;
            }
            int status = 200;
            String answer;
            Route route = find(request);
            if (route == null) {
                status = 404;
                answer = "{\"success\":false,\"msg\":\"no such endpoint\"}";
                System.err.println("backend stand-in: unknown call " + request.method + " " + request.path);
            } else {
                Object result;
                synchronized (records) {
                    result = route.handler.apply(request);
                }
                if (result instanceof byte[]) {
                    // a file the stand-in keeps, sent back as uploaded
                    writeFile(s.getOutputStream(), (byte[]) result);
                    return;
                }
                answer = result instanceof String ? (String) result : gson.toJson(result);
            }
            write(s.getOutputStream(), status, answer);
        } catch (IOException e) {
            System.err.println("backend stand-in: " + e);
        }
    }

    private Route find(Request request) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (route.method.equals(request.method) && m.matches()) {
                request.params = new String[m.groupCount()];
                for (int i = 0; i < m.groupCount(); i++) {
                    request.params[i] = decode(m.group(i + 1));
                }
                return route;
            }
        }
        return null;
    }

    private static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        Request request = new Request();
        request.method = parts[0];
        // a "%" that starts no escape (the article upload sends an unformatted "%s") stands for itself
        String target = parts[1].replaceAll("%(?![0-9A-Fa-f]{2})", "%25");
        URI uri = URI.create("CONNECT".equals(parts[0]) ? "//" + target : target);
        request.path = uri.getRawPath();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                request.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        String length = request.headers.get("content-length");
        if (length != null) {
            byte[] body = in.readNBytes(Integer.parseInt(length));
            request.raw = body;
            request.body = new String(body, StandardCharsets.UTF_8);
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    /** A JSON answer. */
    private static void write(OutputStream out, int status, String answer) throws IOException {
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json;charset=UTF-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static void writeFile(OutputStream out, byte[] body) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
