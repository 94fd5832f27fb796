package cache.disk.lru;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for cache.disk.lru.DiskLruStore (a renamed DiskLruCache that no registry serves under
 * this name): hands the work on to com.jakewharton:disklrucache.
 */
public final class DiskLruStore {

    private final DiskLruCache cache;

    private DiskLruStore(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruStore open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruStore(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public boolean isClosed() {
        return cache.isClosed();
    }

    public void close() throws IOException {
        cache.close();
    }
}
