/*
 * Turns the asynchronous game-list request into LiveData. getGames returns an empty holder at
 * once, and the Retrofit callback fills it later with the games, or with null on failure.
 */
package com.vellator.allinoneescape.api

import androidx.lifecycle.MutableLiveData
import com.vellator.allinoneescape.model.Games
import com.vellator.allinoneescape.model.GetGameListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GamesRepo (private val gamesApi: GamesApi) {

    fun getGames() : MutableLiveData<List<Games>>{

        val liveDataGamesList = MutableLiveData<List<Games>>()

        val call = gamesApi.getGameListResponse()

        call.enqueue(object : Callback<GetGameListResponse> {

            override fun onResponse(call: Call<GetGameListResponse>, response: Response<GetGameListResponse>) {

                // An unsuccessful status or an empty body leaves the value unset, so observers
                // receive nothing at all, unlike the null posted on failure.
                if (response.isSuccessful && response.body() != null) {

                    val gameListresponse = response.body()!!
                    // Setting value directly needs the main thread; AppController builds Retrofit
                    // with the main executor for callbacks.
                    liveDataGamesList.value = gameListresponse.games

                }

            }

            override fun onFailure(call: Call<GetGameListResponse>, t: Throwable) {

                // Network or conversion errors post null, so observers must treat null as a failed
                // load.
                liveDataGamesList.value = null

            }
        })

        return liveDataGamesList

    }
}
