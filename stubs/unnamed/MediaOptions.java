// Stand-in for Google Mobile Ads' VideoOptions: how a native ad's video starts.
package unnamed;

public class MediaOptions {
    public final boolean startMuted;

    public MediaOptions(Builder builder, Object unused) {
        startMuted = builder.startMuted;
    }

    public static class Builder {
        public boolean startMuted = true;
    }
}
