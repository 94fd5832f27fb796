/*
 * Builds pager pages on demand from a list of items and hands both the fragment and its title to
 * an ItemProvider. Because FragmentStatePagerAdapter can destroy off-screen fragments and ask for
 * them again, createFragment may run more than once for the same position.
 */
package com.elbevio.core.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MultiFragmentPagerAdapter<E, F extends Fragment> extends FragmentStatePagerAdapter {

    public interface ItemProvider<E, F> {
        String getTitle(E item);

        F createFragment(E item, int index);
    }

    private List<E> items;
    private ItemProvider<E, F> itemProvider;

    @Override
    public int getCount() {
        // A null item list yields zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return itemProvider.createFragment(items.get(position), position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return itemProvider.getTitle(items.get(position));
    }

    /**
     * Protected, so only subclasses or same-package code can create one; itemProvider must be
     * non-null by the time a page or title is requested.
     */
    protected MultiFragmentPagerAdapter(FragmentManager fm, List<E> items, ItemProvider<E, F> itemProvider) {
        super(fm);
        this.items = items;
        this.itemProvider = itemProvider;
    }

}
