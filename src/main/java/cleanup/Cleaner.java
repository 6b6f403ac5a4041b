/*
 * clear is static and resets CacheFlags.loadedFromCache to false; it can be called at any time.
 */
package cleanup;

import cache.CacheFlags;

/**
 * Resets the process-wide state a dashboard session leaves behind when its view model is cleared.
 */
public final class Cleaner {

    private Cleaner() {
    }

    public static void clear() {
        CacheFlags.loadedFromCache = false;
    }
}
