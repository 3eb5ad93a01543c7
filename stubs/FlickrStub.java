// Stand-in for tests on this machine: the app's content feed (content.json) and Flickr's getInfo and photo
// hosts (photos.tsv), over HTTPS on 127.0.0.1:443.
// Usage: java stubs/FlickrStub.java <keystore.p12> <password> <the API key it accepts> <data folder>
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class FlickrStub {
    private static final Pattern IMAGE = Pattern.compile("/([^/]+)/([^_/]+)_([^_/]+)\\.jpg");
    // Photo id -> id, secret, server, farm, title, description.
    private static final Map<String, String[]> photos = new HashMap<>();
    private static String apiKey;
    private static Path data;

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        apiKey = args[2];
        data = Path.of(args[3]);
        for (String line : Files.readAllLines(data.resolve("photos.tsv"))) {
            String[] fields = line.split("\t");
            photos.put(fields[0], fields);
        }

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", FlickrStub::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        if (path.equals("/content.json")) {
            send(exchange, 200, "application/json", Files.readAllBytes(data.resolve("content.json")));
        } else if (path.equals("/services/rest/")) {
            // Always answers JSON with no callback wrapper and ignores format and nojsoncallback;
            // Flickr's REST endpoint answers XML by default and wraps JSON in jsonFlickrApi(...)
            // unless nojsoncallback=1 is given.
            send(exchange, 200, "application/json", rest(exchange.getRequestURI().getRawQuery()));
        } else if (image.matches() && isPhoto(image.group(2), image.group(3), image.group(1), exchange)) {
            // Serves a generated 64 by 48 picture of one colour, unlike Flickr's hosts, which
            // serve the stored image.
            send(exchange, 200, "image/jpeg", jpeg(image.group(2)));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A photo host serves a photo whose id, secret, server and farm (host) all match. */
    private static boolean isPhoto(String id, String secret, String server, HttpExchange exchange) {
        String[] photo = photos.get(id);
        String host = exchange.getRequestHeaders().getFirst("Host");
        return photo != null && photo[1].equals(secret) && photo[2].equals(server)
                && host != null && host.startsWith("farm" + photo[3] + ".staticflickr.com");
    }

    /** A small JPEG of one colour, taken from the photo's id. */
    private static byte[] jpeg(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(id.hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** flickr.photos.getInfo, in Flickr's JSON shape; any fault gives Flickr's "fail" answer. */
    private static byte[] rest(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String method = params.get("method");
        String[] photo = photos.get(params.get("photo_id"));
        String answer;
        if (!"flickr.photos.getInfo".equals(method)) {
            answer = fail(112, "Method \"" + method + "\" not found");
        } else if (!apiKey.equals(params.get("api_key"))) {
            answer = fail(100, "Invalid API Key (Key has invalid format)");
        } else if (photo == null || !photo[1].equals(params.get("secret"))) {
            answer = fail(1, "Photo \"" + params.get("photo_id") + "\" not found (invalid ID)");
        } else {
            // Gives only id, secret, server, farm, title and description; Flickr's real getInfo
            // answer carries more, such as the owner and dates.
            answer = "{\"photo\":{\"id\":" + str(photo[0]) + ",\"secret\":" + str(photo[1])
                    + ",\"server\":" + str(photo[2]) + ",\"farm\":" + photo[3]
                    + ",\"title\":{\"_content\":" + str(photo[4]) + "}"
                    + ",\"description\":{\"_content\":" + str(photo[5]) + "}},\"stat\":\"ok\"}";
        }
        return answer.getBytes(StandardCharsets.UTF_8);
    }

    private static String fail(int code, String message) {
        return "{\"stat\":\"fail\",\"code\":" + code + ",\"message\":" + str(message) + "}";
    }

    private static String str(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
