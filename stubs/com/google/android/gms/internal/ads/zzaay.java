// Stand-in for Google Mobile Ads' internal wrapper (zzaay) of NativeAdOptions: no ad loads, so the options change nothing.
package com.google.android.gms.internal.ads;

import unnamed.NativeAdOptions;

public class zzaay {

    public zzaay(NativeAdOptions options) {
    }
}
