/*
 * Serves a fixed array of fragments to a ViewPager; setFragments replaces the array and tells the
 * pager to refresh. A page title comes from the titles array when its length matches the fragment
 * count. Otherwise it comes from a fragment that implements TitleProvider, and failing both it is
 * an empty string.
 */
package com.elbevio.core.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FixedFragmentPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = null;
    private String[] titles = null;

    public FixedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Fragment... fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array, as before setFragments is first called, reports zero pages.
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array of a different length is ignored rather than indexed, so a count mismatch
        // falls back to the per-fragment title.
        if (titles != null && titles.length == getCount()) {
            return titles[position];
        }
        Fragment fragment = fragments[position];
        if (fragment instanceof TitleProvider) {
            return ((TitleProvider) fragment).getTitle();
        }
        return "";
    }

    public interface TitleProvider {
        CharSequence getTitle();
    }
}
