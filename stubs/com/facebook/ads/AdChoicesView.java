// Stand-in for Audience Network's AdChoicesView: the "AdChoices" mark of a native ad (draws nothing).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
