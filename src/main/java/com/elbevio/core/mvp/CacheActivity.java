/*
 * Activity base whose findViewById memoizes results by id, searching only under the window's
 * content frame.
 */
package com.elbevio.core.mvp;

import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CacheActivity extends AppCompatActivity{

    // 存储View的缓存
    private SparseArray<View> viewCache = null;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int resId) {
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }
        View view = viewCache.get(resId);
        if (view == null) {
            view = getWindow().getDecorView().findViewById(android.R.id.content).findViewById(resId);
            // A lookup that finds nothing stores null, which the next call treats as a miss and
            // searches again.
            viewCache.put(resId, view);
        }
        return (T) view;

    }
}
