// Stand-in for the app's remote server: the actions of its "api" endpoint, answered from the
// in-memory state that ApiServer loads from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * One method per action; field names as in GridApi. Every answer is built from the state, and
 * every change is made to it, so a later read shows it.
 */
class Actions {

    /** A file part of a multipart request. */
    static final class Upload {
        final String name;
        final String fileName;
        final String type;
        final byte[] data;

        Upload(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    /** Ends a request with an HTTP error status. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final JsonObject state;
    private final Map<String, byte[]> files;
    private final String baseUrl;
    private final Set<String> sessions = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    /** Numbers the stored uploads and the added events. */
    private int serial;

    Actions(JsonObject state, Map<String, byte[]> files, String baseUrl) {
        this.state = state;
        this.files = files;
        this.baseUrl = baseUrl;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("images").entrySet()) {
            files.put(e.getKey(), image(e.getKey(), e.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("classes").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                c.getAsJsonObject().addProperty("weekday", date(str(c, "date")).getDayOfWeek().getValue());
            }
        }
        materializeDayDetails();
    }

    JsonElement handle(Map<String, String> fields, List<Upload> parts) {
        String action = fields.getOrDefault("action", "");
        if (action.isEmpty()) {
            return login(fields.get("email"), fields.get("password"));
        }
        if (action.equals("recovery")) {
            return recovery(fields.get("email"));
        }
        String hash = fields.getOrDefault("hash", "");
        if (!sessions.contains(hash) && !(action.equals("grid_config") && hash.isEmpty())) {
            throw new Refused(401, "invalid session");
        }
        switch (action) {
            case "grid_config":
                return state.get("config");
            case "logout":
                sessions.remove(hash);
                return ok();
            case "firebaseusertoken":
                state.addProperty("pushToken", fields.get("token"));
                return ok();
            case "change_plan":
                return ok();
            case "perfil":
                return wrap("perfil", state.get("profile"));
            case "perfilemail":
                return setProfile("email", fields.get("value"));
            case "perfilphone":
                return setProfile("telemovel", fields.get("value"));
            case "perfilnotificacao":
                return setNotificationSetting(fields.get("key"), fields.get("value"));
            case "perfilfoto":
                return uploadPhoto(parts);
            case "getnotification":
                return wrap("notifications", state.get("notifications"));
            case "readnotification":
                find(arr("notifications"), o -> str(o, "id").equals(fields.get("id"))).addProperty("read", true);
                return ok();
            case "delnotification":
                arr("notifications").remove(find(arr("notifications"), o -> str(o, "id").equals(fields.get("id"))));
                return ok();
            case "instalacoes":
                return state.get("installations");
            case "calendar":
                return calendar(fields.get("id"), false);
            case "calendar_prev":
                return calendar(fields.get("id"), true);
            case "reserva":
                return reserve(fields.get("id"), fields.get("date"), fields.get("status"));
            case "plan":
                return wrap("plan", state.get("plan"));
            case "weekplan":
                return weekplan(fields.get("id"), fields.get("date"));
            case "day_detail":
                return dayDetail(fields.get("date"));
            case "day_detail_check":
                exercise(fields.get("id")).addProperty("check", Boolean.parseBoolean(fields.get("check")));
                return ok();
            case "day_detail_carga":
                return setLoad(fields.get("id"), fields.get("carga"));
            case "activities":
                return wrap("activities", state.get("activities"));
            case "absence_list":
                return inRange(arr("absences"), "dia", fields.get("start"), fields.get("end"));
            case "accesslog":
                return inRange(arr("accessLog"), "date", fields.get("start"), fields.get("end"));
            case "justificacao_add":
                return justify(fields.get("id"), fields.get("date"), fields.get("text"), parts);
            case "justificacao_doc_remove":
                return removeDocument(fields.get("id"), fields.get("doc"));
            case "class":
                return classDetail(fields.get("id"), fields.get("date"));
            case "schedule":
                return wrap("schedule", schedule(fields.get("start"), fields.get("end")));
            case "event_type":
                return state.get("eventGroups");
            case "event_add":
                return addEvent(fields.get("subject"), fields.get("text"), fields.get("group"), fields.get("date"));
            case "event_view":
                return find(arr("events"), o -> str(o, "id").equals(fields.get("id")));
            case "event_update":
                find(arr("events"), o -> str(o, "id").equals(fields.get("id"))).addProperty("texto", fields.get("text"));
                return ok();
            case "ocorrencia_view":
                return find(arr("occurrences"), o -> str(o, "id").equals(fields.get("id")));
            case "getChats":
                return chatList();
            case "getChat":
                return chat(thread(fields.get("chat")));
            case "sendChatMsg":
                return sendMessage(thread(fields.get("chat")), fields.get("msg"));
            case "markAsRead":
                thread(fields.get("chat")).addProperty("unread", 0);
                return chatList();
            case "chatNewMessages":
                return newMessagesCount();
            default:
                throw new Refused(400, "unknown action " + action);
        }
    }

    // --- session

    private JsonElement login(String email, String password) {
        JsonObject user = state.getAsJsonObject("user");
        if (!str(user, "email").equalsIgnoreCase(String.valueOf(email)) || !str(user, "password").equals(password)) {
            throw new Refused(401, "wrong email or password");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hash = new StringBuilder();
        for (byte b : bytes) {
            hash.append(String.format("%02x", b));
        }
        sessions.add(hash.toString());
        return wrap("hash", new com.google.gson.JsonPrimitive(hash.toString()));
    }

    private JsonElement recovery(String email) {
        if (!str(state.getAsJsonObject("user"), "email").equalsIgnoreCase(String.valueOf(email))) {
            throw new Refused(404, "unknown email");
        }
        state.addProperty("recoveryRequests", state.has("recoveryRequests") ? state.get("recoveryRequests").getAsInt() + 1 : 1);
        return ok();
    }

    // --- profile

    private JsonElement setProfile(String key, String value) {
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(400, "empty " + key);
        }
        state.getAsJsonObject("profile").addProperty(key, value.trim());
        return ok();
    }

    private JsonElement setNotificationSetting(String key, String value) {
        if (!"1".equals(key) && !"2".equals(key) && !"3".equals(key)) {
            throw new Refused(400, "unknown notification setting " + key);
        }
        state.getAsJsonObject("profile").addProperty("notificacao" + key, Boolean.parseBoolean(value));
        return ok();
    }

    private JsonElement uploadPhoto(List<Upload> parts) {
        Upload photo = parts.stream().filter(p -> "file".equals(p.name)).findFirst()
                .orElseThrow(() -> new Refused(400, "no file part"));
        state.getAsJsonObject("profile").addProperty("foto", store("profile", photo));
        return ok();
    }

    /** Stores an upload under files/ as prefix-N-its name (with an extension) and returns its address. */
    private String store(String prefix, Upload upload) {
        String name = upload.fileName == null ? "file" : upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (extension(name).isEmpty() && upload.type != null && upload.type.matches("[a-z]+/[a-z0-9.+-]+")) {
            name += "." + upload.type.substring(upload.type.indexOf('/') + 1).replace("jpeg", "jpg");
        }
        name = prefix + "-" + (++serial) + "-" + name;
        files.put(name, upload.data);
        return baseUrl + "files/" + name;
    }

    // --- classes and bookings

    private JsonElement calendar(String installation, boolean previous) {
        JsonArray all = state.getAsJsonObject("classes").getAsJsonArray(String.valueOf(installation));
        if (all == null) {
            throw new Refused(404, "unknown installation " + installation);
        }
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (JsonElement c : all) {
            if (date(str(c, "date")).isBefore(today) == previous) {
                out.add(c);
            }
        }
        return wrap("classes", out);
    }

    /** status 1 books, 0 cancels; a full class (status 2) can't be booked. */
    private JsonElement reserve(String id, String date, String status) {
        JsonObject found = null;
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("classes").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                if (str(c, "id").equals(id) && (date == null || date.isEmpty() || sameDay(str(c, "date"), date))) {
                    found = c.getAsJsonObject();
                }
            }
        }
        if (found == null) {
            throw new Refused(404, "unknown class " + id);
        }
        int current = found.get("status").getAsInt();
        int wanted = Integer.parseInt(status);
        if (current == 2) {
            return base("ERROR", "The class is full");
        }
        if (wanted == current || (wanted != 0 && wanted != 1)) {
            return base("ERROR", wanted == 1 ? "Already booked" : "Not booked");
        }
        found.addProperty("status", wanted);
        return ok();
    }

    private JsonElement classDetail(String id, String date) {
        JsonObject detail = state.getAsJsonObject("classDetails").getAsJsonObject(String.valueOf(id));
        if (detail == null) {
            throw new Refused(404, "unknown class " + id);
        }
        JsonObject out = detail.deepCopy();
        JsonObject absence = absence(id, date);
        out.add("justificacao", absence == null ? JsonNull.INSTANCE : absence.get("justificacao"));
        return wrap("classDetail", out);
    }

    // --- training plan

    private void materializeDayDetails() {
        JsonObject details = new JsonObject();
        for (JsonElement week : arr("weekplans")) {
            for (JsonElement day : week.getAsJsonObject().getAsJsonArray("dias")) {
                JsonObject detail = state.getAsJsonObject("workouts").getAsJsonObject(str(day, "numero")).deepCopy();
                LocalDate date = date(str(day, "dia"));
                // As the plan day's dia: the app caches the detail under the day it asked for.
                detail.addProperty("data", date.format(COMPACT));
                for (JsonElement ex : detail.getAsJsonArray("exercicios")) {
                    ex.getAsJsonObject().addProperty("id", date.format(COMPACT) + "-" + str(ex, "ordem"));
                }
                details.add(date.format(DAY), detail);
            }
        }
        state.add("dayDetails", details);
    }

    /** The week that holds date, else the one that holds id, else this week. */
    private JsonElement weekplan(String id, String date) {
        LocalDate day = date(date);
        if (day == null) {
            day = date(id);
        }
        LocalDate monday = (day == null ? LocalDate.now() : day).with(DayOfWeek.MONDAY);
        for (JsonElement week : arr("weekplans")) {
            JsonArray days = week.getAsJsonObject().getAsJsonArray("dias");
            if (days.size() > 0 && date(str(days.get(0), "dia")).with(DayOfWeek.MONDAY).equals(monday)) {
                return week;
            }
        }
        JsonObject plan = state.getAsJsonObject("plan");
        JsonObject empty = new JsonObject();
        empty.add("nome", plan.get("nome"));
        empty.add("descr", plan.get("descr"));
        empty.add("orientador", plan.get("orientador"));
        empty.add("dias", new JsonArray());
        return empty;
    }

    private JsonElement dayDetail(String date) {
        LocalDate day = date(date);
        JsonElement detail = day == null ? null : state.getAsJsonObject("dayDetails").get(day.format(DAY));
        if (detail == null) {
            throw new Refused(404, "no training on " + date);
        }
        return wrap("dayDetail", detail);
    }

    private JsonObject exercise(String id) {
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("dayDetails").entrySet()) {
            for (JsonElement ex : e.getValue().getAsJsonObject().getAsJsonArray("exercicios")) {
                if (str(ex, "id").equals(id)) {
                    return ex.getAsJsonObject();
                }
            }
        }
        throw new Refused(404, "unknown exercise " + id);
    }

    private JsonElement setLoad(String id, String load) {
        JsonObject ex = exercise(id);
        JsonElement loads = ex.get("cargas");
        if (loads == null || !loads.isJsonArray() || !loads.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(String.valueOf(load)))) {
            throw new Refused(400, "not a load of exercise " + id);
        }
        ex.addProperty("carga", load);
        return ok();
    }

    // --- absences

    private JsonObject absence(String classId, String date) {
        for (JsonElement a : arr("absences")) {
            if (str(a, "idClass").equals(classId) && (date == null || date.isEmpty() || sameDay(str(a, "dia"), date))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** The text and any files become the absence's justification, pending approval. */
    private JsonElement justify(String classId, String date, String text, List<Upload> parts) {
        JsonObject absence = absence(classId, date);
        if (absence == null) {
            throw new Refused(404, "no absence from class " + classId + " on " + date);
        }
        JsonObject justification = absence.getAsJsonObject("justificacao");
        if ("aprovado".equalsIgnoreCase(str(justification, "estado"))) {
            throw new Refused(409, "the justification is already approved");
        }
        justification.addProperty("texto", text == null ? "" : text);
        justification.addProperty("estado", "pendente");
        for (Upload part : parts) {
            JsonObject doc = new JsonObject();
            String link = store("doc", part);
            doc.addProperty("link", link);
            doc.addProperty("tipo", extension(link));
            doc.addProperty("thumb", mimeType(link).startsWith("image/") ? link : null);
            justification.getAsJsonArray("docs").add(doc);
        }
        return ok();
    }

    /** doc is the document's link or its file name (an upload keeps its name after a prefix). */
    private JsonElement removeDocument(String classId, String doc) {
        for (JsonElement a : arr("absences")) {
            if (classId != null && !classId.isEmpty() && !str(a, "idClass").equals(classId)) {
                continue;
            }
            JsonArray docs = a.getAsJsonObject().getAsJsonObject("justificacao").getAsJsonArray("docs");
            for (JsonElement d : docs) {
                String link = str(d, "link");
                if (link.equals(doc) || link.endsWith("/" + doc) || link.endsWith("-" + doc)) {
                    docs.remove(d);
                    return ok();
                }
            }
        }
        throw new Refused(404, "no document " + doc);
    }

    // --- school calendar

    /** Events, occurrences and timetable classes in the range, as one list. */
    private JsonArray schedule(String start, String end) {
        JsonArray out = new JsonArray();
        String[][] sources = {{"events", "evento"}, {"occurrences", "ocorrencia"}, {"timetable", "aula"}};
        for (String[] source : sources) {
            for (JsonElement e : inRange(arr(source[0]), "data", start, end)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(e, "id"));
                item.addProperty("tipo", source[1]);
                for (String key : new String[]{"titulo", "data", "inicio", "fim", "cor"}) {
                    item.add(key, e.getAsJsonObject().get(key));
                }
                out.add(item);
            }
        }
        return out;
    }

    private JsonElement addEvent(String subject, String text, String group, String date) {
        JsonObject eventGroup = find(arr("eventGroups"), o -> str(o, "id").equals(group));
        LocalDate day = date(date);
        if (day == null || subject == null || subject.trim().isEmpty()) {
            throw new Refused(400, "an event needs a subject and a date");
        }
        JsonObject event = new JsonObject();
        event.addProperty("id", "e" + (arr("events").size() + 1) + "-" + (++serial));
        event.addProperty("grupo", group);
        event.addProperty("titulo", subject.trim());
        event.addProperty("texto", text);
        event.addProperty("data", day.format(DAY));
        event.addProperty("inicio", "09:00");
        event.addProperty("fim", "10:00");
        event.add("cor", eventGroup.get("cor"));
        arr("events").add(event);
        return ok();
    }

    // --- chat

    private JsonObject thread(String id) {
        return find(arr("chats"), o -> str(o, "id").equals(id));
    }

    /** GetChat rows: the counterpart and the last message. */
    private JsonArray chatList() {
        JsonArray out = new JsonArray();
        for (JsonElement t : arr("chats")) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "userId", "nome", "foto"}) {
                row.add(key, t.getAsJsonObject().get(key));
            }
            JsonArray messages = t.getAsJsonObject().getAsJsonArray("messages");
            JsonElement last = messages.size() == 0 ? null : messages.get(messages.size() - 1);
            row.add("message", last == null ? JsonNull.INSTANCE : last.getAsJsonObject().get("message"));
            row.add("data", last == null ? JsonNull.INSTANCE : last.getAsJsonObject().get("data"));
            out.add(row);
        }
        return out;
    }

    private JsonObject chat(JsonObject thread) {
        JsonObject chat = new JsonObject();
        chat.add("id", thread.get("id"));
        chat.add("messages", thread.get("messages"));
        return chat;
    }

    private JsonElement sendMessage(JsonObject thread, String text) {
        if (text == null || text.trim().isEmpty()) {
            throw new Refused(400, "empty message");
        }
        JsonArray messages = thread.getAsJsonArray("messages");
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.size() + 1);
        message.addProperty("senderId", str(state.getAsJsonObject("profile"), "id"));
        message.addProperty("message", text);
        message.addProperty("data", LocalDateTime.now().format(STAMP));
        messages.add(message);
        return chat(thread);
    }

    private JsonElement newMessagesCount() {
        int count = 0;
        for (JsonElement t : arr("chats")) {
            count += t.getAsJsonObject().get("unread").getAsInt();
        }
        return wrap("count", new com.google.gson.JsonPrimitive(count));
    }

    // --- helpers

    static JsonObject base(String status, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", error);
        return o;
    }

    private static JsonObject ok() {
        return base("OK", null);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private JsonArray arr(String key) {
        return state.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray list, Predicate<JsonObject> test) {
        for (JsonElement e : list) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(404, "not found");
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** The items whose date key lies between start and end, both included; open ends allowed. */
    private static JsonArray inRange(JsonArray list, String key, String start, String end) {
        LocalDate from = date(start);
        LocalDate to = date(end);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            LocalDate d = date(str(e, key));
            if (d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                out.add(e);
            }
        }
        return out;
    }

    private static boolean sameDay(String a, String b) {
        LocalDate da = date(a);
        return da != null && da.equals(date(b));
    }

    /** yyyy-MM-dd, yyyyMMdd, dd-MM-yyyy, dd/MM/yyyy or yyyy/MM/dd, with anything after it ignored; null otherwise. */
    static LocalDate date(String s) {
        if (s == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^(?:(\\d{4})[-/]?(\\d{2})[-/]?(\\d{2})|(\\d{2})[-/](\\d{2})[-/](\\d{4}))").matcher(s.trim());
        if (!m.find()) {
            return null;
        }
        try {
            return m.group(1) != null
                    ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
                    : LocalDate.of(Integer.parseInt(m.group(6)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(4)));
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String mimeType(String name) {
        switch (extension(name)) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default:
                return "application/octet-stream";
        }
    }

    /** A small one-colour image in the format of name's extension (png or jpg). */
    private static byte[] image(String name, String colour) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, extension(name).equals("png") ? "png" : "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
