/*
 * Application subclass that keeps a static reference to itself, supplies a default WorkManager
 * configuration, and builds the networking stack behind GamesRepo. onCreate creates the logging
 * interceptor and the notification channels. getGamesRepo must run after onCreate because it
 * dereferences that interceptor. Each call to getGamesRepo builds a new OkHttp client and Retrofit
 * instance.
 */
package com.vellator.allinoneescape.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import com.vellator.allinoneescape.api.GamesApi
import com.vellator.allinoneescape.api.GamesRepo
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppController : Application(), Configuration.Provider {

    companion object {
        /**
         * Assigned in both init and onCreate; getAppController throws if nothing has been assigned
         * yet.
         */
        var instance: AppController? = null
        fun getAppController(): AppController {
            return instance!!
        }
    }

    private var httpLoggingInterceptor: HttpLoggingInterceptor? = null

    /**
     * WorkManager starts on demand with this configuration; the manifest declares no initializer.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    init {
        // Set during construction so the instance can be reached even before onCreate runs.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs headers and full request and response bodies.
        httpLoggingInterceptor!!.level = HttpLoggingInterceptor.Level.BODY
        createNotificationChannel()
    }

    fun getGamesRepo(): GamesRepo {

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor!!)
            .build()

        // A JVM system property overrides the base URL and falls back to the constant. The
        // main-thread callback executor lets GamesRepo set LiveData values directly.
        val gamesAPI = Retrofit.Builder()
            .baseUrl(System.getProperty("allinoneescape.baseUrl", AppConstants.BASE_URL))
            .client(okHttpClient)
            .callbackExecutor(ContextCompat.getMainExecutor(this))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GamesApi::class.java)

        return GamesRepo(gamesAPI)
    }

    // Creates the periodic and one-time notification channels; channels exist only on API 26+.
    private fun createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val periodicNotificationChannel = NotificationChannel(
                "PERIODIC_APP_UPDATES",
                "Period Work Request", NotificationManager.IMPORTANCE_HIGH
            )

            periodicNotificationChannel.description = "Periodic Work"

            val oneTimeNotificationChannel = NotificationChannel(
                "INSTANT_APP_UPDATES",
                "One Time Work Request", NotificationManager.IMPORTANCE_HIGH
            )

            oneTimeNotificationChannel.description = "One Time Work"

            val notificationManager = applicationContext.getSystemService(
                NotificationManager::class.java
            )!!

            // These IDs must match the IDs given to NotificationCompat.Builder;
            // PeriodicBackgroundNotification posts to PERIODIC_APP_UPDATES.
            notificationManager.createNotificationChannel(periodicNotificationChannel)
            notificationManager.createNotificationChannel(oneTimeNotificationChannel)
        }

    }

}
