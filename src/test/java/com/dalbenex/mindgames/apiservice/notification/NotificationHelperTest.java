/*
 * Checks that saving the app settings drives a status notification, and does so only through
 * AppService.saveConfig. setUp starts fresh services and keeps a shadow of the notification
 * manager. Each test then turns the streak flag on or off through saveWithProgressNotification and
 * reads the notification posted under tag "STATUS" and id 0. The second test first stores a
 * workout History row, so the notification carries a progress bar.
 */
package com.dalbenex.mindgames.apiservice.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.tabs.progress.ProgressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = FreshServices.start();
        // The shadow wraps the manager of the application returned just above, so it sees every
        // notification that application posts or cancels.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Reads the whole settings object, changes only the streak flag and saves it back. The tests
     * never call the notification code directly; any post or cancel must follow from saveConfig.
     */
    private static void saveWithProgressNotification(boolean on) {
        AppSettings settings = AppService.getInstance().getConfig();
        settings.setStreakEnabled(on);
        AppService.getInstance().saveConfig(settings);
    }

    @Test
    public void savedSettingPostsTheStatusNotificationAndTurningItOffCancelsIt() {
        saveWithProgressNotification(true);

        // Tag and id must both match what the posting code uses. A different pair gives null here,
        // which the second half of this test relies on.
        Notification notification = notifications.getNotification("STATUS", 0);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.service_notification_title_progress_start_training),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ProgressActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        saveWithProgressNotification(false);
        assertNull(notifications.getNotification("STATUS", 0));
    }

    @Test
    public void withWorkoutPointsTheBarRunsUpToTheGoal() {
        // With one workout row of 50 health points, the title changes from the start-training text
        // to status_title, and the bar reads 50 of a maximum of 200.
        History workout = new History();
        workout.setItem(AppItem.WORKOUT);
        workout.setHealthPoints(50);
        StatsService.getInstance().addHistory(workout);

        saveWithProgressNotification(true);

        Notification notification = notifications.getNotification("STATUS", 0);
        assertEquals(app.getString(R.string.status_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(200, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(50, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
