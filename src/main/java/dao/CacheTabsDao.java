/*
 * Keeps the cached tab content in the cache_tabs table, meant to hold one row. The row must exist
 * before any update has an effect: insert creates it, and each update rewrites one column.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cybenex.app.model.CacheTabsModel;

/**
 * Reads and writes the single row of cached tab data.
 */
@Dao
public interface CacheTabsDao {

    /**
     * The cached row, or null before the first insert.
     */
    @Query("SELECT * FROM cache_tabs LIMIT 1")
    CacheTabsModel getCache();

    /**
     * REPLACE overwrites a row that has the same primary key rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheTabsModel cacheTabsModel);

    /**
     * None of the updates has a WHERE clause, so each sets the column on every row, and on an
     * empty table it changes nothing.
     */
    @Query("UPDATE cache_tabs SET socialFeedData = :data")
    void updateSocialFeed(String data);

    @Query("UPDATE cache_tabs SET secondaryFeedData = :data")
    void updateSecondaryFeed(String data);

    @Query("UPDATE cache_tabs SET tertiaryFeedData = :data")
    void updateTertiaryFeed(String data);

    @Query("UPDATE cache_tabs SET channels = :data")
    void updateChannels(String data);

    @Query("UPDATE cache_tabs SET feedCache = :data")
    void updateFeedCache(String data);

    @Query("UPDATE cache_tabs SET featuredCache = :data")
    void updateFeaturedCache(String data);
}
