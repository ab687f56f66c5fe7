// Stand-in for Google Mobile Ads' NativeAdOptions: no ad loads, so the options change nothing.
package unnamed;

public class NativeAdOptions {

    public static class Builder {
        public MediaOptions mediaOptions;

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
