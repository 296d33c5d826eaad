/*
 * Feedback form screen: the user writes a message and, optionally, a contact address that is
 * prefilled from the saved session state, then sends it from the toolbar menu. onCreate locks the
 * orientation, builds the form and applies the home screen's toolbar color. onOptionsItemSelected
 * checks connectivity and validates the two fields, then either submits through ApiClient and
 * closes, or shows a toast saying what to correct. Outside the anonymous and invalid-address
 * cases, the address that was entered is saved back to the session state.
 */
package com.dalbenex.mindgames.social.feedback;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.BaseActivity;
import com.dalbenex.mindgames.apiservice.ApiClient;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.SessionState;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ToastHelper;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.dalbenex.mindgames.util.network.ConnectivityChecker;

public class FeedbackActivity extends BaseActivity {

    private Typeface typeface;

    private EditText emailField;
    private EditText messageField;
    /**
     * Holds the address taken from the form when a send is tried; outside the anonymous and
     * invalid cases it is the value written to the session state.
     */
    private String email;

    boolean isValidEmail(CharSequence target) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);
        setContentView(R.layout.feedback_activity);

        final String email = AppService.getInstance().getUserState().getContactEmail();

        Toolbar toolbar = (Toolbar) findViewById(R.id.feedbackToolbar);
        setSupportActionBar(toolbar);

        typeface = TypefaceCache.getInstance().getRobotoLight();

        messageField = (EditText) findViewById(R.id.feedbackEdittext);
        emailField = (EditText) findViewById(R.id.feedbackMailEdittext);

        // Both fields get the same underline tint; SRC_ATOP recolors only the pixels the
        // background already draws.
        messageField.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.ask_edit_text_line), PorterDuff.Mode.SRC_ATOP);

        emailField.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.ask_edit_text_line), PorterDuff.Mode.SRC_ATOP);
        emailField.setText(email);

        messageField.setTypeface(typeface);
        emailField.setTypeface(typeface);

        toolbar.setBackgroundColor(MindGamesHomeActivity.toolbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setNavigationBarColor(MindGamesHomeActivity.toolbarColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.send_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sendFeedback:
                if (ConnectivityChecker.isConnected(this)) {

                    // Stays empty if the package info lookup throws, so the feedback is still
                    // sent, just without a version.
                    String versionName = "";
                    try {
                        versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    String message = messageField.getText().toString();
                    String userMail = emailField.getText().toString();
                    // An empty address with a message counts as anonymous feedback: it is sent
                    // without validation, and the saved contact address is left unchanged.
                    if (userMail.equals("") && !message.equals("")) {
                        ApiClient.getInstance().sendFeedback(message, userMail, versionName);
                        ToastHelper.showToast(this, getString(R.string.social_feedback_send_text));
                        finish();
                        email = "";
                    } else if (!isValidEmail(userMail) && !message.equals("")) {
                        ToastHelper.showToast(this, getResources().getString(R.string.social_correct_e_mail_toast));
                        email = "";
                    } else {
                        email = emailField.getText().toString();

                        if (!message.equals("") && !email.equals("")) {
                            ApiClient.getInstance().sendFeedback(message, userMail, versionName);
                            ToastHelper.showToast(this, getString(R.string.social_feedback_send_text));
                            finish();
                        } else {
                            ToastHelper.showToast(this, getResources().getString(R.string.social_feedback_check_text));
                        }
                        // Remember the entered address for the next time the form opens
                        AppService appService = AppService.getInstance();
                        SessionState state = appService.getUserState();
                        state.setContactEmail(email);
                        appService.saveUserState(state);
                    }
                } else {
                    // Without a connection nothing is validated or sent, and the form stays open.
                    ToastHelper.showToast(this, getResources().getString(R.string.no_internet));
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
