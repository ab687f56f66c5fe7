// Stand-in for the maker's app-list server: serves splash_45/<id> and exit_45/<id> on 127.0.0.1 from a JSON data file,
// and images/<name>, the apps' icons, from the files beside it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {
    public final HttpServer server;
    public final File dataFile;
    public final AtomicInteger count = new AtomicInteger();

    private AppServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (!path.startsWith("/images/")) {
                    count.incrementAndGet(); // requests() counts what is asked of the lists, not the icons
                }
                File icon = new File(AppServer.this.dataFile.getAbsoluteFile().getParentFile(), path.substring(path.lastIndexOf('/') + 1));
                byte[] body;
                int code;
                if ("GET".equals(exchange.getRequestMethod()) && path.matches("/(splash_45|exit_45)/\\d+")) {
                    body = Files.readAllBytes(AppServer.this.dataFile.toPath());
                    code = 200;
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else if ("GET".equals(exchange.getRequestMethod()) && path.matches("/images/[^/]+") && icon.isFile()) {
                    body = Files.readAllBytes(icon.toPath());
                    code = 200;
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                } else {
                    body = "{\"error\":\"not found\"}".getBytes("UTF-8");
                    code = 404;
                }
                exchange.sendResponseHeaders(code, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
    }

    public static AppServer start(File dataFile) throws IOException {
        return new AppServer(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int requests() {
        return count.get();
    }

    public void stop() {
        server.stop(0);
    }
}
