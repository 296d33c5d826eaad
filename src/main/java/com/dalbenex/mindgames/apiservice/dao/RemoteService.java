/*
 * Retrofit interface: each method declares one HTTP call whose path is relative to the adapter's
 * endpoint. Because each method returns void and takes a Callback, Retrofit runs the call
 * asynchronously and hands the parsed result to that callback. The form methods send url-encoded
 * fields, and savePatientConditions sends its request object as the body through the adapter's
 * converter.
 */
package com.dalbenex.mindgames.apiservice.dao;

import com.dalbenex.mindgames.apiservice.DailyTip;
import com.dalbenex.mindgames.apiservice.ProfileResponse;
import com.dalbenex.mindgames.apiservice.SavePatientRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RemoteService {

	/**
	 * The language is sent as a query parameter; for example, "en" requests
	 * /api/daily-tips?lang=en.
	 */
	@GET("/api/daily-tips")
	public void getDailyTips(@Query("lang") String lang, Callback<List<DailyTip>> callback);

	@FormUrlEncoded
	@POST("/profile")
	public void backupAccount(@Field("profile_type") String profileType, @Field("profile_id") String id, @Field("token") String googleToken, Callback<Boolean> callback);

	@FormUrlEncoded
	@POST("/feedback")
	public void feedback(@Field("device") String device, @Field("feedback") String feedback, @Field("email") String email, @Field("version") String version, @Field("appKey") String key, Callback<Boolean> callback);

	@POST("/api/user")
	public void savePatientConditions(@Body SavePatientRequest request, Callback<ProfileResponse> profile);
}
