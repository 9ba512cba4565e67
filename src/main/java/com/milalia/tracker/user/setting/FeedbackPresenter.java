/*
 * Sends feedback by running FeedbackUseCase through EasyPresenter, with both strings wrapped in a
 * FeedbackRequestValue.
 */
package com.milalia.tracker.user.setting;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.milalia.tracker.R;
import com.milalia.tracker.util.EasyPresenter;

public class FeedbackPresenter extends MvpBasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    FeedbackUseCase feedbackUseCase;

    public FeedbackPresenter(FeedbackUseCase feedbackUseCase) {
        this.feedbackUseCase = feedbackUseCase;
    }

    @Override
    public void sendFeedback(final String content, final String contact) {
        // The success action ignores the returned JSON and only calls onComplete on the view.
        EasyPresenter.with(this, feedbackUseCase)
                .requestValues(new FeedbackRequestValue(content, contact))
                .loadStringRes(R.string.post_ing)
                .action(jsonObject -> getView().onComplete())
                .run();
    }
}
