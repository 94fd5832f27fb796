/*
 * A checked exception that carries no message and no cause.
 */
package com.garrora.tiku.module.utils.DiskLruCache;

public class NullCacheException extends Exception {
    public NullCacheException() {
        super();
    }
}
