/*
 * Answers TMDB search, movie details, images and image-file requests from a local JSON file, with
 * fewer fields and checks than TMDB itself.
 */
import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.List;

/**
 * Stand-in for the servers the app calls, which can't be had here (see README):
 *  - the Xtream-style IPTV service (player_api.php and the live/movie/series streams), over http
 *    on port 8880 (iptv.example in the DNS list);
 *  - the panel at https://server.example (DNS list, test accounts, device registry, block flags);
 *  - the image hosts qr.example, logos.example, assets.example;
 *  - TMDB (api.themoviedb.org/3 and image.tmdb.org).
 * All of it answers from stubs/data.json, checking credentials and parameters. Streams are silent
 * MPEG audio that it makes itself: a live HLS window of MPEG-TS segments, a live .ts, and movie and
 * episode files of MPEG audio frames.
 * Usage: java -cp gson.jar stubs/StubServer.java server.p12 stubs/data.json [pid]
 * With a pid it ends when that process (the Maven run that started it) is gone.
 */
public class StubServer {
    static final long DAY = 86_400L;
    static JsonObject data;
    static final List<JsonObject> accounts = new ArrayList<>();
    static final Set<String> devices = new LinkedHashSet<>();
    static final JsonObject blocks = new JsonObject();
    static final Random random = new Random();

    public static void main(String[] args) throws Exception {
        if (args.length > 2)
            ProcessHandle.of(Long.parseLong(args[2])).ifPresentOrElse(p -> p.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
        data = JsonParser.parseString(Files.readString(Path.of(args[1]))).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            JsonObject acc = a.getAsJsonObject().deepCopy();
            acc.addProperty("exp_date", now + acc.get("exp_days").getAsLong() * DAY);
            accounts.add(acc);
        }
        for (JsonElement vod : data.getAsJsonArray("vod_streams")) {
            JsonObject v = vod.getAsJsonObject();
            v.addProperty("added", String.valueOf(now - v.get("added_days").getAsLong() * DAY));
        }
        data.getAsJsonArray("registered_devices").forEach(d -> devices.add(d.getAsString()));
        data.getAsJsonObject("blocks").entrySet().forEach(e -> blocks.add(e.getKey(), e.getValue()));

        HttpServer iptv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8880), 50);
        iptv.createContext("/", StubServer::iptv);
        iptv.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(args[0])));
        https.createContext("/", StubServer::https);
        https.start();
        System.out.println("stand-ins ready");
    }

    static SSLContext sslContext(String p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------- the IPTV service ----------

    static void iptv(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String path = ex.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        if (path.equals("/player_api.php")) {
            playerApi(ex, q);
        } else if (parts.length == 4 && Set.of("live", "movie", "series").contains(parts[0])) {
            stream(ex, parts[0], parts[1], parts[2], parts[3]);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    static JsonObject account(String user, String pass) {
        synchronized (accounts) {
            for (JsonObject a : accounts)
                if (a.get("username").getAsString().equals(user) && a.get("password").getAsString().equals(pass)) return a;
        }
        return null;
    }

    static void playerApi(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject acc = account(q.get("username"), q.get("password"));
        String action = q.get("action");
        if (acc == null) {
            // what the service answers for unknown credentials
            send(ex, 200, "application/json", "{\"user_info\":{\"auth\":0}}");
            return;
        }
        String status = acc.get("status").getAsString();
        if (status.equals("Blocked")) {
            send(ex, 200, "text/plain", "User blocked");
            return;
        }
        boolean usable = status.equals("Active") && acc.get("exp_date").getAsLong() > System.currentTimeMillis() / 1000;
        if (action == null) {
            JsonObject info = new JsonObject();
            info.addProperty("username", acc.get("username").getAsString());
            info.addProperty("auth", 1);
            info.addProperty("status", status);
            info.addProperty("exp_date", acc.get("exp_date").getAsString());
            JsonObject body = new JsonObject();
            body.add("user_info", info);
            send(ex, 200, "application/json", body.toString());
            return;
        }
        if (!usable) {
            send(ex, 200, "application/json", "[]");
            return;
        }
        switch (action) {
            case "get_live_categories": json(ex, data.get("live_categories")); break;
            case "get_live_streams": json(ex, withIcons(data.getAsJsonArray("live_streams"), "stream_id", "stream_icon")); break;
            case "get_vod_categories": json(ex, data.get("vod_categories")); break;
            case "get_vod_streams": json(ex, withIcons(strip(data.getAsJsonArray("vod_streams"), "info", "added_days"), "stream_id", "stream_icon")); break;
            case "get_series_categories": json(ex, data.get("series_categories")); break;
            case "get_series": json(ex, withIcons(strip(data.getAsJsonArray("series"), "seasons"), "series_id", "cover")); break;
            case "get_vod_info": vodInfo(ex, q.get("vod_id")); break;
            case "get_series_info": seriesInfo(ex, q.get("series_id")); break;
            default: send(ex, 400, "application/json", "{\"error\":\"unknown action\"}");
        }
    }

    static JsonObject find(String list, String idKey, String id) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(idKey).getAsString().equals(id)) return o;
        }
        return null;
    }

    static void vodInfo(HttpExchange ex, String vodId) throws IOException {
        JsonObject vod = find("vod_streams", "stream_id", vodId);
        if (vod == null) {
            send(ex, 404, "application/json", "{\"info\":null}");
            return;
        }
        JsonObject body = new JsonObject();
        JsonObject info = vod.has("info") ? vod.getAsJsonObject("info").deepCopy() : null;
        if (info != null) {
            info.addProperty("movie_image", poster(vod.get("stream_id").getAsString()));
            JsonArray backdrops = new JsonArray();
            backdrops.add(poster(vod.get("stream_id").getAsString()));
            info.add("backdrop_path", backdrops);
        }
        body.add("info", info);
        JsonObject movieData = new JsonObject();
        for (String k : List.of("stream_id", "name", "container_extension", "rating_5based", "added")) movieData.add(k, vod.get(k));
        body.add("movie_data", movieData);
        send(ex, 200, "application/json", body.toString());
    }

    static void seriesInfo(HttpExchange ex, String seriesId) throws IOException {
        JsonObject serie = find("series", "series_id", seriesId);
        if (serie == null) {
            send(ex, 404, "application/json", "{\"info\":null,\"episodes\":{}}");
            return;
        }
        JsonObject info = new JsonObject();
        info.add("name", serie.get("name"));
        info.add("plot", serie.get("plot"));
        info.addProperty("cover", poster(seriesId));
        JsonObject episodes = new JsonObject();
        for (Map.Entry<String, JsonElement> season : serie.getAsJsonObject("seasons").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : season.getValue().getAsJsonArray()) {
                JsonObject ep = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                for (String k : List.of("id", "title", "container_extension")) out.add(k, ep.get(k));
                out.addProperty("season", Integer.parseInt(season.getKey()));
                JsonObject epInfo = new JsonObject();
                epInfo.add("plot", ep.get("plot"));
                epInfo.addProperty("movie_image", poster(ep.get("id").getAsString()));
                out.add("info", epInfo);
                list.add(out);
            }
            episodes.add(season.getKey(), list);
        }
        JsonObject body = new JsonObject();
        body.add("info", info);
        body.add("episodes", episodes);
        send(ex, 200, "application/json", body.toString());
    }

    static void stream(HttpExchange ex, String kind, String user, String pass, String file) throws IOException {
        JsonObject acc = account(user, pass);
        if (acc == null || !acc.get("status").getAsString().equals("Active")) {
            send(ex, 403, "text/plain", "forbidden");
            return;
        }
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1);
        long now = System.currentTimeMillis() / 1000, segment = -1;
        if (kind.equals("live") && ext.equals("ts") && id.matches("\\d+_\\d+")) {
            // a segment of the live playlist: <id>_<n>.ts holds seconds n*6 to n*6+6, once they have passed
            segment = Long.parseLong(id.substring(id.indexOf('_') + 1));
            id = id.substring(0, id.indexOf('_'));
        }
        boolean known;
        switch (kind) {
            case "live":
                known = find("live_streams", "stream_id", id) != null && (ext.equals("m3u8") || ext.equals("ts"))
                    && segment < now / SEGMENT_SECONDS;
                break;
            case "movie": {
                JsonObject vod = find("vod_streams", "stream_id", id);
                known = vod != null && vod.get("container_extension").getAsString().equals(ext);
                break;
            }
            default: known = episodeExtension(id).equals(ext);
        }
        if (!known) {
            send(ex, 404, "text/plain", "not found");
        } else if (ext.equals("m3u8")) {
            // a live window of the last three whole segments
            long first = now / SEGMENT_SECONDS - 3;
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long n = first; n < first + 3; n++) playlist.append("#EXTINF:" + SEGMENT_SECONDS + ".0,\n" + id + "_" + n + ".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", playlist.toString());
        } else if (segment >= 0) {
            send(ex, 200, "video/mp2t", mpegTs(segment * SEGMENT_SECONDS, SEGMENT_SECONDS));
        } else if (kind.equals("live")) {
            send(ex, 200, "video/mp2t", mpegTs(now, FILE_SECONDS));
        } else {
            send(ex, 200, "audio/mpeg", mpegAudio(FILE_SECONDS));
        }
    }

    // ---------- the media: silent MPEG audio, as a file or in MPEG-TS ----------

    static final int SEGMENT_SECONDS = 6, FILE_SECONDS = 30, FRAME_BYTES = 96, FRAMES_PER_6S = 250, FRAME_TICKS = 2160;

    /**
     * Silent MPEG-1 Layer III frames: 48 kHz, 32 kbit/s, mono, 1152 samples (2160 ticks of 90 kHz) each;
     * a frame header with all-zero side information and data decodes as silence. Seconds are a multiple of 6.
     */
    static byte[] mpegAudio(int seconds) {
        byte[] out = new byte[seconds * FRAMES_PER_6S / 6 * FRAME_BYTES];
        for (int i = 0; i < out.length; i += FRAME_BYTES) {
            out[i] = (byte) 0xFF;
            out[i + 1] = (byte) 0xFB;
            out[i + 2] = 0x14;
            out[i + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** An MPEG-TS of that audio from the given second on: PAT, PMT, then PES packets of 10 frames with PTS and PCR. */
    static byte[] mpegTs(long fromSecond, int seconds) {
        byte[] audio = mpegAudio(seconds);
        int frames = audio.length / FRAME_BYTES;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] counters = new int[0x2000];
        tsPackets(out, counters, 0, section(0x00, 0, 1, 0xF0, 0x00), -1); // program 1: PMT on PID 0x1000
        // PCR and one MPEG audio stream (type 0x03) on PID 0x100
        tsPackets(out, counters, 0x1000, section(0x02, 0xE1, 0x00, 0xF0, 0x00, 0x03, 0xE1, 0x00, 0xF0, 0x00), -1);
        for (int f = 0; f < frames; f += 10) {
            long pts = (fromSecond * 90_000 + (long) f * FRAME_TICKS) & 0x1FFFFFFFFL;
            tsPackets(out, counters, 0x100, pes(pts, audio, f * FRAME_BYTES, Math.min(10, frames - f) * FRAME_BYTES), pts);
        }
        return out.toByteArray();
    }

    /** A PSI section with table id extension 1, behind its pointer field, ending in its CRC. */
    static byte[] section(int tableId, int... body) {
        int length = 5 + body.length + 4;
        ByteBuffer b = ByteBuffer.allocate(4 + length);
        b.put((byte) 0).put((byte) tableId).putShort((short) (0xB000 | length)).putShort((short) 1).put((byte) 0xC1).put((byte) 0).put((byte) 0);
        for (int v : body) b.put((byte) v);
        return b.putInt(crc32(b.array(), 1, b.position())).array();
    }

    /** CRC-32 as MPEG-2 sections use it: polynomial 0x04C11DB7, not reflected, no final XOR. */
    static int crc32(byte[] data, int from, int to) {
        int crc = 0xFFFFFFFF;
        for (int i = from; i < to; i++) {
            crc ^= (data[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }

    static byte[] pes(long pts, byte[] data, int from, int length) {
        ByteBuffer b = ByteBuffer.allocate(14 + length);
        b.putInt(0x1C0).putShort((short) (8 + length)).put((byte) 0x80).put((byte) 0x80).put((byte) 5)
            .put((byte) (0x21 | pts >> 29 & 0x0E)).putShort((short) (1 | pts >> 14 & 0xFFFE)).putShort((short) (1 | pts << 1 & 0xFFFE))
            .put(data, from, length);
        return b.array();
    }

    /** The payload in 188-byte packets of this PID; the first one carries the PCR when pcr >= 0, the last is stuffed. */
    static void tsPackets(ByteArrayOutputStream out, int[] counters, int pid, byte[] payload, long pcr) {
        int pos = 0;
        do {
            int pcrBytes = pos == 0 && pcr >= 0 ? 8 : 0;
            int n = Math.min(184 - pcrBytes, payload.length - pos), adaptation = 184 - n;
            out.write(0x47);
            out.write((pos == 0 ? 0x40 : 0) | pid >> 8);
            out.write(pid);
            out.write((adaptation > 0 ? 0x30 : 0x10) | counters[pid]++ & 0x0F);
            if (adaptation > 0) out.write(adaptation - 1);
            if (adaptation > 1) out.write(pcrBytes > 0 ? 0x10 : 0);
            if (pcrBytes > 0) for (int v : new int[]{(int) (pcr >> 25), (int) (pcr >> 17), (int) (pcr >> 9), (int) (pcr >> 1), (int) (pcr << 7 | 0x7E), 0}) out.write(v);
            for (int i = Math.max(2, pcrBytes); i < adaptation; i++) out.write(0xFF);
            out.write(payload, pos, n);
            pos += n;
        } while (pos < payload.length);
    }

    static String episodeExtension(String id) {
        for (JsonElement s : data.getAsJsonArray("series"))
            for (Map.Entry<String, JsonElement> season : s.getAsJsonObject().getAsJsonObject("seasons").entrySet())
                for (JsonElement e : season.getValue().getAsJsonArray())
                    if (e.getAsJsonObject().get("id").getAsString().equals(id))
                        return e.getAsJsonObject().get("container_extension").getAsString();
        return "";
    }

    static JsonArray strip(JsonArray list, String... keys) {
        JsonArray out = list.deepCopy();
        for (JsonElement e : out) for (String k : keys) e.getAsJsonObject().remove(k);
        return out;
    }

    static JsonArray withIcons(JsonArray list, String idKey, String iconKey) {
        JsonArray out = list.deepCopy();
        for (JsonElement e : out) e.getAsJsonObject().addProperty(iconKey, poster(e.getAsJsonObject().get(idKey).getAsString()));
        return out;
    }

    static String poster(String id) { return "https://assets.example/poster/" + id + ".png"; }

    // ---------- the panel, the image hosts and TMDB ----------

    static void https(HttpExchange ex) throws IOException {
        String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("").replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        switch (host) {
            case "server.example": panel(ex, path); break;
            case "api.themoviedb.org": tmdb(ex, path, query(ex)); break;
            case "image.tmdb.org":
                // Every known backdrop gets the same flat 320 by 180 image, whatever size segment
                // the path holds, where TMDB serves the real picture at the requested size.
                if (tmdbImageKnown(path.substring(path.lastIndexOf('/')))) png(ex, 0x3949AB); else send(ex, 404, "text/plain", "not found");
                break;
            default: images(ex, host, path);
        }
    }

    static void panel(HttpExchange ex, String path) throws IOException {
        switch (path) {
            case "/netflix/api/connect.php": json(ex, data.get("dns")); break;
            case "/api/chatbot.php": {
                String user = "teste" + (10000 + random.nextInt(90000)), pass = String.valueOf(100000 + random.nextInt(900000));
                JsonObject acc = new JsonObject();
                acc.addProperty("username", user);
                acc.addProperty("password", pass);
                acc.addProperty("status", "Active");
                acc.addProperty("exp_date", System.currentTimeMillis() / 1000 + data.get("test_account_days").getAsLong() * DAY);
                synchronized (accounts) { accounts.add(acc); }
                JsonObject body = new JsonObject();
                body.addProperty("username", user);
                body.addProperty("password", pass);
                body.addProperty("payUrl", "https://server.example/pagar?usuario=" + user);
                send(ex, 200, "application/json", body.toString());
                break;
            }
            case "/netflix/api/registrar_teste.php": {
                String device = form(ex).get("device_id");
                if (!ex.getRequestMethod().equals("POST") || device == null || device.isBlank()) {
                    send(ex, 400, "application/json", "{\"error\":\"device_id required\"}");
                    break;
                }
                boolean added;
                synchronized (devices) { added = devices.add(device); }
                send(ex, 200, "application/json", added ? "{\"success\":true}" : "{\"alreadyExists\":true}");
                break;
            }
            case "/netflix/api/json/registro_testes.json": {
                JsonArray list = new JsonArray();
                synchronized (devices) {
                    for (String d : devices) {
                        JsonObject o = new JsonObject();
                        o.addProperty("device_id", d);
                        list.add(o);
                    }
                }
                json(ex, list);
                break;
            }
            case "/netflix/api/bloqueio.json": synchronized (blocks) { json(ex, blocks); } break;
            case "/netflix/api/bloqueio.php": {
                // the panel's switch: POST canais|filmes|series=true|false
                if (!ex.getRequestMethod().equals("POST")) { send(ex, 405, "text/plain", "POST only"); break; }
                Map<String, String> f = form(ex);
                synchronized (blocks) {
                    for (String k : List.of("canais", "filmes", "series"))
                        if (f.containsKey(k)) blocks.addProperty(k, Boolean.parseBoolean(f.get(k)));
                    json(ex, blocks);
                }
                break;
            }
            default: send(ex, 404, "text/plain", "not found");
        }
    }

    /** A PNG for the custom ids the data knows, the default names and the content posters; 404 otherwise. */
    static void images(HttpExchange ex, String host, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.replaceAll("^(qr|logo|banner|bg|background)_", "").replaceAll("\\.(png|jpg)$", "");
        boolean custom = id.isEmpty() || contains(data.getAsJsonArray("custom_ids"), id);
        boolean ok;
        switch (host) {
            case "qr.example": ok = path.startsWith("/netflix/api/qr/qr_") && name.endsWith(".png") && custom; break;
            case "logos.example": ok = path.startsWith("/netflix/img/logo_") && name.endsWith(".png") && custom; break;
            case "assets.example":
                ok = path.startsWith("/poster/") ? posterKnown(id)
                    : (name.startsWith("banner_") && name.endsWith(".png") && !id.isEmpty() && custom)
                    || (name.startsWith("bg_") && name.endsWith(".jpg") && custom)
                    || name.equals("background_.png");
                break;
            default: ok = false;
        }
        if (!ok) send(ex, 404, "text/plain", "not found");
        else png(ex, name.startsWith("b") ? 0x1B2631 : (host + path).hashCode() & 0xffffff);
    }

    static boolean posterKnown(String id) {
        for (String list : List.of("live_streams", "vod_streams"))
            if (find(list, "stream_id", id) != null) return true;
        return find("series", "series_id", id) != null || !episodeExtension(id).isEmpty();
    }

    static void tmdb(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        // Any non-blank api_key is accepted here, while TMDB refuses keys it did not issue with
        // this same status 7 answer.
        if (q.getOrDefault("api_key", "").isBlank()) {
            send(ex, 401, "application/json", "{\"status_code\":7,\"status_message\":\"Invalid API key: You must be granted a valid key.\",\"success\":false}");
            return;
        }
        String[] p = path.split("/"); // "", "3", "search"|"movie", ...
        if (p.length == 4 && p[2].equals("search") && p[3].equals("movie")) {
            String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            String year = q.get("year");
            JsonArray results = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("tmdb")) {
                JsonObject m = e.getAsJsonObject();
                boolean match = m.get("title").getAsString().toLowerCase(Locale.ROOT).contains(query)
                    || m.get("original_title").getAsString().toLowerCase(Locale.ROOT).contains(query);
                if (!query.isEmpty() && match && (year == null || m.get("release_date").getAsString().startsWith(year))) {
                    JsonObject r = new JsonObject();
                    // Each result keeps five fields, where TMDB results also carry overview,
                    // poster_path, vote_average and more.
                    for (String k : List.of("id", "title", "original_title", "release_date", "popularity")) r.add(k, m.get(k));
                    results.add(r);
                }
            }
            JsonObject body = new JsonObject();
            body.add("results", results);
            body.addProperty("total_results", results.size());
            // The body has only results and total_results, where TMDB also returns page and
            // total_pages.
            send(ex, 200, "application/json", body.toString());
            return;
        }
        JsonObject movie = p.length >= 4 && p[2].equals("movie") ? find("tmdb", "id", p[3]) : null;
        if (movie == null) {
            send(ex, 404, "application/json", "{\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}");
        } else if (p.length == 5 && p[4].equals("images")) {
            JsonObject body = new JsonObject();
            body.add("id", movie.get("id"));
            // Only id and backdrops are sent, where the TMDB images answer also lists posters and
            // logos.
            body.add("backdrops", movie.get("backdrops"));
            send(ex, 200, "application/json", body.toString());
        } else if (p.length == 4) {
            JsonObject body = new JsonObject();
            for (String k : List.of("id", "title", "overview", "runtime", "release_date", "vote_average")) body.add(k, movie.get(k));
            JsonArray genres = new JsonArray();
            for (JsonElement g : movie.getAsJsonArray("genres")) {
                JsonObject o = new JsonObject();
                // Each genre here has only a name, where TMDB gives every genre an id and a name.
                o.add("name", g);
                genres.add(o);
            }
            body.add("genres", genres);
            if (q.getOrDefault("append_to_response", "").contains("credits")) {
                // credits holds a single crew entry for the director, with name and job only and
                // no cast, where TMDB lists the whole cast and crew with ids and departments.
                JsonObject director = new JsonObject();
                director.add("name", movie.get("director"));
                director.addProperty("job", "Director");
                JsonArray crew = new JsonArray();
                crew.add(director);
                JsonObject credits = new JsonObject();
                credits.add("crew", crew);
                body.add("credits", credits);
            }
            send(ex, 200, "application/json", body.toString());
        } else {
            send(ex, 404, "application/json", "{\"status_code\":34}");
        }
    }

    static boolean tmdbImageKnown(String filePath) {
        for (JsonElement m : data.getAsJsonArray("tmdb"))
            for (JsonElement b : m.getAsJsonObject().getAsJsonArray("backdrops"))
                if (b.getAsJsonObject().get("file_path").getAsString().equals(filePath)) return true;
        return false;
    }

    // ---------- helpers ----------

    static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static Map<String, String> query(HttpExchange ex) { return parse(ex.getRequestURI().getRawQuery()); }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    static void json(HttpExchange ex, JsonElement body) throws IOException { send(ex, 200, "application/json", body.toString()); }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    static void png(HttpExchange ex, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ex.getRequestURI().getPath().endsWith(".jpg") ? "jpg" : "png", out);
        send(ex, 200, ex.getRequestURI().getPath().endsWith(".jpg") ? "image/jpeg" : "image/png", out.toByteArray());
    }
}
