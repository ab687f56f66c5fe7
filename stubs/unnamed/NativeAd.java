// Stand-in for Google Mobile Ads' native ad base class, with its Image asset.
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
