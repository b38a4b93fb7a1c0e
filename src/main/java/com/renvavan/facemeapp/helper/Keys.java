/*
 * Holds app and API key/secret pairs and a web domain as compile-time constants, which Java copies
 * into every class that uses them.
 */
package com.renvavan.facemeapp.helper;

public class Keys {
    public static final String APP_KEY = "faceme-app-key";
    public static final String APP_SECRET = "faceme-app-secret";
    public static final String WEB_DOMAIN = "meetings.example";
    public static final String API_KEY = "faceme-api-key";
    public static final String API_SECRET = "faceme-api-secret";
}
