/*
 * Adapts FeedbackRepository to the use-case base class: building the stream forwards the request's
 * content and contact to sendFeedback and returns its Flowable of JSON.
 */
package com.milalia.tracker.user.setting;

import com.google.gson.JsonObject;
import com.milalia.tracker.respository.FeedbackRepository;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

public class FeedbackUseCase extends UseCase<JsonObject, FeedbackRequestValue> {

    private FeedbackRepository feedbackRepository;

    public FeedbackUseCase(FeedbackRepository feedbackRepository) {
        this.feedbackRepository = feedbackRepository;
    }

    @Override
    protected Flowable<JsonObject> buildUseCaseObservable(FeedbackRequestValue requestValue) {
        return feedbackRepository.sendFeedback(requestValue.getContent(), requestValue.getContact());
    }
}
