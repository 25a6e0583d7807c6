/*
 * Gives callers the two LiveData lists of stored games and queues each write on an AsyncTask so
 * database work stays off the calling thread. The LiveData objects are fetched once in the
 * constructor, and the same instances are handed to every caller. Favourite and played updates
 * both pack their flag and name into a GamesModel, and the task reads the flag back from its
 * isfavourite field.
 */
package com.vellator.allinoneescape.roomdb;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.model.GamesModel;

import java.util.List;

public class GameRepository {
    private GameDao gameDao;
    private LiveData<List<Games>> allData;
    private LiveData<List<Games>> categoryData;

    /**
     * Building the repository opens or reuses the shared database; the queries themselves run only
     * once the LiveData is observed.
     */
    public GameRepository(Application application) {
        this.gameDao = AppDatabase.getDatabase(application).gameDao();
        this.allData = this.gameDao.getDetails();
        this.categoryData = this.gameDao.getCategoryDetails();
    }

    public void deleteData() {
        // AsyncTask.execute runs tasks one after another on a shared background thread, so a
        // delete queued before an insert finishes first.
        new GameDelete(this.gameDao).execute();
    }

    public LiveData<List<Games>> getAllData() {
        return this.allData;
    }

    public LiveData<List<Games>> getCategoryData() {
        return this.categoryData;
    }

    public void insertData(Games game) {
        new GameInsertion(this.gameDao).execute(game);
    }

    /**
     * Sets isfavourite on every stored row whose name matches exactly; a null flag is stored as
     * NULL and reads back as false.
     */
    public void update(Boolean data, String name) {
        GamesModel gamesModel = new GamesModel();
        gamesModel.setIsfavourite(data);
        gamesModel.setName(name);
        new GameUpdate(this.gameDao).execute(gamesModel);
    }

    public void updatePlayed(Boolean data, String name) {
        GamesModel gamesModel = new GamesModel();
        gamesModel.setIsfavourite(data);
        gamesModel.setName(name);
        new GamePlayed(this.gameDao).execute(gamesModel);
    }

    private static class GameInsertion extends AsyncTask<Games, Void, Void> {
        private GameDao gameDao;

        private GameInsertion(GameDao gameDao) {
            this.gameDao = gameDao;
        }

        /**
         * Reads only games[0]; insertData always passes exactly one.
         */
        protected Void doInBackground(Games... games) {
            this.gameDao.insertDetails(games[0]);
            return null;
        }
    }

    private static class GameUpdate extends AsyncTask<GamesModel, Void, Void> {
        private GameDao gameDao;

        private GameUpdate(GameDao gameDao) {
            this.gameDao = gameDao;
        }

        protected Void doInBackground(GamesModel... gamesModels) {
            this.gameDao.setFavouriteDetails(gamesModels[0].getIsfavourite(), gamesModels[0].getName());
            return null;
        }
    }

    private static class GamePlayed extends AsyncTask<GamesModel, Void, Void> {
        private GameDao gameDao;

        private GamePlayed(GameDao gameDao) {
            this.gameDao = gameDao;
        }

        // The played flag travels in the model's isfavourite field
        protected Void doInBackground(GamesModel... gamesModels) {
            this.gameDao.setPlayedDetails(gamesModels[0].getIsfavourite(), gamesModels[0].getName());
            return null;
        }
    }

    private static class GameDelete extends AsyncTask<GamesModel, Void, Void> {
        private GameDao gameDao;

        private GameDelete(GameDao gameDao) {
            this.gameDao = gameDao;
        }

        /**
         * Takes no arguments; deleteData calls execute with none, so gamesModels is empty and
         * unused.
         */
        protected Void doInBackground(GamesModel... gamesModels) {
            this.gameDao.deleteAllData();
            return null;
        }
    }
}
