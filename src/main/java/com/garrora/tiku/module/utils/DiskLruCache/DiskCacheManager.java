/*
 * Keeps one process-wide DiskLruCache opened on an rx-cache folder under the app base directory.
 * init must run before getInstance, which throws otherwise; init builds the instance once and the
 * constructor opens the cache. openCache can be called again to close the current cache and reopen
 * it.
 */
package com.garrora.tiku.module.utils.DiskLruCache;

import com.google.gson.Gson;
import com.elbevio.core.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;

import com.jakewharton.disklrucache.DiskLruCache;

public class DiskCacheManager {

    /**
     * Stays null, or keeps the closed earlier cache, when DiskLruCache.open throws, because the
     * IOException is only printed.
     */
    private DiskLruCache diskLruCache =  null;
    private static DiskCacheManager instance ;

    private DiskCacheManager(){
        new Gson();
        openCache();
    }
    public static DiskCacheManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("WanCache未初始化");
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void init() {
        if (instance == null) {
            instance = new DiskCacheManager();
        }
    }

    public void openCache() {
        if(diskLruCache != null && !diskLruCache.isClosed()){
            try {
                diskLruCache.close(); // 先关闭再重新打开
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
       File cache  =  new File(FileUtils.getBaseDir(),"rx-cache");
       if(!cache.exists()){
           cache.mkdirs();
       }
        try {
            // App version 1 and one value per entry; DiskLruCache discards existing entries when
            // the stored app version differs.
            diskLruCache = DiskLruCache.open(cache,1,1,10*1024*1024);// 最多缓存10M
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
