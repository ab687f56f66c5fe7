/*
 * Sends one GET, or one POST with a UTF-8 body, and passes the status code and the response text
 * to a callback before returning. Everything runs on the calling thread, so callers must stay off
 * the main thread. There Android throws NetworkOnMainThreadException, which is not an IOException
 * and is not caught here.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// HTTP calls to the app server, made on the calling thread
public class ApiClient {
    public static String baseUrl = "http://appserver.example/api/";
    // Where the lists' app icons are served
    public static String imageUrl = "http://more-apps.example/images/";

    /**
     * onSuccess gets 2xx codes. onFailure gets any other code with the error body, or -1 with the
     * exception's message, which can be null.
     */
    public interface ResponseCallback {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);
    }

    public static void request(String body, String url, boolean post, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = connection.getResponseCode();
            // For non-2xx codes the body comes from the error stream. That stream can be null when
            // the server sent no body, and the text is then empty.
            InputStream is = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buffer = new byte[4096];
                int length;
                try {
                    while ((length = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }
                } finally {
                    is.close();
                }
            }
            String text = baos.toString("UTF-8");
            connection.disconnect();
            if (code >= 200 && code < 300) {
                callback.onSuccess(code, text);
            } else {
                callback.onFailure(code, text);
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            // -1 marks a failure that has no HTTP status, such as a refused connection.
            callback.onFailure(-1, e.getMessage());
        }
    }
}
