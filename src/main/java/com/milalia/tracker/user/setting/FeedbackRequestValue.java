package com.milalia.tracker.user.setting;

import com.welrevo.mvpbase.domain.UseCase;

/**
 * Feedback text and the sender's contact. FeedbackActivity checks the content itself, so the
 * input always passes here.
 */
public class FeedbackRequestValue implements UseCase.RequestValues {

    private String content;

    private String contact;

    public FeedbackRequestValue(String content, String contact) {
        this.content = content;
        this.contact = contact;
    }

    @Override
    public int getErrorStringRes() {
        // This is zero because there is no error to show: checkInput never fails.
        return 0;
    }

    @Override
    public boolean checkInput() {
        return true;
    }

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }
}
