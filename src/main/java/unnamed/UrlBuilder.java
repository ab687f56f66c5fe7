package unnamed;

// Addresses on the app server
public class UrlBuilder {

    // Address of a list on the app server
    public static String create(String path, int id) {
        // Plain concatenation with no separator added: path "apps/" and id 7 give baseUrl +
        // "apps/7".
        return ApiClient.baseUrl + path + id;
    }
}
