// Stand-in for Google Mobile Ads' internal wrapper (zzaay) of NativeAdOptions.
package com.google.android.gms.internal.ads;

import unnamed.NativeAdOptions;

public class zzaay {
    public final NativeAdOptions options;

    public zzaay(NativeAdOptions options) {
        this.options = options;
    }
}
