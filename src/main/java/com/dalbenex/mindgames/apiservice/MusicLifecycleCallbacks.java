/*
 * Registered as Application activity callbacks, it reads and writes the player, position and
 * pausedWithActivity fields of the MusicService it was built with. Moving between two of the app's
 * activities pauses on the first and resumes on the second, so music carries on after a short gap.
 * The other callbacks exist only to satisfy the interface.
 */
package com.dalbenex.mindgames.apiservice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Pauses the training music when one of the app's activities pauses and resumes it, at the same
 * position, when an activity of the app resumes.
 */
class MusicLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final MusicService service;

    MusicLifecycleCallbacks(MusicService service) {
        this.service = service;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (service.player != null && service.player.isPlaying()) {
            // Saved before pausing, so onActivityResumed can seek back to it.
            service.position = service.player.getCurrentPosition();
            service.player.pause();
            // Set only here, so a resume restarts only music this callback paused, never music
            // paused elsewhere.
            service.pausedWithActivity = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (service.pausedWithActivity) {
            // Cleared before restarting, so a second resume with no pause in between does nothing.
            service.pausedWithActivity = false;
            if (service.player != null) {
                service.player.seekTo(service.position);
                service.player.start();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
