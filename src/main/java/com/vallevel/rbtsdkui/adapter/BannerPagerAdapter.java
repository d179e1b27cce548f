/*
 * FragmentStatePagerAdapter that builds one BannerFragment per BannerDTO. It passes the banner and
 * a fixed caller source through the fragment's arguments Bundle.
 */
package com.vallevel.rbtsdkui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallevel.rbtsdkui.fragment.BannerFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;

import java.util.List;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    public final List<BannerDTO> banners;
    public final String storeSource;

    public BannerPagerAdapter(FragmentManager fm, List<BannerDTO> banners) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the
        // other pages stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.storeSource = "Banner store";
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new BannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", storeSource);
        // The banner is stored under the Tab key as a Serializable, so position must be below
        // banners.size().
        bundle.putSerializable("Tab", banners.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return banners.size();
    }
}
