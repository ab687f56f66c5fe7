// Stand-in for Google Mobile Ads' NativeAdOptions: the options a native ad loads with.
package unnamed;

public class NativeAdOptions {
    public final MediaOptions mediaOptions;

    public NativeAdOptions(Builder builder) {
        mediaOptions = builder.mediaOptions;
    }

    public static class Builder {
        public MediaOptions mediaOptions;

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
