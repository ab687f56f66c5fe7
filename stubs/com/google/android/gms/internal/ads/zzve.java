// Stand-in for Google Mobile Ads' internal native ad loader builder (zzve): holds what the loader is given.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzve {
    public final String adUnitId;
    public zzado contentAdListener;
    public zzaay options;
    public zztt adListener;

    public zzve(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void zza(zzado listener) throws RemoteException {
        contentAdListener = listener;
    }

    public void zza(zzaay options) throws RemoteException {
        this.options = options;
    }

    public void zzb(zztt listener) throws RemoteException {
        adListener = listener;
    }

    // The built loader: this builder, with all it was given
    public zzve zzor() throws RemoteException {
        return this;
    }
}
