// Stand-in for com.google.android.gms.common.api.Scope (Google Play services, the device's host service).
package com.google.android.gms.common.api;

/** An OAuth scope that a client asks for. */
public final class Scope {

    public Scope(String scopeUri) {
    }
}
