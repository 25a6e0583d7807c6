/*
 * Shared string constants, including the default base URL that AppController gives to Retrofit.
 */
package com.vellator.allinoneescape.app

object AppConstants {

    const val CONNECTIVITY_ACTION = "connectivityaction"
    const val BASE_URL = "https://escape-app.example"
    const val PORTRAIT = "portrait"
    const val LANDSCAPE = "landscape"
}
