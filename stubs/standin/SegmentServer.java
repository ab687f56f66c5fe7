// Stand-in for the Face++ body-segmentation service (humanbodypp/v2/segment) on 127.0.0.1: hands the upload back as the "cut-out" PNG.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

public class SegmentServer {
    public static final String PATH = "/humanbodypp/v2/segment";

    public final HttpServer server;

    private SegmentServer(HttpServer server) {
        this.server = server;
    }

    public static SegmentServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return new SegmentServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    // 200 with the picture as base64 PNG, or 400 when image_file is missing or is no picture
    static void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        // Only image_file is read, whereas the Face++ service also takes image_url or image_base64
        // and rejects requests without api_key and api_secret.
        byte[] imageFile = findPart(exchange.getRequestHeaders().getFirst("Content-Type"), body, "image_file");
        int code;
        String json;
        if (imageFile == null) {
            code = 400;
            json = "{\"error_message\":\"MISSING_ARGUMENTS: image_file\"}";
        } else {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageFile));
            if (image == null) {
                code = 400;
                json = "{\"error_message\":\"IMAGE_ERROR_UNSUPPORTED_FORMAT: image_file\"}";
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                code = 200;
                // The reply carries only body_image, while Face++ replies also hold request_id and
                // time_used.
                json = "{\"body_image\": \"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}";
            }
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    // The content of the multipart/form-data part with the given name, or null
    static byte[] findPart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return null;
        }
        int partStart = pos + first.length + 2;
        while (partStart < body.length) {
            int next = indexOf(body, delimiter, partStart);
            int contentStart = indexOf(body, headersEnd, partStart);
            if (next < 0 || contentStart < 0 || contentStart > next) {
                return null;
            }
            String headers = new String(body, partStart, contentStart - partStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, contentStart + 4, next);
            }
            partStart = next + delimiter.length + 2;
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
