package com.vallevel.rbtsdkui.adapter.base;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.fragment.base.BaseFragment;

import java.util.ArrayList;

/**
 * The
 * <code>
 * <b>SimpleFragmentPagerAdapter</b>
 * </code>
 * is the adapter class for binding the fragments to the PagerView
 * <p>
 * {@link SimpleFragmentPagerAdapter} is a sub class of {@link FragmentStatePagerAdapter} class and linked with the
 * PagerView to show the different tabs as fragments.
 * </p>
 */
public class SimpleFragmentPagerAdapter<T extends BaseFragment> extends FragmentStatePagerAdapter {

    /**
     * Callers fill both lists. pageTitles needs one entry per fragment in the same order, because
     * getPageTitle reads it by the same position getItem uses.
     */
    public final ArrayList pageTitles = new ArrayList();
    public final ArrayList fragments = new ArrayList();

    /**
     * Set the fragment manager for the {@link SimpleFragmentPagerAdapter} object
     *
     * @param fragmentManager represent the {@link FragmentManager} object
     */
    public SimpleFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The base class saves state and detaches first. The removal below only covers positions
        // past the end after the list shrank, e.g. position 3 once getCount() is 3.
        super.destroyItem(container, position, object);
        // Remove the fragment if its position is no longer within the adapter's items
        if (position >= getCount()) {
            Fragment fragment = (Fragment) object;
            FragmentManager fragmentManager = fragment.getFragmentManager();
            // Only remove the fragment if it is still attached to a fragment manager
            if (fragmentManager != null) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.remove(fragment);
                trans.commit();
            }
        }
    }

    @Override
    public final T getItem(int position) {
        // The cast is unchecked, so fragments must only hold instances of T.
        return (T) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments != null ? fragments.size() : 0;
    }


    @Nullable
    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) pageTitles.get(position);
    }
}
