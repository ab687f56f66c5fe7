// Stand-in for Google Mobile Ads' internal mediation adapter creator (zzaju): the stand-in has no adapters.
package com.google.android.gms.internal.ads;

public class zzaju {
}
