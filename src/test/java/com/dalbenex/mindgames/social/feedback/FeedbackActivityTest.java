/*
 * Tests the feedback screen against a local ProfileServer started before each test and stopped
 * after it. The send helper fills the message and email, focuses the message field and clicks the
 * send menu item. A valid send is posted off the main thread, so the first test polls the server
 * before checking the form fields and the kept contact email. A bad address or no active network
 * gives a toast, keeps the screen open and posts nothing.
 */
package com.dalbenex.mindgames.social.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import profileserver.ProfileServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private ProfileServer server;

    @Before
    public void startServer() throws Exception {
        server = new ProfileServer(0);
        // Set before any activity is built, so sends go to this server's port.
        System.setProperty("mindgames.endpoint", server.getEndpoint());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FeedbackActivity send(String message, String email) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText messageField = (EditText) activity.findViewById(R.id.feedbackEdittext);
        messageField.setText(message);
        ((EditText) activity.findViewById(R.id.feedbackMailEdittext)).setText(email);
        shadowOf(activity).setCurrentFocus(messageField);
        shadowOf(activity).clickMenuItem(R.id.sendFeedback);
        return activity;
    }

    @Test
    public void validFeedbackIsPostedAndTheEmailKept() throws Exception {
        FeedbackActivity activity = send("Great games", "user@example.com");
        // Polls up to 100 times 50 ms, about 5 s, because the post arrives from another thread.
        for (int i = 0; i < 100 && server.feedback.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.feedback.size());
        Map<String, String> form = server.feedback.get(0);
        assertEquals("Great games", form.get("feedback"));
        assertEquals("user@example.com", form.get("email"));
        assertEquals("mindgames", form.get("appKey"));
        assertEquals("1.0", form.get("version"));
        // The device text is not fixed, so the test only requires it to be non-empty.
        assertTrue(form.get("device").length() > 0);
        assertTrue(activity.isFinishing());
        // A successful send keeps the address as the user's contact email.
        assertEquals("user@example.com", AppService.getInstance().getUserState().getContactEmail());
    }

    @Test
    public void invalidEmailOrNoNetworkSendsNothing() throws Exception {
        FeedbackActivity activity = send("Great games", "not an address");
        // An invalid address is rejected before any network check, with a toast, and the screen
        // stays open.
        assertEquals(activity.getString(R.string.social_correct_e_mail_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test models being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = send("Great games", "user@example.com");
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        // Drains the looper and waits 300 ms, so a post started by either send would have reached
        // the server before the empty check.
        Thread.sleep(300);
        assertTrue(server.feedback.isEmpty());
    }
}
