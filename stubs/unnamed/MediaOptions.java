// Stand-in for Google Mobile Ads' VideoOptions: no video is ever served, so it holds nothing.
package unnamed;

public class MediaOptions {
    public MediaOptions(Builder builder, Object unused) {
    }

    public static class Builder {
    }
}
