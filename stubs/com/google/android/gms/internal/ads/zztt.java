// Stand-in for Google Mobile Ads' internal wrapper (zztt) of an AdListener.
package com.google.android.gms.internal.ads;

import unnamed.AdListener;

public class zztt {
    public final AdListener listener;

    public zztt(AdListener listener) {
        this.listener = listener;
    }
}
