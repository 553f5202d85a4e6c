/*
 * Serves a FragmentPagerAdapter from a fixed list: page count is the list size and page n is the
 * nth fragment.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment, in the order given.
 */
public class GenderPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list itself, not a copy; getItem and getCount read it on every call.
     */
    private final ArrayList<Fragment> fragments;

    public GenderPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
