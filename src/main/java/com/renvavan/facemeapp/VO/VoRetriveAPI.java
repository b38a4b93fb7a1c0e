/*
 * Flat holder for an int success flag and seven text fields: a record id, faceme_id, an SDK key
 * and secret, an API key and secret, and an email. Every String starts as "", so an unset
 * credential reads as empty, not null. Callers should test for empty strings before passing any of
 * them on.
 */
package com.renvavan.facemeapp.VO;

import java.io.Serializable;

/** Meeting-service keys for a host start; success is the number 1. */
public class VoRetriveAPI implements Serializable {
    /**
     * 0 by default, so a reply that omits success reads as failure.
     */
    int success = 0;
    String id = "";
    String faceme_id = "";
    String sdk_key = "";
    String sdk_secret = "";
    String api_key = "";
    String api_secret = "";
    String email = "";

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceme_id() {
        return faceme_id;
    }

    public void setFaceme_id(String faceme_id) {
        this.faceme_id = faceme_id;
    }

    public String getSdk_key() {
        return sdk_key;
    }

    public void setSdk_key(String sdk_key) {
        this.sdk_key = sdk_key;
    }

    public String getSdk_secret() {
        return sdk_secret;
    }

    public void setSdk_secret(String sdk_secret) {
        this.sdk_secret = sdk_secret;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getApi_secret() {
        return api_secret;
    }

    public void setApi_secret(String api_secret) {
        this.api_secret = api_secret;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
