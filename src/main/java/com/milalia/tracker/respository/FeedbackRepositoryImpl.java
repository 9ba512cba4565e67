/*
 * Fills in the fixed platform "android" and a version string formatted from the format_version
 * resource, then forwards content and contact to FeedbackApi.
 */
package com.milalia.tracker.respository;

import com.google.gson.JsonObject;
import com.milalia.tracker.MyApp;
import com.milalia.tracker.R;

import io.reactivex.Flowable;

public class FeedbackRepositoryImpl implements FeedbackRepository {
    FeedbackApi feedbackApi;

    public FeedbackRepositoryImpl(FeedbackApi feedbackApi) {
        this.feedbackApi = feedbackApi;
    }

    @Override
    public Flowable<JsonObject> sendFeedback(String content, String contact) {
        // The version is a literal here, not read from the installed package.
        return feedbackApi.postFeedback("android",
                MyApp.getAppContext().getString(R.string.format_version, "1.4.11"),
                content,
                contact);
    }


}
