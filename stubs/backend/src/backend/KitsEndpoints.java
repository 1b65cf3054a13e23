package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The kits' endpoints: the latest app version (User/GetLatestVersion) from seed.json's
 * "latestVersion", and the file server's /files/ path that serves its APK with the MD5 ETag the
 * version kit checks the download against.
 */
public final class KitsEndpoints {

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
     * GET or HEAD of a file under /files/: the APK the latest version names (from the offset of a
     * "Range: bytes=N-" on, as the download kit resumes), or 404.
     */
    static void file(BackendStub b, HttpExchange exchange) throws IOException {
        boolean found = exchange.getRequestURI().getPath().equals(BackendStub.str(latestVersion(b), "ApkUrl"));
        byte[] bytes = found ? apk(b) : new byte[0];
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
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
