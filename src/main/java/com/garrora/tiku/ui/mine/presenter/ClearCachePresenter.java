/*
 * Runs cache work off the main thread with RxJava and shows the resulting cache size. clearCache
 * wipes all cached files, reads the remaining total size and reopens the disk cache; loadCacheSize
 * only reads the size. Each emits one size string on an io thread and delivers it on the Android
 * main thread. The view's showCacheSize is called only while a view is attached. Each subscription
 * is handed to addDisposable, and errors leave the view unchanged.
 */
package com.garrora.tiku.ui.mine.presenter;

import com.garrora.tiku.module.utils.DiskLruCache.DiskCacheManager;
import com.garrora.tiku.mine.view.GradeView;
import com.elbevio.core.base.BasePresenter;
import com.elbevio.core.utils.file.CacheFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Clears the cache and reads its size, then hands the size string to the view through
 * showCacheSize.
 */
public class ClearCachePresenter extends BasePresenter<GradeView> {

    /**
     * Clears first and measures second, so the view receives the size left after clearing rather
     * than the old size.
     */
    public void clearCache() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                CacheFileUtils.clearAllCache();
                String cachesize = CacheFileUtils.getTotalCacheSize();
                // Reopens the disk cache after the clear; the emitted size was already read before
                // this step.
                DiskCacheManager.getInstance().openCache();
                // The clear and size scan can take a while; if the subscriber was disposed
                // meanwhile, no value is pushed.
                if (!emitter.isDisposed()) {
                    emitter.onNext(cachesize);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(String s) {
                // The result arrives asynchronously, possibly after the screen has detached, so
                // the view is checked before use.
                if (isAttached()) {
                    getView().showCacheSize(s);//到页面去绘制数据
                }
            }

            // A failure while clearing or measuring ends here and nothing is shown.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadCacheSize() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String cachesize = CacheFileUtils.getTotalCacheSize();
                if (!emitter.isDisposed()) {
                    emitter.onNext(cachesize);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(String s) {
                if (isAttached()) {
                    getView().showCacheSize(s);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
