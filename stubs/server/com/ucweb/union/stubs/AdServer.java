/*
 * STAND-IN: replaces the ad server, which cannot be reached here. Tests start it in-process
 * on the loopback address and point the library at it with the app's config_url meta-data. It
 * answers the config request, the slot request (ads of stubs/inventory.txt for the pub key and ad
 * type asked), serves each ad's image and icon made from the ad's colour, and counts beacon hits.
 */
package com.ucweb.union.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public final class AdServer {
    private final HttpServer server;
    /** Inventory rows by pub key: ad type, campaign id, colour, frames, text, desc, app, package, source. */
    private final Map<String, List<String[]>> inventory = new HashMap<>();
    private final Map<String, String[]> byCampaign = new HashMap<>();
    private final Map<String, AtomicInteger> beaconHits = new ConcurrentHashMap<>();
    public final AtomicInteger configRequests = new AtomicInteger();
    public final AtomicInteger slotRequests = new AtomicInteger();
    public volatile Map<String, String> lastSlotQuery;

    public AdServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "inventory.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] cells = line.split("\\|");
            String[] row = new String[cells.length - 1];
            System.arraycopy(cells, 1, row, 0, row.length);
            inventory.computeIfAbsent(cells[0], k -> new ArrayList<>()).add(row);
            byCampaign.put(row[1], row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> answer(exchange, () -> config(exchange)));
        server.createContext("/slot", exchange -> answer(exchange, () -> slot(exchange)));
        server.createContext("/image/", exchange -> answer(exchange, () -> image(exchange)));
        server.createContext("/beacon/", exchange -> {
            beaconHits.computeIfAbsent(lastSegment(exchange), k -> new AtomicInteger()).incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int beaconHits(String campaignId) {
        AtomicInteger hits = beaconHits.get(campaignId);
        return hits == null ? 0 : hits.get();
    }

    public void stop() {
        server.stop(0);
    }

    /** A reply: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Handler {
        Reply handle() throws Exception;
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        Reply reply;
        try {
            reply = handler.handle();
        } catch (Exception e) {
            reply = Reply.json(500, "{\"error\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private Reply config(HttpExchange exchange) throws JSONException {
        configRequests.incrementAndGet();
        JSONObject params = new JSONObject()
                .put("slot_url", url("/slot"))
                .put("click_url", url("/click"))
                .put("expire_min", 30)
                .put("refresh_frequency_limit", 10)
                .put("ads_quantity", 2)
                .put("remote_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        return Reply.json(200, new JSONObject().put("msg", "success").put("sdk_params", params));
    }

    /** Up to req_num ads of the pub key and ad type (banner when none is asked); 404 for an unknown pub key. */
    private Reply slot(HttpExchange exchange) throws Exception {
        slotRequests.incrementAndGet();
        Map<String, String> query = lastSlotQuery = query(exchange);
        List<String[]> rows = inventory.get(query.get("pub"));
        if (rows == null) {
            return Reply.json(404, "{\"error\":\"unknown pub\"}");
        }
        String adType = query.containsKey("adtype") ? query.get("adtype") : "banner";
        int wanted = query.containsKey("req_num") ? Integer.parseInt(query.get("req_num")) : 1;
        JSONArray ads = new JSONArray();
        for (String[] row : rows) {
            if (row[0].equals(adType) && ads.length() < wanted) {
                String id = row[1];
                boolean animated = Integer.parseInt(row[3]) > 1;
                ads.put(new JSONObject()
                        .put("campaign_id", id)
                        .put("ad_type", row[0])
                        .put("click_url", url("/click/" + id))
                        .put("beacon_urls", new JSONArray().put(url("/beacon/" + id)))
                        .put("text", row[4])
                        .put("desc", row[5])
                        .put("app_name", row[6])
                        .put("package", row[7])
                        .put("source", row[8])
                        .put("img_url", url("/image/" + id + (animated ? "/cover.gif" : "/cover.png")))
                        .put("icon", url("/image/" + id + "/icon.png"))
                        .put("impr_key", "impr-" + id)
                        .put("mat_type", animated ? "gif" : "image"));
            }
        }
        return Reply.json(200, ads);
    }

    /** A cover (64 x 32) or icon (16 x 16) of one solid colour; a cover of several frames is an animated GIF. */
    private Reply image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        String[] row = byCampaign.get(parts[2]);
        if (row == null) {
            return Reply.json(404, "{\"error\":\"unknown ad\"}");
        }
        int colour = Integer.parseInt(row[2].substring(1), 16);
        boolean icon = parts[3].startsWith("icon");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int frames = Integer.parseInt(row[3]);
        if (icon || frames == 1) {
            ImageIO.write(solid(icon ? 16 : 64, icon ? 16 : 32, colour), "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        }
        writeGif(out, frames, colour);
        return new Reply(200, "image/gif", out.toByteArray());
    }

    /**
     * An animated GIF whose frames alternate the colour and a darker shade of it; frame i shows for
     * (i + 1) tenths of a second.
     */
    private static void writeGif(OutputStream out, int frames, int colour) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames; i++) {
                BufferedImage image = solid(64, 32, i % 2 == 0 ? colour : colour >> 1 & 0x7f7f7f);
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                control.setAttribute("transparentColorIndex", "0");
                control.setAttribute("delayTime", String.valueOf(10 * (i + 1)));
                root.appendChild(control);
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, metadata), null);
            }
            writer.endWriteSequence();
        }
    }

    private static BufferedImage solid(int width, int height, int colour) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour);
            }
        }
        return image;
    }
}
