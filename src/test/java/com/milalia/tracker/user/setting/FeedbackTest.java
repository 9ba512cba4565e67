/*
 * Runs the feedback use case with a unique text, then finds the matching item in the server's
 * stored feedback. It checks the contact, platform and app version fields sent along with the
 * text.
 */
package com.milalia.tracker.user.setting;

import static com.milalia.tracker.AppTestSupport.app;
import static com.milalia.tracker.AppTestSupport.run;
import static com.milalia.tracker.AppTestSupport.server;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.milalia.tracker.Injection;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me > Feedback: the text and the contact reach the server, as FeedbackPresenter posts them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackReachesTheServer() throws Throwable {
        app();
        // A random UUID makes the text unique, so feedback already on the server from earlier runs
        // cannot match.
        String content = "The alert is too quiet " + UUID.randomUUID();

        run(Injection.provideFeedbackUseCase(), new FeedbackRequestValue(content, "me@example.org"));

        // The item is found by its text rather than its position, since the server's list may hold
        // other feedback; orElseThrow fails the test when none matches.
        JsonObject posted = server().feedback().stream()
                .filter(item -> content.equals(item.get("feedback_content").getAsString()))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("me@example.org", posted.get("feedback_contact").getAsString());
        assertEquals("android", posted.get("platform").getAsString());
        assertEquals("Version 1.4.11", posted.get("app_version").getAsString());
    }
}
