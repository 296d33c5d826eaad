/*
 * Request body for saving patient conditions, filled by ApiClient.savePatientConditions with the
 * device's ANDROID_ID, the fixed app name and the conditions; it exposes setters only.
 */
package com.dalbenex.mindgames.apiservice;

@SuppressWarnings("unused")
public class SavePatientRequest {

    private String androidId;

    private String appName;
    private PatientConditions conditions;

    public SavePatientRequest() {}

    public void setConditions(PatientConditions conditions) {
        this.conditions = conditions;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
