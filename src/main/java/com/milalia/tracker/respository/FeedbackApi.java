/*
 * Retrofit endpoint that posts feedback as a form with platform, app version, message and contact,
 * and returns the server's JSON reply.
 */
package com.milalia.tracker.respository;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {
    @FormUrlEncoded()
    @POST("feedback")
    Flowable<JsonObject> postFeedback(
            @Field("platform") String platform,
            @Field("app_version") String appVersion,
            @Field("feedback_content") String feedbackContent,
            @Field("feedback_contact") String feedbackContact
    );
}
