// Stand-in for Google Mobile Ads' internal native ad loader builder (zzve): keeps the ad listener the loader reports to.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzve {
    public zztt adListener;

    public void zza(zzado listener) throws RemoteException {
    }

    public void zza(zzaay options) throws RemoteException {
    }

    public void zzb(zztt listener) throws RemoteException {
        adListener = listener;
    }

    // The built loader: this builder, with its ad listener
    public zzve zzor() throws RemoteException {
        return this;
    }
}
