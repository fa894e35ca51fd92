/*
 * Stand-in for the FragmentViewPager library's adapter, which can't be had here: an androidx
 * FragmentPagerAdapter whose pages come from instantiateFragment and whose live pages can be
 * looked up by position.
 */
package com.sbrukhanda.fragmentviewpager.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment instantiateFragment(int position);

    @Override
    public final Fragment getItem(int position) {
        return instantiateFragment(position);
    }

    /**
     * The page at this position while the pager holds it, else null.
     */
    public Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass hands back a page the FragmentManager still holds, or one made by getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
