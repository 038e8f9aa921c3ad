/*
 * Runs an in-process HTTP server on a pool of daemon threads that answers the app's API operations
 * from an in-memory BackendStore, serves tag searches and generates single-colour PNGs. serve
 * routes each request by path, call dispatches API operations by name, and answerNext queues one
 * canned reply per operation, which the next call to that operation consumes.
 */
package com.welvodex.livepics.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A stand-in for the app's backend and for Instagram's tag search, for tests and local runs.
 * It keeps accounts, sessions, partner settings, photos, ads and tags in memory (seeded from
 * data.json next to this class; see {@link BackendStore}) and serves:
 * <ul>
 * <li>POST/GET /app/api2/json/syncreply/&lt;Operation&gt;: the app's service calls, HTTP 200 with
 * errors in ResponseStatus, unless {@link #answerNext} set the next answer;</li>
 * <li>GET /v1/tags/search?q=&amp;access_token=: Instagram's tag search;</li>
 * <li>GET /img/RRGGBB/WxH.png: a PNG of one colour, which every image URL in a reply points to.</li>
 * </ul>
 * Dates are epoch milliseconds as JSON numbers. Image URLs are built from the request's Host
 * header, so they work from wherever the app reached the server.
 */
public final class BackendServer {
    private static final String API = "/app/api2/json/syncreply/";
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9A-Fa-f]{6})/(\\d{1,4})x(\\d{1,4})\\.png");
    private static final int MAX_SIDE = 2048, MAX_CACHED_IMAGES = 256;

    private final HttpServer server;
    private final ExecutorService pool;
    private final BackendStore store = new BackendStore();
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Map.Entry<Integer, String>> nextAnswers = new ConcurrentHashMap<String, Map.Entry<Integer, String>>();
    private volatile boolean log;

    private BackendServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts a server with fresh state on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        return start("127.0.0.1", port);
    }

    static BackendServer start(String host, int port) {
        try {
            return new BackendServer(host, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL for NetworkProvider (system property welvodex.url). */
    public String getWelvodexUrl() {
        return "http://127.0.0.1:" + getPort() + "/app/api2";
    }

    /** Base URL for NetworkProvider (system property instagram.url). */
    public String getInstagramUrl() {
        return "http://127.0.0.1:" + getPort() + "/v1/";
    }

    /** Answers the operation's next call with this HTTP status and JSON body, as a failing server would. */
    public void answerNext(String operation, int status, String body) {
        nextAnswers.put(operation, new AbstractMap.SimpleEntry<Integer, String>(status, body));
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs standalone: java ... BackendServer [port [bind address]], port 8080 by default. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(args.length > 1 ? args[1] : "127.0.0.1", port);
        s.log = true;
        System.out.println("Backend stand-in listening on port " + s.getPort());
        System.out.println("  -Dwelvodex.url=" + s.getWelvodexUrl());
        System.out.println("  -Dinstagram.url=" + s.getInstagramUrl());
    }

    // ---------------------------------------------------------------- routing

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        if (log) System.out.println(method + " " + ex.getRequestURI());
        Matcher image = IMAGE.matcher(path);
        if (image.matches() && ("GET".equals(method) || "HEAD".equals(method))) {
            int w = Integer.parseInt(image.group(2)), h = Integer.parseInt(image.group(3));
            if (w >= 1 && h >= 1 && w <= MAX_SIDE && h <= MAX_SIDE) {
                send(ex, 200, "image/png", image(Integer.parseInt(image.group(1), 16), w, h));
                return;
            }
        }
        JsonObject in = query(ex.getRequestURI().getRawQuery());
        if ("/v1/tags/search".equals(path)) {
            sendJson(ex, 200, store.searchTags(in));
        } else if (path.startsWith(API)) {
            Map.Entry<Integer, String> next = nextAnswers.remove(path.substring(API.length()));
            if (next != null) {
                send(ex, next.getKey(), "application/json; charset=utf-8", next.getValue().getBytes("UTF-8"));
                return;
            }
            JsonObject reply;
            try {
                if ("POST".equals(method)) {
                    JsonElement body = new JsonParser().parse(read(ex.getRequestBody()));
                    if (body.isJsonObject()) for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
                    else if (!body.isJsonNull()) throw new IllegalArgumentException("body is not a JSON object");
                }
                reply = call(path.substring(API.length()), method, in, base(ex));
            } catch (RuntimeException e) {
                reply = BackendStore.reply(e instanceof com.google.gson.JsonParseException || e instanceof IllegalArgumentException
                        ? BackendStore.VALIDATION : "InternalError");
                if (log) e.printStackTrace();
            }
            sendJson(ex, 200, reply);
        } else {
            sendJson(ex, 404, BackendStore.object("error", new JsonPrimitive("not found: " + path)));
        }
    }

    private JsonObject call(String operation, String method, JsonObject in, String base) {
        boolean post = "POST".equals(method);
        if ("Login".equals(operation)) return store.login(in);
        if ("BlueTomatoRegistration".equals(operation)) return store.register(in);
        if ("PasswordRequest".equals(operation)) return store.resetPassword(in);
        if ("VerifySocialProviderOAuthToken".equals(operation)) return store.verifyOAuthToken(in);
        if ("InitializeSocialProviderRequest".equals(operation)) return store.initializeSocialProvider(in);
        if ("BlueTomatoConsumerPartnerSettings".equals(operation)) {
            return post ? store.updateConsumerSettings(in) : store.getConsumerSettings(in, base);
        }
        if ("GetPartnerSettings".equals(operation)) return store.partnerSettings(in);
        if ("BlueTomatoGetActivePartnersColors".equals(operation)) return store.skins(in, base);
        if ("SocialProviderChannelListRequest".equals(operation)) return store.featuredChannels(in, base);
        if ("BlueTomatoSetConsumerSocialProvider".equals(operation)) return store.addChannel(in);
        if ("BlueTomatoRemoveConsumerSocialProviderRequest".equals(operation)) return store.removeChannel(in);
        if ("BlueTomatoUserService".equals(operation)) return post ? store.updateUserInfo(in) : store.userInfo(in);
        if ("BlueTomatoSubjectBatch".equals(operation)) return store.subjectBatch(in, base);
        if ("SubjectBatch".equals(operation)) return store.adBatch(in, base);
        return BackendStore.reply(BackendStore.VALIDATION);
    }

    /** "http://host:port" as the client addressed this server, so image URLs resolve for it. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.:\\[\\]-]+")) host = "127.0.0.1:" + getPort();
        return "http://" + host;
    }

    private static JsonObject query(String raw) throws IOException {
        JsonObject q = new JsonObject();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        String s = out.toString("UTF-8").trim();
        return s.isEmpty() ? "{}" : s;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (type.startsWith("image/")) ex.getResponseHeaders().set("Cache-Control", "public, max-age=86400");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---------------------------------------------------------------- images

    private byte[] image(int rgb, int width, int height) {
        String key = rgb + "/" + width + "x" + height;
        byte[] png = images.get(key);
        if (png == null) {
            png = png(rgb, width, height);
            if (images.size() < MAX_CACHED_IMAGES) images.put(key, png);
        }
        return png;
    }

    /** An RGB PNG of one colour: each row is filter byte 0 and the pixels, compressed with zlib. */
    static byte[] png(int rgb, int width, int height) {
        byte[] row = new byte[1 + 3 * width];
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int y = 0; y < height; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) pixels.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.finish();
        while (!deflater.finished()) pixels.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits per channel, RGB, deflate, no filter method, no interlace
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
