package com.vellator.allinoneescape.notification

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences: booleans through the "cache" calls (favourites by game name, APP_FLAG),
 * strings through the SharedPreferences calls (PUSH_DATA, CACHE_DATA). Both live in one file.
 */
object SharedPrefHelpers {
    private const val PREFERENCES_NAME = "ALL_IN_ONE_ESCAPE"

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun readFromCache(context: Context, key: String, defaultValue: Boolean): Boolean =
        preferences(context).getBoolean(key, defaultValue)

    fun writeToCache(context: Context, key: String, value: Boolean) =
        preferences(context).edit().putBoolean(key, value).apply()

    fun readFromSharedPreferences(context: Context, key: String, defaultValue: String): String =
        preferences(context).getString(key, defaultValue) ?: defaultValue

    fun writeToSharedPreferences(context: Context, key: String, value: String) =
        preferences(context).edit().putString(key, value).apply()

    /** Removes every key, the favourites and flags alike. */
    fun clearAllData(context: Context) = preferences(context).edit().clear().apply()
}
