// Stand-in for the VPN backend, a server that cannot be had here: a small HTTPS server on
// 127.0.0.1:443 that keeps clients, tokens and products in memory and serves the paths of
// com.renlalin.vpnsdk.rest.ApiInterface, SplashActivity's AddClient, the server lists of
// servers.json (addresses in 127.0.0.0/8) and a small PNG for each flag. The app's host names
// reach it through the JVM's hosts file (stubs/backend/hosts) and its certificate through the
// trust store that the build makes (target/backend.p12).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VpnBackend {
    /** A client account; product is null for an account with no plan. */
    public static class Account {
        public final String email;
        public final String password;
        public final String longToken = UUID.randomUUID().toString();
        public Map<String, Object> product;
        public String adblock = "0";

        Account(String email, String password, Map<String, Object> product) {
            this.email = email;
            this.password = password;
            this.product = product;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> shortTokens = new ConcurrentHashMap<>();
    private final JsonObject servers;
    private HttpsServer server;
    /** Request paths in order, for the tests. */
    public final List<String> requests = new ArrayList<>();

    public VpnBackend(Path serversFile) throws IOException {
        servers = JsonParser.parseString(Files.readString(serversFile)).getAsJsonObject();
    }

    /** Free plan that every new client gets. */
    public static Map<String, Object> freeProduct(String email) {
        Map<String, Object> product = new HashMap<>();
        product.put("id", 1);
        product.put("name", "Non-premium");
        product.put("status", "Active");
        product.put("product_type", "0");
        product.put("vpn_username", "vpn_" + Integer.toHexString(email.hashCode()));
        product.put("vpn_password", UUID.randomUUID().toString().substring(0, 12));
        return product;
    }

    public Account addAccount(String email, String password, Map<String, Object> product) {
        Account account = new Account(email, password, product);
        accounts.put(email, account);
        return account;
    }

    public Account account(String email) {
        return accounts.get(email);
    }

    /** Makes the server list of "standard" or "np" newer, as an update on the server side. */
    public void touchServerList(String list) {
        JsonObject entry = servers.getAsJsonObject(list);
        entry.addProperty("last_update", entry.get("last_update").getAsLong() + 1);
    }

    public void start(Path keyStore, int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(path);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            route(exchange, path, new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void route(HttpExchange exchange, String path, String body) throws IOException {
        if (path.startsWith("/flags/")) {
            sendBytes(exchange, 200, "image/png", png(path.hashCode()));
            return;
        }
        switch (path) {
            case "/api/amapi/AddClient": {
                Map<String, String> form = form(body);
                String email = form.get("email");
                if (email == null || form.get("password") == null) {
                    send(exchange, 400, error("email and password are required"));
                } else if (accounts.containsKey(email)) {
                    send(exchange, 404, error("Client already exists"));
                } else {
                    addAccount(email, form.get("password"), freeProduct(email));
                    send(exchange, 200, success());
                }
                return;
            }
            case "/api/token": {
                Account account = null;
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) {
                    account = byLongToken(auth.substring(7));
                } else {
                    JsonObject login = JsonParser.parseString(body).getAsJsonObject();
                    Account candidate = accounts.get(login.get("email").getAsString());
                    if (candidate != null && candidate.password.equals(login.get("password").getAsString())) {
                        account = candidate;
                    }
                }
                if (account == null) {
                    send(exchange, 401, error("Wrong credentials"));
                    return;
                }
                String shortToken = UUID.randomUUID().toString();
                shortTokens.put(shortToken, account);
                Map<String, Object> tokens = new HashMap<>();
                tokens.put("short_token", shortToken);
                tokens.put("long_token", account.longToken);
                tokens.put("last_product_change", 0);
                send(exchange, 200, tokens);
                return;
            }
            case "/api/account/mobile": {
                String user = query(exchange).get("user");
                Account account = accounts.computeIfAbsent(user, u -> new Account(u, "", freeProduct(u)));
                send(exchange, 200, details(account));
                return;
            }
            case "/api/servers/status":
            case "/api/servers_np/status": {
                Map<String, Object> status = new HashMap<>();
                status.put("last_update", servers.getAsJsonObject(list(path)).get("last_update").getAsLong());
                send(exchange, 200, status);
                return;
            }
            case "/api/servers":
            case "/api/servers_np":
                send(exchange, 200, servers.getAsJsonObject(list(path)).get("servers"));
                return;
            case "/api/logs":
                send(exchange, 200, success());
                return;
            case "/api/keys/wg":
            case "/api/keys/ss2":
            case "/api/keys/np": {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String email = request.get("email").getAsString();
                String password = request.get("password").getAsString();
                Account account = "$$token$$".equals(email) ? byLongToken(password) : accounts.get(email);
                if (account == null || !("$$token$$".equals(email) || account.password.equals(password))) {
                    send(exchange, 401, error("Wrong credentials"));
                    return;
                }
                boolean adblock = "1".equals(request.get("adblock").getAsString());
                Map<String, Object> data = new HashMap<>();
                data.put("dns1", adblock ? "10.7.3.53" : "10.7.3.1");
                data.put("dns2", adblock ? "10.7.3.54" : "10.7.3.2");
                data.put("key", "c3R1Yi13Zy1jbGllbnQta2V5LQ" + Integer.toHexString(account.email.hashCode()) + "=");
                data.put("ip", "10.7.0." + (2 + Math.abs(account.email.hashCode() % 250)) + "/32");
                data.put("ipv6", Integer.toHexString(Math.abs(account.email.hashCode() % 65000)) + "/128");
                data.put("password", account.longToken.substring(0, 16));
                data.put("doh_host", "dns.vpnbackend.example");
                data.put("doh_path", "/dns-query");
                data.put("dns_ip", "10.7.3.1");
                send(exchange, 200, data);
                return;
            }
            default:
                authorized(exchange, path, body);
        }
    }

    /** The calls made with a short token. */
    private void authorized(HttpExchange exchange, String path, String body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = auth == null ? null : shortTokens.get(auth.replace("Bearer ", ""));
        if (account == null) {
            send(exchange, path.startsWith("/api/") ? 401 : 404, error("Not authorized"));
            return;
        }
        switch (path) {
            case "/api/account":
                send(exchange, 200, details(account));
                return;
            case "/api/adblock":
                if ("POST".equals(exchange.getRequestMethod())) {
                    account.adblock = JsonParser.parseString(body).getAsJsonObject().get("set").getAsString();
                    send(exchange, 200, success());
                } else {
                    Map<String, Object> adblock = success();
                    adblock.put("adblock", account.adblock);
                    send(exchange, 200, adblock);
                }
                return;
            case "/api/products": {
                Map<String, Object> products = success();
                products.put("products", account.product == null ? List.of() : List.of(account.product));
                send(exchange, 200, products);
                return;
            }
            case "/api/products/upgrade":
                JsonObject upgrade = JsonParser.parseString(body).getAsJsonObject();
                if (account.product == null || upgrade.get("product_id").getAsLong() != ((Number) account.product.get("id")).longValue()) {
                    send(exchange, 400, error("No such product"));
                    return;
                }
                // fall through: the plan changes as a new product would
            case "/api/products/new":
                account.product = freeProduct(account.email);
                send(exchange, 200, success());
                return;
            case "/api/products/cancel":
                account.product = null;
                send(exchange, 200, success());
                return;
            case "/api/account/close":
                accounts.remove(account.email);
                send(exchange, 200, success());
                return;
            default:
                send(exchange, 404, error("No such path"));
        }
    }

    private static String list(String path) {
        return path.startsWith("/api/servers_np") ? "np" : "standard";
    }

    private Account byLongToken(String token) {
        for (Account account : accounts.values()) {
            if (account.longToken.equals(token)) return account;
        }
        return null;
    }

    private Map<String, Object> details(Account account) {
        Map<String, Object> details = success();
        Map<String, Object> products = new HashMap<>();
        products.put("product", account.product == null ? List.of() : List.of(account.product));
        details.put("products", products);
        details.put("client_id", Integer.toHexString(account.email.hashCode()));
        details.put("long_token", account.longToken);
        details.put("debug", "off");
        return details;
    }

    private static Map<String, Object> success() {
        Map<String, Object> map = new HashMap<>();
        map.put("result", "success");
        return map;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", "error");
        map.put("message", message);
        return map;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        sendBytes(exchange, code, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int seed) throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (seed >> 16);
                raw[i + 1] = (byte) (seed >> 8);
                raw[i + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
