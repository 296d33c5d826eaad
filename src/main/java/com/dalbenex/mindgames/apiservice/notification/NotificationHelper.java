/*
 * Builds and posts one daily-goal status notification under tag "STATUS" and id 0, driven by the
 * streak settings in AppService's config. It returns without posting when streaks are disabled.
 * The percentage of completion against the daily goal picks the title and text. Below 100 the
 * notification is ongoing, hidden on the lock screen and shows a bar; at 100 or more it is public
 * and can be dismissed, cancelling itself when tapped. Tapping opens ProgressActivity, and
 * cancelStatusNotification removes it using the same tag and id.
 */
package com.dalbenex.mindgames.apiservice.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.tabs.progress.ProgressActivity;

import java.util.Random;

public class NotificationHelper {

	public static void showStatusNotification(Context context, int completion, boolean startTraining) {
		AppSettings config = AppService.getInstance().getConfig();

		if (!config.isStreakEnabled()) {
			return;
		}

		Resources resources = context.getResources();

		Bitmap largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_notification_main);

		int goal = config.getDailyGoal();
		String title;
		String text;

		int progress;
		if (startTraining) {
			title = resources.getString(R.string.service_notification_title_progress_start_training);
			text = resources.getString(R.string.status_desc_two_part_one);
			// This 0 only selects the ongoing branch below; the bar still draws completion.
			progress = 0;
		} else {
			title = resources.getString(R.string.status_title);
			// Integer percentage clamped at 0; for example, completion 3 of goal 4 gives 300/4 =
			// 75, and completion -2 gives 0. The goal must not be 0, or the division throws
			// ArithmeticException.
			progress = Math.max(0, (completion * 100) / goal);
			if (progress >= 100) {
				title = resources.getString(R.string.status_title_complete);
				// nextInt(5) yields 0 to 4: cases 1 to 4 choose fixed messages and 0 falls to the
				// default, so each of the five texts has a one-in-five chance.
				switch (new Random().nextInt(5)) {
					case 1:
						text = resources.getString(R.string.status_desc_complete_goal_achieved_all_tasks);
						break;
					case 2:
						text = resources.getString(R.string.status_desc_complete_goal_achieved_daily_plan);
						break;
					case 3:
						text = resources.getString(R.string.status_desc_complete_awesome);
						break;
					case 4:
						text = resources.getString(R.string.status_desc_complete_proud);
						break;
					default:
						// The percentage and the sign are passed as format arguments, so the
						// string resource decides where they appear.
						text = resources.getString(R.string.status_desc_complete, progress, "%");
				}
			} else {
				text = resources.getString(R.string.status_desc_incomplete_simple, progress, "%");
			}
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(text)
						.setBigContentTitle(title)
				)
				.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.notification_background_green))
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setLargeIcon(largeIcon)
				.setSmallIcon(R.drawable.ic_stat_leaf)
				.setTicker(title)
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, ProgressActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

		builder.setCategory("progress");

		if (progress < 100) {
			builder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
					.setProgress(goal, Math.min(goal, completion), false)
					.setOngoing(true)
					.setVibrate(null)
					.setSound(null)
					.setAutoCancel(false);
		} else {
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					.setOngoing(false)
					.setVibrate(null)
					.setSound(null)
					.setAutoCancel(true);
		}

		postNotification(context,"STATUS", builder.build());
	}

	public static void cancelStatusNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tag and id must match those used in postNotification, or nothing is removed.
		manager.cancel("STATUS", 0);
	}

	private static void postNotification(Context context, String tag, Notification notification) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first removes any earlier notification with this tag, so the new one is
		// posted fresh instead of updated in place.
		manager.cancel(tag, 0);
		manager.notify(tag, 0, notification);
	}
}
