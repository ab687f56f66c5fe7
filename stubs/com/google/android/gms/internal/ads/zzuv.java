// Stand-in for Google Mobile Ads' internal client factory (zzuv): makes the native ad loader builder.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzuv {

    public static zzuv zzok() {
        return new zzuv();
    }

    public zzve zzb(Context context, String adUnitId, zzaju adapterCreator) {
        return new zzve();
    }
}
