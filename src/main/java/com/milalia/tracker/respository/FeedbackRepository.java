/*
 * Sends a feedback message with contact details; the implementation adds the platform and version.
 */
package com.milalia.tracker.respository;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;

public interface FeedbackRepository {
    Flowable<JsonObject> sendFeedback(String content, String contact);
}
