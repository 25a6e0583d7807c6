package com.vellator.allinoneescape.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.vellator.allinoneescape.app.AppController
import com.vellator.allinoneescape.model.Games

/**
 * The games of the feed. The request goes out when a screen first reads gamesList, which the
 * screens do only once they are connected.
 */
class GameListViewModel : ViewModel() {
    val gamesList: LiveData<List<Games>> by lazy {
        AppController.getAppController().getGamesRepo().getGames()
    }
}
