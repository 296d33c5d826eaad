/*
 * Shows a full-screen dialog that cannot be cancelled and runs a countdown of 3, 2, 1 and "go",
 * one step per second, then starts the game for the given item and finishes the calling activity.
 * show() builds a single AnimationSet that every step shares. For the objects game an
 * accelerometer listener decides what goes into the set; every other game gets a zoom-in. Each
 * step also vibrates and plays the same raw sound. The steps are Handler runnables posted at fixed
 * delays, so the whole sequence runs without any further calls.
 */
package com.dalbenex.mindgames.games;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.util.ToastHelper;

public class CountdownDialog {

    Activity activity;
    Dialog dialog;
    ImageView countdownView;
    /**
     * Shared by the tilt listener, which may add a rotation, and by the posted steps, which start
     * it. Whatever the set holds when a step runs is what that digit plays.
     */
    AnimationSet animationSet;
    Animation zoomInAnimation, reverseRotateAnimation, rotateAnimation, zoomOutAnimation;
    private Handler handler;
    Vibrator vibrator;
    /**
     * Vibration length in milliseconds, used once per countdown step.
     */
    long vibrateDuration = 100;
    AppItem appItem;
    SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener tiltListener;
    /**
     * Latest accelerometer readings along the device's x and y axes, in m/s².
     */
    float tiltX, tiltY;

    /**
     * Only stores its inputs. Nothing is built or shown until show() is called.
     */
    public CountdownDialog(Activity activity, AppItem appItem) {
        this.activity = activity;
        this.appItem = appItem;
    }

    /**
     * Builds the animations, the sensor hook and the timed steps, then shows the dialog. It must
     * run on a thread with a Looper, normally the UI thread, because it creates a Handler.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Dialog show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key cannot close the dialog, so the only way out is the launch step at 4000 ms.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.games_countdown_dialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // sensor
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // images
        animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new BounceInterpolator());
        countdownView = (ImageView) dialog.findViewById(R.id.game_start_countdown);
        // A background "3" is shown at once, so the dialog is not blank during the first 500 ms
        // before the first step sets the image.
        countdownView.setBackgroundResource(R.drawable.countdown_three);

        rotateAnimation =  AnimationUtils.loadAnimation(activity, (R.anim.countdown_dialog_rotate));
        // One second matches the spacing between countdown steps.
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);

        reverseRotateAnimation =  AnimationUtils.loadAnimation(activity, (R.anim.countdown_dialog_rotate_reverse));
        reverseRotateAnimation.setDuration(1000);
        reverseRotateAnimation.setFillAfter(true);

        // animations
        zoomInAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
        // Half a step long, so each digit finishes zooming before the next one appears.
        zoomInAnimation.setDuration(500);
        zoomInAnimation.setFillAfter(true);

        zoomOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_scale_0);
        zoomOutAnimation.setDuration(500);
        zoomOutAnimation.setFillAfter(true);

        // the objects game reacts to the device tilt instead of zooming
        if (appItem == AppItem.MINDY_OBJECTS) {
            // For the objects game, the first sensor sample that passes either tilt test
            // unregisters the listener and adds one rotation to the shared set. If the device is
            // never tilted past a threshold, the set stays empty and the digits change without
            // animation. The launch below unregisters it in any case.
            tiltListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    tiltX = event.values[0];
                    tiltY = event.values[1];
                    // With a tilt of y = 6 and x = 1 this test passes, and a clockwise-style
                    // rotation is added. x cannot be both above and below 0, so at most one of the
                    // two tests passes for a sample.
                    if (tiltY > 5 && tiltX > 0) {
                        sensorManager.unregisterListener(this);
                        ToastHelper.showToast(activity, activity.getResources().getString(R.string.rotate_device));
                        animationSet.addAnimation(rotateAnimation);
                    }

                    // This needs a steeper y above 7 with a negative x. For example, y = 8 and x =
                    // -2 adds the reverse rotation.
                    if (tiltY > 7 && tiltX < 0) {
                        sensorManager.unregisterListener(this);
                        animationSet.addAnimation(reverseRotateAnimation);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            // SENSOR_DELAY_GAME gives frequent samples, so a tilt is caught during the short
            // countdown.
            sensorManager.registerListener(tiltListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Every game except the objects game gets the zoom-in at the start of each digit.
            animationSet.addAnimation(zoomInAnimation);
        }

        handler = new Handler();

        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // The countdown sound is looked up by name. getIdentifier returns 0 when no such raw
        // resource exists.
        final int identifier = activity.getResources().getIdentifier("countdown", "raw", activity.getPackageName());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For the objects game this is the only step that starts the set. Later digits are
                // swapped in without starting it again.
                countdownView.setImageResource(R.drawable.countdown_three);
                countdownView.startAnimation(animationSet);
                vibrator.vibrate(vibrateDuration);
                MusicService.getInstance().playResource(identifier);
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownView.setImageResource(R.drawable.countdown_two);
                // The objects game skips the animation here. Other games replay the shared set, so
                // each new digit zooms in.
                if (appItem != AppItem.MINDY_OBJECTS) {
                    countdownView.startAnimation(animationSet);
                }
                vibrator.vibrate(vibrateDuration);
                MusicService.getInstance().playResource(identifier);
            }
        }, 1500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownView.setImageResource(R.drawable.countdown_one);
                if (appItem != AppItem.MINDY_OBJECTS) {
                    countdownView.startAnimation(animationSet);
                }
                vibrator.vibrate(vibrateDuration);
                MusicService.getInstance().playResource(identifier);
            }
        }, 2500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownView.setImageResource(R.drawable.go);
                if (appItem != AppItem.MINDY_OBJECTS) {
                    // Swaps the zoom-in for a zoom-out, so "go" shrinks away during the last 500
                    // ms before the game starts.
                    animationSet.getAnimations().remove(zoomInAnimation);
                    animationSet.addAnimation(zoomOutAnimation);
                    countdownView.startAnimation(animationSet);
                }
                vibrator.vibrate(vibrateDuration);
                MusicService.getInstance().playResource(identifier);
            }
        }, 3500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The game is started first. The sensor is released next, and the dialog is
                // dismissed before the activity finishes, so the dialog does not outlive its
                // activity.
                activity.startActivity(GameLauncher.getInstance().getIntent(appItem));
                sensorManager.unregisterListener(tiltListener);
                dialog.dismiss();
                activity.finish();
            }
        }, 4000);

        // Stretches the window to the whole screen and makes its background transparent, so only
        // the countdown image covers what lies behind.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setAttributes(layoutParams);
        // The delays were posted before this call, so the first digit appears about 500 ms after
        // the dialog opens.
        dialog.show();

        return dialog;
    }
}
