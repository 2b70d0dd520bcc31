/*
 * Stand-in for the bus information server that the app's Api talks to, which is not available
 * here. It loads a small network (lines with their ordered stops, buses, notices, a contact
 * number) from a JSON file and computes every answer from that data, the request and its own
 * clock: each bus leaves its start stop when the server starts and moves one stop every
 * secondsPerStop seconds (round and round on a loop line; off the line after its last stop).
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=busserver.BusServer -Dexec.classpathScope=test
 * [-Dexec.args="PORT FILE"]; it listens on 127.0.0.1 and prints its origin.
 */
package busserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusServer {

    public static final String DATA_FILE = "stubs/server/network.json";

    /** Stop states, as the app's Stn reads them. */
    static final int ARRIVAL = -1, APPROACHING = 0, PAST = -2, ARRIVAL_DESTINATION = -3;

    private final HttpServer mHttp;
    private final JsonObject mNetwork;
    /**
     * Bus positions are counted from this moment plus mShiftMillis, so at creation every bus
     * stands at its startStop.
     */
    private final long mStart = System.currentTimeMillis();
    private long mShiftMillis;
    private String mContact;
    private final Set<Integer> mClosedNotices = new HashSet<>();
    private final JsonArray mOrders = new JsonArray();
    private JsonObject mSubscription;

    public static void main(String[] args) throws IOException {
        BusServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("bus information server on " + server.origin());
    }

    public static BusServer start(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return new BusServer(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    private BusServer(int port, JsonObject network) throws IOException {
        mNetwork = network;
        mContact = network.get("contact").getAsString();
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    public String origin() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** Moves the server's clock on, as if that many seconds had passed. */
    public synchronized void advance(long seconds) {
        mShiftMillis += seconds * 1000;
    }

    /** A request the data can't answer: the envelope's code, message and sound. */
    static class ServiceError extends Exception {
        final String code;

        ServiceError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Every reply is sent with HTTP 200; the envelope's code alone tells success ("0000" with
     * data) from a ServiceError (its code, with the message repeated as sound). Only the path's
     * last segment picks the endpoint. answer runs under the same lock as advance.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data;
            synchronized (this) {
                data = answer(path.substring(path.lastIndexOf('/') + 1), query);
            }
            envelope.addProperty("code", "0000");
            envelope.addProperty("message", "成功");
            envelope.add("data", data);
        } catch (ServiceError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            envelope.addProperty("sound", e.getMessage());
        }
        byte[] body = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    JsonElement answer(String endpoint, Map<String, String> q) throws ServiceError {
        switch (endpoint) {
            case "open":
                return new JsonObject();
            case "cancel":
                mSubscription = null;
                return new JsonObject();
            case "feedback":
                String contact = q.get("contact");
                if (contact != null && !contact.isEmpty()) {
                    mContact = contact;
                }
                return new JsonObject();
            case "getContact":
                return withSound(object("contact", mContact), mContact.isEmpty() ? null : "联系电话" + mContact);
            case "nearSites":
                return nearSites(q.getOrDefault("minors", ""));
            case "getLines":
                return getLines(q.get("siteMinor"), q.get("targetName"));
            case "getTargetName":
                return targetNames(q.getOrDefault("targetName", ""), q.get("siteMinor"));
            case "lineQuery":
                return lineQuery(q.getOrDefault("lineName", ""));
            case "lineSite":
                return sites(line(q.get("lineId"), q.get("direction")), 0);
            case "getSites": {
                JsonObject line = line(q.get("lineId"), null);
                return sites(line, stopIndex(line, q.get("siteMinor")));
            }
            case "orderBus":
                return orderBus(q.get("lineId"), q.get("siteMinor"));
            case "busQuery":
            case "busFind":
                return busQuery(q.get("lineId"), q.get("siteMinor"), q.get("busMinor"), endpoint.equals("busFind"));
            case "busPosition":
                return busPosition(q.get("lineId"), q.get("busMinor"), q.get("siteMinor"));
            case "orderRecord":
                return mOrders;
            case "noticeFirst":
            case "noticeList": {
                JsonArray notices = new JsonArray();
                for (JsonElement notice : mNetwork.getAsJsonArray("notices")) {
                    // noticeList returns every notice; noticeFirst returns only those with
                    // firstpageFg 1 that noticeClose has not closed.
                    if (endpoint.equals("noticeList") || notice.getAsJsonObject().get("firstpageFg").getAsInt() == 1
                            && !mClosedNotices.contains(notice.getAsJsonObject().get("id").getAsInt())) {
                        notices.add(notice);
                    }
                }
                return notices;
            }
            case "noticeClose":
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    if (!id.trim().isEmpty()) {
                        mClosedNotices.add(Integer.parseInt(id.trim()));
                    }
                }
                return new JsonObject();
            default:
                throw new ServiceError("9999", "未知请求");
        }
    }

    /**
     * Each item is split at its last underscore, so "12_3_-60" gives minor "12_3" and rssi -60.
     * Unknown minors are dropped, a repeated minor keeps its strongest rssi, and stops come out
     * strongest first.
     */
    private JsonObject nearSites(String minors) {
        Map<String, Integer> strongest = new HashMap<>();
        for (String item : minors.split(",")) {
            int sep = item.lastIndexOf('_');
            if (sep > 0) {
                String minor = item.substring(0, sep);
                int rssi = Integer.parseInt(item.substring(sep + 1));
                if (stopByMinor(minor) != null && (!strongest.containsKey(minor) || strongest.get(minor) < rssi)) {
                    strongest.put(minor, rssi);
                }
            }
        }
        List<String> order = new ArrayList<>(strongest.keySet());
        order.sort((a, b) -> strongest.get(b) - strongest.get(a));
        JsonArray sites = new JsonArray();
        List<String> names = new ArrayList<>();
        for (String minor : order) {
            JsonObject stop = stopByMinor(minor);
            sites.add(stop);
            names.add(stop.get("siteName").getAsString());
        }
        JsonObject data = object("sites", sites);
        return withSound(data, names.isEmpty() ? "附近没有找到站点" : "附近有" + names.size() + "个站点：" + String.join("，", names));
    }

    private JsonObject getLines(String siteMinor, String targetName) throws ServiceError {
        requireStop(siteMinor);
        JsonArray lines = new JsonArray();
        for (JsonElement element : mNetwork.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            int index = indexOf(line, siteMinor);
            JsonObject next = index < 0 ? null : nextStop(line, index);
            // A line is left out if it doesn't pass this stop or ends at it. When targetName is
            // given, a line is also left out if no stop after this one has that name.
            if (next == null || (targetName != null && !aheadNames(line, index).contains(targetName))) {
                continue;
            }
            JsonObject entry = lineFields(line);
            entry.addProperty("target", line.get("end").getAsString().isEmpty() ? last(line).get("siteName").getAsString() : line.get("end").getAsString());
            copyStop(entry, next);
            addState(entry, line, nextBus(line, index), index);
            lines.add(entry);
        }
        return withSound(object("lines", lines), "本站有" + lines.size() + "条线路");
    }

    private JsonArray targetNames(String text, String siteMinor) throws ServiceError {
        requireStop(siteMinor);
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement element : mNetwork.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            int index = indexOf(line, siteMinor);
            if (index >= 0) {
                for (String name : aheadNames(line, index)) {
                    if (name.contains(text)) {
                        names.add(name);
                    }
                }
            }
        }
        JsonArray array = new JsonArray();
        names.forEach(array::add);
        return array;
    }

    private JsonObject lineQuery(String text) {
        JsonArray lines = new JsonArray();
        for (JsonElement element : mNetwork.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            if (!text.isEmpty() && line.get("lineName").getAsString().contains(text)) {
                JsonObject entry = lineFields(line);
                entry.addProperty("target", last(line).get("siteName").getAsString());
                lines.add(entry);
            }
        }
        return withSound(object("lines", lines), lines.size() == 0 ? "没有找到线路" : "找到" + lines.size() + "条线路");
    }

    private JsonObject sites(JsonObject line, int from) {
        JsonArray stops = line.getAsJsonArray("stops");
        JsonArray sites = new JsonArray();
        for (int i = from; i < stops.size(); i++) {
            sites.add(stops.get(i));
        }
        return withSound(object("sites", sites), null);
    }

    private JsonObject orderBus(String lineId, String siteMinor) throws ServiceError {
        JsonObject line = line(lineId, null);
        int index = stopIndex(line, siteMinor);
        JsonObject bus = nextBus(line, index);
        JsonObject data = new JsonObject();
        data.addProperty("busMinor", bus == null ? "" : bus.get("busMinor").getAsString());
        addState(data, line, bus, index);
        JsonObject stop = line.getAsJsonArray("stops").get(index).getAsJsonObject();
        if (bus != null) {
            // Only the latest subscription is kept; busPosition falls back to it when given an
            // empty busMinor.
            mSubscription = object("busMinor", bus.get("busMinor"));
            JsonObject order = new JsonObject();
            order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now())));
            order.add("siteName", stop.get("siteName"));
            order.add("lineName", line.get("lineName"));
            order.add("start", line.get("start"));
            order.add("end", line.get("end"));
            mOrders.add(order);
        }
        return withSound(data, bus == null ? "暂无可订阅的车辆" : "已订阅" + line.get("lineName").getAsString() + "路" + bus.get("busNo").getAsString());
    }

    private JsonObject busQuery(String lineId, String siteMinor, String busMinor, boolean found) throws ServiceError {
        JsonObject line = line(lineId, null);
        int index = stopIndex(line, siteMinor);
        JsonObject bus = busMinor == null ? nextBus(line, index) : bus(line, busMinor);
        JsonObject data = new JsonObject();
        addState(data, line, bus, index);
        String name = line.get("lineName").getAsString() + "路";
        return withSound(data, found ? name + "车辆已到达，请准备上车"
                : nearSound(data, name, line.getAsJsonArray("stops").get(index).getAsJsonObject()));
    }

    private JsonObject busPosition(String lineId, String busMinor, String destMinor) throws ServiceError {
        JsonObject line = line(lineId, null);
        JsonObject bus = bus(line, busMinor.isEmpty() && mSubscription != null ? mSubscription.get("busMinor").getAsString() : busMinor);
        JsonArray stops = line.getAsJsonArray("stops");
        int at = position(line, bus);
        JsonObject data = new JsonObject();
        data.addProperty("target", last(line).get("siteName").getAsString());
        JsonObject next = at < 0 ? last(line) : nextStop(line, at);
        copyStop(data, next == null ? stops.get(at).getAsJsonObject() : next);
        JsonObject counted = last(line);
        if (destMinor != null) {
            int dest = stopIndex(line, destMinor);
            counted = stops.get(dest).getAsJsonObject();
            addState(data, line, bus, dest);
        } else {
            // Without a destination, near counts stops to the last stop. A bus on a non-loop line
            // that stands on that stop or has left the line gives ARRIVAL_DESTINATION.
            int toEnd = at < 0 ? 0 : stops.size() - 1 - at;
            data.addProperty("near", isLoop(line) || toEnd > 0 ? toEnd : ARRIVAL_DESTINATION);
            data.add("busNo", bus.get("busNo"));
            data.add("busMinor", bus.get("busMinor"));
        }
        return withSound(data, nearSound(data, "", counted));
    }

    /** Says what near tells of the answer's bus against the stop it counts to, as the app reads near. */
    private static String nearSound(JsonObject data, String prefix, JsonObject stop) {
        int near = data.get("near").getAsInt();
        String name = stop.get("siteName").getAsString();
        return prefix + (!data.has("busNo") ? "暂无车辆" : near == PAST ? "车辆已过" + name
                : near == ARRIVAL || near == ARRIVAL_DESTINATION ? "车辆已到达" + name
                : near == APPROACHING ? "车辆即将到达" + name : "车辆距离" + name + "还有" + near + "站");
    }

    /** near (and the bus, when there is one) of a bus against the stop at index. */
    private void addState(JsonObject data, JsonObject line, JsonObject bus, int index) {
        if (bus == null) {
            data.addProperty("near", PAST);
            data.addProperty("message", "暂无车辆");
            return;
        }
        int away = stopsAway(line, bus, index);
        // Away 0 is the bus at the stop and 1 is one stop off. From 2 on, near is the count
        // itself.
        data.addProperty("near", away < 0 ? PAST : away == 0 ? ARRIVAL : away == 1 ? APPROACHING : away);
        data.add("busNo", bus.get("busNo"));
        data.add("busMinor", bus.get("busMinor"));
    }

    /** How many stops the bus still has to go to the stop at index; negative once past it. */
    private int stopsAway(JsonObject line, JsonObject bus, int index) {
        int at = position(line, bus);
        if (at < 0) {
            return -1;
        }
        int size = line.getAsJsonArray("stops").size();
        // On a loop the distance wraps: with 6 stops, a bus at index 4 is floorMod(1 - 4, 6) = 3
        // stops from index 1.
        return isLoop(line) ? Math.floorMod(index - at, size) : index - at;
    }

    /** The stop index the bus is at now, or -1 once it has left the end of its line. */
    private int position(JsonObject line, JsonObject bus) {
        // Example: secondsPerStop 30 and startStop 2. After 95 s, passed is 3 and at is 5. With 5
        // stops, a loop line puts the bus at 0; any other line gives -1.
        long passed = (now() - mStart) / 1000 / bus.get("secondsPerStop").getAsLong();
        long at = bus.get("startStop").getAsInt() + passed;
        int size = line.getAsJsonArray("stops").size();
        return isLoop(line) ? (int) (at % size) : at < size ? (int) at : -1;
    }

    /** The nearest bus of the line still coming to the stop at index, or null. */
    private JsonObject nextBus(JsonObject line, int index) {
        JsonObject best = null;
        for (JsonElement element : mNetwork.getAsJsonArray("buses")) {
            JsonObject bus = element.getAsJsonObject();
            if (bus.get("lineId").getAsString().equals(line.get("lineId").getAsString())) {
                int away = stopsAway(line, bus, index);
                // Buses already past the stop are skipped; on a tie the bus listed earlier in the
                // data stays.
                if (away >= 0 && (best == null || away < stopsAway(line, best, index))) {
                    best = bus;
                }
            }
        }
        return best;
    }

    private JsonObject bus(JsonObject line, String busMinor) throws ServiceError {
        for (JsonElement element : mNetwork.getAsJsonArray("buses")) {
            JsonObject bus = element.getAsJsonObject();
            if (bus.get("busMinor").getAsString().equals(busMinor) && bus.get("lineId").equals(line.get("lineId"))) {
                return bus;
            }
        }
        throw new ServiceError("1003", "未知车辆");
    }

    private JsonObject line(String lineId, String direction) throws ServiceError {
        for (JsonElement element : mNetwork.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("lineId").getAsString().equals(lineId)
                    && (direction == null || line.get("direction").getAsString().equals(direction))) {
                return line;
            }
        }
        throw new ServiceError("1002", "未知线路");
    }

    private JsonObject stopByMinor(String minor) {
        for (JsonElement line : mNetwork.getAsJsonArray("lines")) {
            for (JsonElement stop : line.getAsJsonObject().getAsJsonArray("stops")) {
                if (stop.getAsJsonObject().get("siteMinor").getAsString().equals(minor)) {
                    return stop.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void requireStop(String minor) throws ServiceError {
        if (stopByMinor(minor) == null) {
            throw new ServiceError("1001", "未知站点");
        }
    }

    private static int indexOf(JsonObject line, String minor) {
        JsonArray stops = line.getAsJsonArray("stops");
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getAsJsonObject().get("siteMinor").getAsString().equals(minor)) {
                return i;
            }
        }
        return -1;
    }

    private static int stopIndex(JsonObject line, String minor) throws ServiceError {
        int index = indexOf(line, minor);
        if (index < 0) {
            throw new ServiceError("1001", "未知站点");
        }
        return index;
    }

    private static boolean isLoop(JsonObject line) {
        // A loopLine of 0 marks a loop line; any other value marks a line with two ends.
        return line.get("loopLine").getAsInt() == 0;
    }

    private static JsonObject last(JsonObject line) {
        JsonArray stops = line.getAsJsonArray("stops");
        return stops.get(stops.size() - 1).getAsJsonObject();
    }

    /** The stop after index, or null at the end of a line that isn't a loop. */
    private static JsonObject nextStop(JsonObject line, int index) {
        JsonArray stops = line.getAsJsonArray("stops");
        if (index + 1 < stops.size()) {
            return stops.get(index + 1).getAsJsonObject();
        }
        return isLoop(line) ? stops.get(0).getAsJsonObject() : null;
    }

    /** Names of the stops after index, up to the end (once round on a loop line). */
    private static List<String> aheadNames(JsonObject line, int index) {
        JsonArray stops = line.getAsJsonArray("stops");
        List<String> names = new ArrayList<>();
        // With 5 stops and index 3, a loop yields indices 4, 0, 1, 2, while a plain line yields
        // only 4.
        int count = isLoop(line) ? stops.size() - 1 : stops.size() - 1 - index;
        for (int i = 1; i <= count; i++) {
            names.add(stops.get((index + i) % stops.size()).getAsJsonObject().get("siteName").getAsString());
        }
        return names;
    }

    private static JsonObject lineFields(JsonObject line) {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"lineId", "lineName", "direction", "start", "end", "loopLine"}) {
            entry.add(key, line.get(key));
        }
        return entry;
    }

    private static void copyStop(JsonObject target, JsonObject stop) {
        for (Map.Entry<String, JsonElement> field : stop.entrySet()) {
            target.add(field.getKey(), field.getValue());
        }
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonObject withSound(JsonObject data, String sound) {
        if (sound != null) {
            data.addProperty("sound", sound);
        }
        return data;
    }

    private long now() {
        return System.currentTimeMillis() + mShiftMillis;
    }
}
