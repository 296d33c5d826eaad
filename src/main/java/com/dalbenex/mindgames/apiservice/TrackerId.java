package com.dalbenex.mindgames.apiservice;

/**
 * Represents IDs of property by Google Services
 */
public enum TrackerId {

    /**
     * Only constant; getProperty returns this string unchanged.
     */
    APP("UA-00000000-0");

    private final String property;

    TrackerId(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

}
