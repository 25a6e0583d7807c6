/*
 * Declares the Retrofit endpoint for the game list JSON; the leading slash makes the path resolve
 * against the host root.
 */
package com.vellator.allinoneescape.api

import com.vellator.allinoneescape.model.GetGameListResponse
import retrofit2.Call
import retrofit2.http.GET

interface GamesApi {

    @GET("/allinoneapp/data.json")
    fun getGameListResponse() : Call<GetGameListResponse>

}
