/*
 * One static flag for the whole process. Cleaner.clear resets it to false.
 */
package cache;

/**
 * Set when the data last shown came from the local cache rather than the network.
 */
public final class CacheFlags {

    public static boolean loadedFromCache;

    private CacheFlags() {
    }
}
