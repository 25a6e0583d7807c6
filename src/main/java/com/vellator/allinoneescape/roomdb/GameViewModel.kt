package com.vellator.allinoneescape.roomdb

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.vellator.allinoneescape.model.Games

/**
 * The screens' door to the stored games: reads are GameRepository's shared LiveData, writes run
 * in its background tasks.
 */
class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GameRepository(application)

    val getAllData: LiveData<List<Games>> = repository.allData

    val getCategoryData: LiveData<List<Games>> = repository.categoryData

    fun insert(games: Games) = repository.insertData(games)

    fun update(isfavourite: Boolean, name: String) = repository.update(isfavourite, name)

    fun updatePlayed(isPlayed: Boolean, name: String) = repository.updatePlayed(isPlayed, name)

    fun deleteALL() = repository.deleteData()
}
