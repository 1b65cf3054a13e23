package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The kits' endpoints: the latest app version (User/GetLatestVersion) from seed.json's
 * "latestVersion"; the file server's upload handler (/ehealth.rest/FileUploadApi.ashx), which keeps
 * each file it is sent, and its /files/ path, which serves the APK (with the MD5 ETag the version
 * kit checks the download against), the uploaded files, the pictures of stubs/backend/files and QR
 * pictures made from their text, and the portal's H5 pages of stubs/backend/H5; the social-security card portal's SDK
 * version check (/portal/token/check) and sign service (/portal/sign), for the channel seed.json's
 * "essc" holds; the older version's file server (/fms/imagesUpload, /fms/filesUpload).
 */
public final class KitsEndpoints {

    /** The files each stand-in was sent, by the path it serves them under. */
    private static final Map<BackendStub, Map<String, byte[]>> UPLOADS = Collections.synchronizedMap(new WeakHashMap<>());

    private KitsEndpoints() {
    }

    static void register(BackendStub b) {
        b.portal("User/GetLatestVersion", req -> {
            JsonObject reply = BackendStub.answer("0", "");
            for (String key : latestVersion(b).keySet()) {
                reply.add(key, latestVersion(b).get(key));
            }
            reply.addProperty("ApkUrl", b.url() + BackendStub.str(latestVersion(b), "ApkUrl"));
            return reply;
        });
        JsonObject essc = b.seed.getAsJsonObject("essc");
        // "000000" lets an SDK of the minimum version or newer work; an older one is told to upgrade.
        b.route("/portal/token/check", req -> {
            String[] have = BackendStub.str(req, "_sdk_version").split("\\.");
            String[] min = BackendStub.str(essc, "minSdkVersion").split("\\.");
            int cmp = 0;
            for (int i = 0; i < min.length && cmp == 0; i++) {
                cmp = Integer.compare(i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : -1,
                        Integer.parseInt(min[i]));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("msgCode", cmp >= 0 ? "000000" : "100001");
            reply.addProperty("msg", cmp >= 0 ? "校验通过" : "SDK版本过低，请升级");
            return reply;
        });
        // The channel's access key and number must be the ones issued; the signature is the card
        // page's query: the channel, area and holder sent, signed with the channel's secret.
        b.route("/portal/sign", req -> {
            JsonObject reply = new JsonObject();
            boolean ok = BackendStub.str(essc, "accessKey").equals(BackendStub.str(req, "accessKey"))
                    && BackendStub.str(essc, "channelNo").equals(BackendStub.str(req, "channelNo"));
            reply.addProperty("success", ok);
            if (!ok) {
                reply.addProperty("reason", "渠道未授权");
                return reply;
            }
            StringBuilder query = new StringBuilder();
            for (String key : new String[]{"channelNo", "aab301", "aac002", "aac003", "aac067"}) {
                query.append(key).append('=').append(URLEncoder.encode(BackendStub.str(req, key), StandardCharsets.UTF_8)).append('&');
            }
            reply.addProperty("signature", query + "sign=" + hmac(BackendStub.str(essc, "secret"), query.toString()));
            return reply;
        });
    }

    private static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", x));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card channel the stand-in holds (a test may set its minSdkVersion). */
    public static JsonObject essc(BackendStub b) {
        return b.seed.getAsJsonObject("essc");
    }

    /** The version the stand-in holds as latest (a test may set its IsForceUpdate). */
    public static JsonObject latestVersion(BackendStub b) {
        return b.seed.getAsJsonObject("latestVersion");
    }

    /** The package of the latest version: a made-up file of 64 KiB named after the version. */
    static byte[] apk(BackendStub b) {
        byte[] name = ("smartmedical " + BackendStub.str(latestVersion(b), "VersionName"))
                .getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = name[i % name.length];
        }
        return bytes;
    }

    /**
     * GET or HEAD of a file under /files/: an upload, a QR picture of the text its name holds
     * (/files/qrcode/TEXT.png), a picture of stubs/backend/files, the APK the latest version names
     * (from the offset of a "Range: bytes=N-" on, as the download kit resumes), or 404.
     */
    static void file(BackendStub b, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        java.io.File art = BackendStub.stubFile(path.substring(1));
        byte[] uploaded = path.startsWith("/files/qrcode/") && path.endsWith(".png") ? qrCode(path.substring(14, path.length() - 4))
                : art.isFile() && !path.contains("..") ? java.nio.file.Files.readAllBytes(art.toPath()) : uploads(b).get(path);
        boolean found = uploaded != null || path.equals(BackendStub.str(latestVersion(b), "ApkUrl"));
        byte[] bytes = uploaded != null ? uploaded : found ? apk(b) : new byte[0];
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", uploaded == null ? "application/vnd.android.package-archive"
                : path.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (found) {
            exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
        }
        from = Math.min(from, bytes.length);
        exchange.sendResponseHeaders(!found ? 404 : from > 0 ? 206 : 200, head || !found ? -1 : bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes, from, bytes.length - from);
            }
        }
    }

    /** A PNG of the QR code that holds the text, black on white, made with ZXing. */
    static byte[] qrCode(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return png.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    /** GET of an H5 page of the portal (/ehealth.rest/H5/NAME.html) from stubs/backend/H5, or 404. */
    static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("(?i)^/ehealth\\.rest/H5/", "");
        java.io.File f = BackendStub.stubFile("H5/" + name);
        byte[] bytes = name.matches("[\\w.-]+") && f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The files the stand-in was sent, by the path /files/ serves them under (a test reads them). */
    public static Map<String, byte[]> uploads(BackendStub b) {
        return UPLOADS.computeIfAbsent(b, k -> Collections.synchronizedMap(new HashMap<>()));
    }

    /**
     * POST of a multipart form to FileUploadApi.ashx?FileType=..&PortalId=..: keeps the file part
     * under /files/upload/ and answers its address in Messages with ReturnID "0"; without a file
     * part, ReturnID "1".
     */
    static void upload(BackendStub b, HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceAll("(?i).*boundary=", "").trim();
        int name = body.indexOf("filename=\"");
        int start = name < 0 ? -1 : body.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start + 4);
        JsonObject reply = BackendStub.answer(end < 0 ? "1" : "0", "");
        if (end < 0) {
            reply.addProperty("ReturnID", "1");
            reply.addProperty("Messages", "未收到文件");
        } else {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String portalId = query.replaceAll("(?i).*PortalId=([^&]*).*", "$1");
            String path = "/files/upload/" + portalId + "_" + (uploads(b).size() + 1) + ".jpg";
            uploads(b).put(path, body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            reply.addProperty("ReturnID", "0");
            reply.addProperty("Messages", b.url() + path);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * POST of a multipart form to the older version's file server (/fms/imagesUpload,
     * /fms/filesUpload): keeps the file part under /files/fms/ (its name's ending kept) and answers
     * its address in list[0] (a picture's as o_path, with a thumbnail of at most 200 pixels a side as
     * t_path; another file's as path), code "0"; without a file part, code "1" and no list.
     */
    static void fmsUpload(BackendStub b, HttpExchange exchange, boolean images) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceAll("(?i).*boundary=", "").trim();
        int name = body.indexOf("filename=\"");
        int start = name < 0 ? -1 : body.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start + 4);
        JsonObject reply = BackendStub.answer(end < 0 ? "1" : "0", end < 0 ? "未收到文件" : "");
        reply.addProperty("code", end < 0 ? "1" : "0");
        if (end >= 0) {
            String fileName = body.substring(name + 10, body.indexOf('"', name + 10));
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            byte[] bytes = body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String path = "/files/fms/" + (uploads(b).size() + 1) + ext;
            uploads(b).put(path, bytes);
            JsonObject item = new JsonObject();
            if (images) {
                String thumb = "/files/fms/" + (uploads(b).size() + 1) + "_t.jpg";
                uploads(b).put(thumb, thumbnail(bytes));
                item.addProperty("t_path", b.url() + thumb);
                item.addProperty("o_path", b.url() + path);
            } else {
                item.addProperty("path", b.url() + path);
            }
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(item);
            reply.add("list", list);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    /** The picture scaled to at most 200 pixels a side as JPEG, or the bytes as sent when no picture. */
    private static byte[] thumbnail(byte[] bytes) throws IOException {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        if (img == null) {
            return bytes;
        }
        double f = Math.min(1.0, 200.0 / Math.max(img.getWidth(), img.getHeight()));
        int w = Math.max(1, (int) (img.getWidth() * f));
        int h = Math.max(1, (int) (img.getHeight() * f));
        java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        small.createGraphics().drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(small, "jpg", jpg);
        return jpg.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format(Locale.ROOT, "%02X", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
