/*
 * Room database with one entity table for cached tabs, reached through the single instance that
 * getInstance builds on its first call.
 */
package com.cybenex.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cybenex.app.model.CacheTabsModel;

import dao.CacheTabsDao;

/**
 * The app's local database. Screens read the cache on the thread they run on, so queries on the
 * main thread are allowed.
 */
@Database(entities = {CacheTabsModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the lifelong instance from holding an Activity. Any
            // change to the entity needs a higher version and a migration, or Room fails when it
            // opens the file.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "henetwork.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract CacheTabsDao cacheTabsDao();
}
