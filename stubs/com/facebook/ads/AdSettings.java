// Stand-in for Audience Network's AdSettings: nothing is served, so test devices change nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
