/*
 * WorkManager worker that, each time it runs, posts a high-priority, alarm-category notification
 * that opens MainActivity in a fresh task. doWork calls showNotification and always reports
 * success. The notification uses the PERIODIC_APP_UPDATES channel created in AppController and
 * always uses id 1, so each post replaces the previous one instead of stacking.
 */
package com.vellator.allinoneescape.notification

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.vellator.allinoneescape.MainActivity
import com.vellator.allinoneescape.R

// Background worker that posts a reminder notification.

class PeriodicBackgroundNotification(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {

        showNotification()

        return Result.success()

    }


    private fun showNotification() {

        val mainActivityIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK discards any existing task, so a tap starts
        // MainActivity on a clean back stack.
        mainActivityIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        val stackBuilder = TaskStackBuilder.create(context)
        // Puts MainActivity's declared parent activities beneath it, so Back walks through those
        // parents.
        stackBuilder.addNextIntentWithParentStack(mainActivityIntent)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts and
        // refreshes its contents each time.
        val pendingIntent = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(context, "PERIODIC_APP_UPDATES")

        builder.setContentIntent(pendingIntent)
        builder.setContentTitle("All in One Escape")
        builder.setContentText("Its time to relax. Start Playing Games")
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setCategory(NotificationCompat.CATEGORY_ALARM)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder.setSmallIcon(R.mipmap.ic_launcher)

        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher)
        }


        // Sound, vibration and priority act directly only below API 26; on newer versions the
        // channel's settings govern.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
        // Pattern values are milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        builder.setVibrate(longArrayOf(0,100,200,300))



        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.notify(1, builder.build())

    }

    private fun getNotificationIcon(): Int {

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            return R.mipmap.ic_launcher
        }

        return R.mipmap.ic_launcher
    }
}
