/*
 * Talks to the remote REST API through a Retrofit RemoteService that is built on first use, and
 * keeps the application Context in a process-wide singleton. init must run before getInstance,
 * which otherwise throws IllegalStateException, and later init calls keep the first instance.
 * Requests run asynchronously: savePatientConditions turns the Retrofit callback into a
 * ResultCallback, while sendFeedback only logs failures.
 */
package com.dalbenex.mindgames.apiservice;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dalbenex.mindgames.apiservice.dao.RemoteService;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiClient {

    private static ApiClient instance = null;

    private List<DailyTip> tips = null;
    private final Context context;
    private final String language;

    private RemoteService remoteService = null;

    private ApiClient(Context context) {
        this.context = context;
        // The language is resolved once, at construction, so a later change of the default locale
        // does not change this field.
        this.language = getLanguage();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
    }

    public static String getLanguage() {
        // Any locale other than Russian maps to "en".
        return "ru".equals(Locale.getDefault().getLanguage()) ? "ru" : "en";
    }

    private RemoteService getRemoteService() {
        if (remoteService == null) {
            // The endpoint can be overridden with the mindgames.endpoint system property; the
            // service is built once per instance, so the property must be set before the first
            // request.
            remoteService = new RestAdapter.Builder().setEndpoint(System.getProperty("mindgames.endpoint", "http://203.0.113.82:3001/")).build().create(RemoteService.class);
        }
        return remoteService;
    }

    public void savePatientConditions(PatientConditions conditions, final ResultCallback<String> callback) {
        // Each request is tagged with the device's ANDROID_ID and the fixed app name.
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SavePatientRequest request = new SavePatientRequest();
        request.setAndroidId(androidId);
        request.setAppName("mindgames");
        request.setConditions(conditions);
        getRemoteService().savePatientConditions(request, new Callback<ProfileResponse>() {
            @Override
            public void success(ProfileResponse result, Response response) {
                // Only the profile id is handed on; StatsService.saveConditions stores it in the
                // local conditions.
                callback.onSuccess(result.getProfileId());
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", "" + error);
                callback.onFailure();
            }
        });
    }

    public void sendFeedback(String feedback, String email, String version) {
        String deviceInfo = Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND + " " + Build.DISPLAY;
        // Fire-and-forget: success is ignored and a failure is only logged, so the caller never
        // learns the outcome.
        getRemoteService().feedback(deviceInfo, feedback, email, version, "mindgames", new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                //ignored
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", "" + error);
            }
        });
    }
}
