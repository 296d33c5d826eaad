/*
 * Base screen for editing one app item's plan settings, where subclasses name the layout and the
 * item. onCreate loads the item's Preferences from StatsService, builds a second Preferences from
 * them for comparison, and wraps the working one in an Activation. That Activation drives the
 * switch, the shown values and the toolbar colour. Turning the switch on opens a confirmation
 * dialog, and confirming activates the plan, enables the content views and animates the toolbar to
 * the active colour. Leaving through back or the home button passes a changed, active plan to
 * StatsService.selectItem before finishing, while an inactive plan just closes.
 */
package com.dalbenex.mindgames.plan.settings;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.BaseActivity;
import com.dalbenex.mindgames.apiservice.Activation;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Preferences;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.util.TypefaceCache;

public abstract class BaseSettingsActivity extends BaseActivity {

    /**
     * Working settings, edited here and by subclasses, and passed to selectItem on save.
     */
    protected Preferences plan;
    /**
     * Built from plan in onCreate; savePlan compares against it to tell whether anything changed.
     */
    protected Preferences originalPlan;
    /**
     * Wraps plan. Its active flag decides whether leaving saves and whether the switch may be
     * turned off.
     */
    Activation planState;
    private StatsService planManager;

    private TextView durationValueText;
    private TextView activePeriodValueText;
    LinearLayout contentLayout;
    private LinearLayout durationLayout;
    private LinearLayout activePeriodLayout;
    SwitchCompat activeSwitch;

    Dialog activationDialog;
    /**
     * Assigned only in showActivationDialog.
     */
    AppItem activeItem;

    protected Typeface popupTypeface;
    protected Typeface valueTypeface;
    protected Typeface buttonTypeface;
    protected Typeface timeRangeTypeface;

    /**
     * Hook for subclasses, called after the switch is turned off and the content disabled; empty
     * here.
     */
    protected void onActivationDisabled() {

    }

    // Linear interpolation from color1 (ratio 0) to color2 (ratio 1)
    private int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        // For example, red channels 200 and 100 at ratio 0.25 give 100*0.25 + 200*0.75 = 175.
        // Alpha is dropped, as Color.rgb returns an opaque colour.
        float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
        float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
        float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private void animateBackgroundColor(final int startColor, final int endColor) {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1 over the 500 ms, so the first frame shows
                // startColor and the last shows endColor. Each frame sets a new drawable on the
                // toolbar, which is the support action bar.
                float position = animation.getAnimatedFraction();
                int blended = blendColor(startColor, endColor, position);
                ColorDrawable drawable = new ColorDrawable(blended);
                getSupportActionBar().setBackgroundDrawable(drawable);
            }
        });
        anim.setDuration(500).start();
    }

    /**
     * Yes activates the plan and enables the content. No, the back key or a tap outside turns the
     * switch back off. The dialog is kept in a field so that onDestroy can dismiss it.
     */
    final void showActivationDialog() {
        activationDialog = new Dialog(BaseSettingsActivity.this);
        activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activationDialog.setContentView(R.layout.plan_activation_dialog);

        TextView activationDialogInfo = (TextView) activationDialog.findViewById(R.id.popupInfoTextView);

        activationDialogInfo.setTypeface(popupTypeface);
        // Kept for the analytics call in the Yes handler and for those in savePlan.
        activeItem = getAppItem();

        Button dialogActivate = (Button) activationDialog.findViewById(R.id.popup_yes);
        dialogActivate.setTypeface(buttonTypeface);
        dialogActivate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From now on the switch listener's guard holds, so the switch can no longer be
                // turned off on this screen.
                planState.setActive(true);

                setChildrenEnabled(contentLayout, true);
                animateBackgroundColor(ContextCompat.getColor(BaseSettingsActivity.this, R.color.wp_setting_toolbar_passive), ContextCompat.getColor(BaseSettingsActivity.this, R.color.wp_setting_toolbar_active));

                setNavigationBarColor(R.color.wp_setting_toolbar_active);

                AnalyticsTracker.getInstance().trackItemAction(activeItem, "activated");

                // dismiss does not fire the cancel listener, so the switch stays on.
                activationDialog.dismiss();
            }
        });

        Button dialogCancel = (Button) activationDialog.findViewById(R.id.popup_no);
        dialogCancel.setTypeface(buttonTypeface);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking fires the switch listener while the plan is still inactive, so it
                // runs the deactivation path: content disabled, toolbar animated to passive and
                // onActivationDisabled called.
                activeSwitch.setChecked(false);
                activationDialog.dismiss();
            }
        });
        activationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activeSwitch.setChecked(false);
            }
        });

        activationDialog.show();
    }

    protected abstract int getLayoutId();

    protected abstract AppItem getAppItem();

    @Override
    public void onBackPressed() {
        // savePlan saves a changed plan and closes the screen.
        if (planState.isActive()) {
            savePlan();
        } else {
            // An inactive plan closes without saving, even if values were edited.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, and subclasses find their own views
        // only after this super.onCreate returns.
        setContentView(getLayoutId());

        popupTypeface = TypefaceCache.getInstance().getRobotoLight();
        valueTypeface = TypefaceCache.getInstance().getRobotoBold();
        buttonTypeface = TypefaceCache.getInstance().getRobotoMedium();
        timeRangeTypeface = TypefaceCache.getInstance().getNotoSansRegular();

        Toolbar toolbar = (Toolbar) findViewById(R.id.settingsWPToolbar);
        setSupportActionBar(toolbar);
        // Called during super.onCreate, so subclasses must answer getAppItem without relying on
        // fields set in their own onCreate.
        final AppItem item = getAppItem();

        durationValueText = (TextView) findViewById(R.id.sDeDurationValue);
        activePeriodValueText = (TextView) findViewById(R.id.sDeActivePeriodValue);
        contentLayout = (LinearLayout) findViewById(R.id.sDeLayout);

        durationLayout = (LinearLayout) findViewById(R.id.sDeDurationLayout);
        activePeriodLayout = (LinearLayout) findViewById(R.id.sDeActivePeriodLayout);

        activeSwitch = (SwitchCompat) findViewById(R.id.sDeActive);

        planManager = StatsService.getInstance();
        // Loaded here so plan is ready before a subclass's onCreate reads it after super returns.
        plan = planManager.getItemPreferences(item);
        originalPlan = new Preferences(plan);
        planState = new Activation(plan);

        // Sets the starting colours directly; only later switch changes animate them.
        if (planState.isActive()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(BaseSettingsActivity.this, R.color.wp_setting_toolbar_active));
            setNavigationBarColor(R.color.wp_setting_toolbar_active);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(BaseSettingsActivity.this, R.color.wp_setting_toolbar_passive));
            setNavigationBarColor(R.color.wp_setting_toolbar_passive);
        }
        int activePeriod = planState.getActivePeriod();
        activePeriodValueText.setText(String.valueOf(activePeriod));
        activePeriodLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        int maxDuration = planState.getMaxTrainingDuration();
        durationValueText.setText(String.valueOf(maxDuration));
        durationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Set before the listener is attached, so restoring the stored state does not open the
        // dialog.
        activeSwitch.setChecked(planState.isActive());

        activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // An active plan cannot be switched off here
                if (planState.isActive()) {
                    // Re-checking fires this listener again with isChecked true, and it returns at
                    // the same guard.
                    activeSwitch.setChecked(true);
                    return;
                }

                if (isChecked) {
                    // The plan stays inactive until Yes is tapped in the dialog.
                    showActivationDialog();
                } else {

                    planState.setActive(false);
                    setChildrenEnabled(contentLayout, false);
                    animateBackgroundColor(ContextCompat.getColor(BaseSettingsActivity.this, R.color.wp_setting_toolbar_active), ContextCompat.getColor(BaseSettingsActivity.this, R.color.wp_setting_toolbar_passive));

                    setNavigationBarColor(R.color.wp_setting_toolbar_passive);

                    onActivationDisabled();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when the dialog was never shown on this screen.
        if (activationDialog != null) {
            activationDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Same choice as onBackPressed, except that an inactive plan calls finish
                // directly.
                if (planState.isActive()) {
                    savePlan();
                } else {
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private void savePlan() {

        // An unchanged plan just closes the screen. A changed plan is passed to selectItem first,
        // then the screen closes too.
        if (plan.equals(originalPlan)) {
            finish();
        } else {
            planManager.selectItem(plan);

            // Analytics run only if the activation dialog was shown on this screen, since only
            // showActivationDialog sets activeItem.
            if (activeItem != null) {
                AnalyticsTracker.getInstance().trackItemAction(activeItem, "changed");
                // Logs the values planState reports at save time, as strings.
                AnalyticsTracker.getInstance().trackItemEvent(activeItem, "Active Period", String.valueOf(planState.getActivePeriod()));
                AnalyticsTracker.getInstance().trackItemEvent(activeItem, "Max Duration", String.valueOf(planState.getMaxTrainingDuration()));
            }
            finish();
        }
    }

    /**
     * Walks the whole tree depth first. viewGroup itself keeps its enabled state, and only its
     * descendants change.
     */
    private void setChildrenEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }

    private void setNavigationBarColor(int colorId) {
        // The navigation bar colour can only be set on API 21 and up, so older devices keep
        // theirs. colorId is a resource id, resolved here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, colorId));
        }
    }
}
