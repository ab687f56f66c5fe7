package unnamed;

// String helpers for the app server's addresses and the log lines
public class UrlBuilder {

    // Address of a list on the app server
    public static String create(String path, int id) {
        return ApiClient.baseUrl + path + id;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String s, int n) {
        return s + n;
    }

    public static String withSuffix(String a, String b) {
        return a + b;
    }
}
