/*
 * Gathers fixed strings shared across the app: the backend base URL, preference keys, request
 * values and external client settings. API_URL is read once, when the class loads, from the
 * faceme.api.url system property, falling back to a localhost default. Changing the property
 * afterwards has no effect.
 */
package com.renvavan.facemeapp.helper;

public class Constant {
    public static final String API_URL = System.getProperty("faceme.api.url", "http://localhost:8080/");
    /**
     * Built by plain concatenation, so API_URL must end with "/", as its default does; without it
     * the path would run straight into the port or host name.
     */
    public static final String TERMS_AND_CONDIITION = API_URL + "terms";

    /**
     * Keys, not values: each one names an entry in the preferences that Utility reads and writes.
     */
    public static final String PREFS_USER_ID = "user_id";
    public static final String PREFS_USER_FIRSTNAME = "user_firstname";
    public static final String PREFS_USER_LASTNAME = "user_lastname";
    public static final String PREFS_EMAIL = "user_email";
    public static final String PREFS_DOB = "user_dob";
    public static final String PREFS_USER_IMAGE = "user_image";
    public static final String PREFS_USER_PHONENO = "user_phone_no";
    public static final String PREFS_USER_NOTE = "user_note";
    public static final String PREFS_ACCESS_TOKEN = "access_token";
    public static final String PREFS_DEVICE_TOKEN = "device_token";
    public static final String PREFS_CURRENT_LANGUAGE = "current_language";
    public static final String PREFS_ID_FIRSTTIME_USER = "is_firsttime_user";

    public static final String Device_Type = "android";
    public static final String LoginType_FaceBook = "Facebook";
    public static final String LoginType_Google = "Google";

    public static final String DropBoxAPIKEy = "dropbox-app-key";
    public static final String DropBoxAppSecret = "dropbox-app-secret";
    public static final String ONE_Drive_CLIENT_ID = "onedrive-client-id";
    public static final String GoogleDriveClientID = "googledrive-client-id";
    public static final String GoogleDriveRedirectURL = "http://localhost/googledrive";
    public static final String BoxAPIKEy = "box-api-key";
    public static final String BoxAccessTOKEN = "box-access-token";
}
