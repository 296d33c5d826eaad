// Stand-in for com.google.android.gms.appindexing.AndroidAppUri (Google Play services App Indexing, the device's host service).
package com.google.android.gms.appindexing;

import android.net.Uri;

/** An android-app://package/... uri; its authority is the package name. */
public final class AndroidAppUri {

    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getAuthority();
    }
}
