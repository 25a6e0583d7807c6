package com.vellator.allinoneescape.roomdb;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.model.GamesModel;

import java.util.List;

/**
 * Reads are LiveData created once in the constructor and shared by every caller. Writes go through
 * AsyncTask; its default serial executor runs them in the order they are submitted.
 */
public class GameRepository {
    private GameDao gameDao;
    private LiveData<List<Games>> allData;
    private LiveData<List<Games>> categoryData;

    public GameRepository(Application application) {
        this.gameDao = AppDatabase.getDatabase(application).loginDoa();
        this.allData = this.gameDao.getDetails();
        this.categoryData = this.gameDao.getCategoryDetails();
    }

    public void deleteData() {
        // The empty array only fills the varargs parameter, and GameDelete never reads it.
        new GameDelete(this.gameDao).execute(new GamesModel[0]);
    }

    public LiveData<List<Games>> getAllData() {
        return this.allData;
    }

    public LiveData<List<Games>> getCategoryData() {
        return this.categoryData;
    }

    public void insertData(Games gameModelLiveData) {
        new GameInsertion(this.gameDao).execute(new Games[]{gameModelLiveData});
    }

    /**
     * The flag and name travel to the background task inside a GamesModel.
     */
    public void update(Boolean data, String name) {
        GamesModel gamesModel = new GamesModel();
        gamesModel.setIsfavourite(data);
        gamesModel.setName(name);
        new GameUpdate(this.gameDao).execute(new GamesModel[]{gamesModel});
    }

    /**
     * The played flag is stored in the model's isfavourite field, which GamePlayed reads back.
     */
    public void updatePlayed(Boolean data, String name) {
        GamesModel gamesModel = new GamesModel();
        gamesModel.setIsfavourite(data);
        gamesModel.setName(name);
        new GamePlayed(this.gameDao).execute(new GamesModel[]{gamesModel});
    }

    private static class GameInsertion extends AsyncTask<Games, Void, Void> {
        private GameDao loginDao;

        private GameInsertion(GameDao loginDao) {
            this.loginDao = loginDao;
        }

        /**
         * Uses only the first element, so execute must be given at least one game.
         */
        protected Void doInBackground(Games... gameModelLiveData) {
            this.loginDao.insertDetails(gameModelLiveData[0]);
            return null;
        }
    }

    private static class GameUpdate extends AsyncTask<GamesModel, Void, Void> {
        private GameDao loginDao;

        private GameUpdate(GameDao loginDao) {
            this.loginDao = loginDao;
        }

        /**
         * Uses only the first model; any others passed to execute are ignored.
         */
        protected Void doInBackground(GamesModel... gamesModels) {
            this.loginDao.getUpdateDetails(gamesModels[0].getIsfavourite(), gamesModels[0].getName());
            return null;
        }
    }

    private static class GamePlayed extends AsyncTask<GamesModel, Void, Void> {
        private GameDao loginDao;

        private GamePlayed(GameDao loginDao) {
            this.loginDao = loginDao;
        }

        // The played flag travels in the model's isfavourite field
        protected Void doInBackground(GamesModel... gamesModels) {
            this.loginDao.setPlayedDetails(gamesModels[0].getIsfavourite(), gamesModels[0].getName());
            return null;
        }
    }

    private static class GameDelete extends AsyncTask<GamesModel, Void, Void> {
        private GameDao loginDao;

        private GameDelete(GameDao loginDao) {
            this.loginDao = loginDao;
        }

        /**
         * The argument is ignored; every row is deleted.
         */
        protected Void doInBackground(GamesModel... gameModelLiveData) {
            this.loginDao.deleteAllData();
            return null;
        }
    }
}
