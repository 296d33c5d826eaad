/*
 * Response body of the conditions save call; ApiClient reads only its profile id.
 */
package com.dalbenex.mindgames.apiservice;

public class ProfileResponse {

    private String profileId;

    public ProfileResponse() {}

    public String getProfileId() {
        return profileId;
    }
}
