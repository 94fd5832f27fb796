/*
 * Turns the fragment lifecycle, hide/show changes and user-visible hints into onVisible and
 * onInvisible callbacks, each fired only when the tracked shown state actually flips. Every path
 * goes through dispatchVisible, which refuses to show while the parent is not shown and passes
 * each change on to visible LazyFragment children, so a nested tree follows its parent. onVisible
 * gets true only on the first show after each view creation.
 */
package com.elbevio.core.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class LazyFragment extends BaseViewFragment {

    private boolean shown = false;
    private boolean firstLoad = true;

    private void dispatchToChildren(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof LazyFragment) {
                if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                    ((LazyFragment) fragment).dispatchVisible(visible);
                }
            }
        }

    }

    private void dispatchVisible(final boolean visible) {
        // A child whose parent is still hidden stays hidden; the parent shows it later through
        // dispatchToChildren.
        if (visible && !isParentShown()) {
            return;
        }

        if (shown == visible) {
            return;
        }
        shown = visible;

        if (shown) {
            if (firstLoad) {
                firstLoad = false;
                onVisible(true);
            } else {
                onVisible(false);
            }
            dispatchToChildren(true);
        } else {
            // On hiding, children are hidden before this fragment's own onInvisible; on showing,
            // children follow onVisible.
            dispatchToChildren(false);
            onInvisible();
        }

    }

    private boolean isParentShown() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return true;
        }

        if (fragment instanceof LazyFragment) {
            return ((LazyFragment) fragment).isShown();
        } else {
            return fragment.isVisible();
        }
    }

    private boolean isShown() {
        return this.shown;
    }

    protected void onVisible(boolean firstLoad) {
    }

    protected void onInvisible() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstLoad = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shown && getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first show belongs to onActivityCreated or a parent's dispatch, so nothing happens
        // here while firstLoad is still set; example: shown, then paused (onInvisible), then
        // resumed gives onVisible(false).
        if (firstLoad || isHidden() || shown || !getUserVisibleHint()) {
            return;
        }
        dispatchVisible(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Hints that arrive before the view exists are only stored; onActivityCreated reads them
        // later.
        if (!viewCreated) {
            return;
        }

        boolean visible;
        if (isVisible && !shown) {
            visible = true;
        } else if (!isVisible && shown) {
            visible = false;
        } else {
            return;
        }
        dispatchVisible(visible);
    }
}
