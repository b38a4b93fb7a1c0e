// Stand-in for Google Play services' Api (the value passed to addApi).
package com.google.android.gms.common.api;

public class Api {
}
