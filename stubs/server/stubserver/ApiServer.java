// Stand-in for the app's remote server (its one "api" endpoint and the files under "files/"),
// which cannot be had here. Used by the tests and, on its own, by a developer (see the README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP server on 127.0.0.1: POST (or GET) {@code /api} with form fields, or multipart with the
 * strings in the query; GET {@code /files/<name>} (the seed's files, generated images and uploads). State lives in memory, loaded from a fresh copy
 * of {@code stubs/server/seed.json} at start; the seed's dates are relative to today (see Seed).
 */
public class ApiServer {

    static final Path ROOT = Paths.get("stubs", "server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String baseUrl;
    private final JsonObject state;
    /** Files served under files/: the seed's files and the uploads. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Actions actions;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = Seed.load(ROOT.resolve("seed.json"), baseUrl, LocalDate.now());
        actions = new Actions(state, files, baseUrl);
        http.createContext("/api", this::serveApi);
        http.createContext("/", this::serveFile);
        http.setExecutor(pool);
        http.start();
    }

    /** Binds 127.0.0.1 on port (0: a free one) and serves a fresh copy of the seed. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The live in-memory state (seed plus every change since). */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API at " + server.baseUrl() + "api, user "
                + server.state.getAsJsonObject("user").get("email").getAsString());
    }

    private void serveApi(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            Map<String, String> fields = new HashMap<>();
            List<Actions.Upload> uploads = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, fields, uploads);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            synchronized (state) {
                out = actions.handle(fields, uploads);
            }
        } catch (Actions.Refused e) {
            code = e.code;
            out = Actions.base("ERROR", e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = Actions.base("ERROR", String.valueOf(e));
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        // files/<name>, and <name> alone for the menu icons the app asks at the base URL
        String path = ex.getRequestURI().getPath();
        String name = URLDecoder.decode(path.substring(path.startsWith("/files/") ? 7 : 1), StandardCharsets.UTF_8);
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, Actions.mimeType(name), data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Parts with a file name become uploads, the others string fields. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields,
                                       List<Actions.Upload> uploads) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            throw new Actions.Refused(400, "multipart without boundary");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                uploads.add(new Actions.Upload(name, fileName, ct.find() ? ct.group(1).trim() : null, content));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Reads the seed and resolves its placeholders in every string: {base} is the base URL;
     * {D+n}, {W+n} and {M+n} are n days after today, this week's Monday and this month's first day,
     * as yyyy-MM-dd or in the pattern after a colon ({W+2:yyyyMMdd}).
     */
    static final class Seed {

        private static final Pattern TOKEN = Pattern.compile("\\{([DWM])([+-]\\d+)?(?::([^}]+))?\\}");

        static JsonObject load(Path file, String baseUrl, LocalDate today) throws IOException {
            JsonObject seed = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            return resolve(seed, baseUrl, today).getAsJsonObject();
        }

        private static JsonElement resolve(JsonElement e, String baseUrl, LocalDate today) {
            if (e.isJsonObject()) {
                JsonObject copy = new JsonObject();
                for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                    copy.add(entry.getKey(), resolve(entry.getValue(), baseUrl, today));
                }
                return copy;
            }
            if (e.isJsonArray()) {
                JsonArray copy = new JsonArray();
                for (JsonElement item : e.getAsJsonArray()) {
                    copy.add(resolve(item, baseUrl, today));
                }
                return copy;
            }
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String s = e.getAsString().replace("{base}", baseUrl);
                Matcher m = TOKEN.matcher(s);
                StringBuilder out = new StringBuilder();
                while (m.find()) {
                    LocalDate base = "D".equals(m.group(1)) ? today
                            : "W".equals(m.group(1)) ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
                    LocalDate day = base.plusDays(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                    String pattern = m.group(3) == null ? "yyyy-MM-dd" : m.group(3);
                    m.appendReplacement(out, Matcher.quoteReplacement(day.format(DateTimeFormatter.ofPattern(pattern))));
                }
                m.appendTail(out);
                return new JsonPrimitive(out.toString());
            }
            return e;
        }
    }
}
