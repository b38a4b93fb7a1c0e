// Stand-in for Google Play services' Scope (the local account screen grants every scope).
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
