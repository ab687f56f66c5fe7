// Stand-in for Google Mobile Ads' internal wrapper (zzado) of a content ad listener.
package com.google.android.gms.internal.ads;

import unnamed.NativeContentAd;

public class zzado {
    public final NativeContentAd.OnContentAdLoadedListener listener;

    public zzado(NativeContentAd.OnContentAdLoadedListener listener) {
        this.listener = listener;
    }
}
