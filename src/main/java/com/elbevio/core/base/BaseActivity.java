/*
 * Base MVP activity that wires view binding, optional EventBus registration, a lazily built
 * loading dialog, permission-result routing and lifecycle hooks around MvpActivity. init binds
 * views and registers for events before super.init, and onDestroy tears these down after cleanUp.
 * While resumed it listens on a local broadcast, and for type 1 it passes the host activity to the
 * callback stored in ActivityCache. Between onStart and onStop it is registered with
 * LifecycleRegistry.
 */
package com.elbevio.core.base;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevio.core.ActivityCache;
import com.elbevio.core.broadcast.LocalBroadcastReceiver;
import com.elbevio.core.loading.LoadingDialogHelper;
import com.elbevio.core.mvp.MvpActivity;
import com.elbevio.core.utils.RunnableStub;
import com.elbevio.core.utils.callback.Callback;
import com.elbevio.core.utils.lifecycle.LifecycleRegistry;
import com.elbevio.core.utils.listener.ResultCallback;
import com.elbevio.core.utils.permission.PermissionUtils;
import com.elbevio.core.utils.permission.PermissionUtils.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity<P extends BasePresenter> extends MvpActivity<P> implements BaseView {

    /**
     * Built on the first showLoading, reused by later calls, and dropped by cleanUp.
     */
    private LoadingDialogHelper loadingHelper = null;
    private RunnableStub pendingTaskHolder = null;
    private Unbinder unbinder = null;
    /**
     * One callback per permission name; registering the same permission again replaces the earlier
     * callback.
     */
    private Map<String, PermissionCallback> permissionCallbacks = new HashMap<>();
    private LocalBroadcastReceiver broadcastReceiver;

    @Override
    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = LoadingDialogHelper.create(getContext(), getSupportFragmentManager());
        }
        loadingHelper.show();
    }

    @Override
    protected void init() {
        unbinder = ButterKnife.bind(this);
        // useEventBus decides registration; subclasses that receive events must return true.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Views are bound before super.init so they are already available when the subclass's
        // initView runs.
        super.init();
    }

    /**
     * Defaults to false; init reads this once to decide whether to register with EventBus.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Results are matched by the first permission in the result array, so register the callback
     * under the permission listed first in the request.
     */
    public void registerPermissionCallback(String permission, PermissionCallback callback) {
        permissionCallbacks.put(permission, callback);
    }

    @Override
    public void hideLoading() {
        // Releases the helper but keeps the instance, so a later showLoading reuses it.
        if (loadingHelper != null) {
            loadingHelper.release();
        }
    }

    @Override
    public void cleanUp() {
        if (pendingTaskHolder != null) {
            // No task is ever assigned here, so this branch is not expected to run
            pendingTaskHolder.execute();
            throw null;
        }
        pendingTaskHolder = null;
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        // Dropping the helper means the next showLoading builds a new one.
        loadingHelper = null;
    }

    @Override
    protected void onDestroy() {
        // cleanUp runs first so the loading dialog is dismissed before the superclass destroys the
        // activity.
        cleanUp();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered in each onResume, so releasing it here pairs every
        // registration with one unregistration.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results carrying PermissionUtils.REQUEST_CODE with a non-empty permission list are
        // routed; everything else is left to the superclass call above.
        if (requestCode == PermissionUtils.REQUEST_CODE && permissions != null && permissions.length != 0) {
            PermissionCallback callback = permissionCallbacks.get(permissions[0]);
            if (callback != null) {
                // Only grantResults[0] decides the outcome. For example, if camera and storage are
                // requested in that order and only camera is granted, onGranted still fires.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(requestCode, permissions);
                } else {
                    callback.onDenied(requestCode, permissions);
                }
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume and stored in the field, replacing the one
        // released in onPause.
        broadcastReceiver = LocalBroadcastReceiver.register(this, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer type) {
                if (type == 1) {
                    Callback callback = ActivityCache.getInstance().getActivityCallback();
                    if (callback != null) {
                        // Passes getHostActivity() from MvpActivity to the stored callback rather
                        // than the anonymous receiver's context.
                        callback.accept(BaseActivity.this.getHostActivity());
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the activity is visible; onStop removes it.
        LifecycleRegistry.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleRegistry.getInstance().unregister(this);
    }

}
