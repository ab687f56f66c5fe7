// Stand-in for Google Mobile Ads' internal wrapper (zzado) of a content ad listener: no ad loads, so it is never called.
package com.google.android.gms.internal.ads;

import unnamed.NativeContentAd;

public class zzado {

    public zzado(NativeContentAd.OnContentAdLoadedListener listener) {
    }
}
