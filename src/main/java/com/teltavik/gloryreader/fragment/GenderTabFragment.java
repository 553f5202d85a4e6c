/*
 * Builds a two-page tab screen: one GrBillboardFragment per label in genders, shown in a ViewPager
 * whose tabs are linked to a TabLayout. The saved "gender" preference decides which label comes
 * first. The search icon in the same layout opens GrSearchActivity.
 */
package com.teltavik.gloryreader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrSearchActivity;

import adapter.GenderPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

import app.util.PrefsUtils;

public class GenderTabFragment extends Fragment {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Order matters: page i is built from genders[i], and tab i gets the same label.
     */
    private String[] genders = {"男生", "女生"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_container, container, false);
        initTabs(layout);
        return layout;
    }

    private void initTabs(View layout) {
        // The preference defaults to true, which keeps the declared order; false assigns a fresh
        // reversed array. Because it is a new literal rather than an in-place swap, running this
        // again on view re-creation still gives the same order.
        if(!PrefsUtils.Companion.getInstance().getBoolean("gender", true)) {
            genders = new String[]{"女生", "男生"};
        }
        layout.findViewById(R.id.iv_search).setOnClickListener(this::onSearchClick);
        TabLayout headerTb = layout.findViewById(R.id.tl_header);
        ViewPager contentVp = layout.findViewById(R.id.vp_content);
        // The fragment instance can outlive its view, so onCreateView may run again; clearing
        // first stops the list from growing to four or more pages.
        fragments.clear();
        for (String gender : genders) {
            fragments.add(GrBillboardFragment.newInstance(gender));
            headerTb.addTab(headerTb.newTab());
        }
        contentVp.setAdapter(new GenderPagerAdapter(fragments, getChildFragmentManager()));
        // setupWithViewPager rebuilds the tab list from the adapter, replacing the tabs added in
        // the loop above. Passing false means it does not rebuild again on later adapter changes.
        headerTb.setupWithViewPager(contentVp, false);
        // Labels are set only after the rebuild, or it would wipe them. requireNonNull throws if
        // the adapter reports fewer pages than there are labels.
        for (int i = 0; i < genders.length; ++i) {
            Objects.requireNonNull(headerTb.getTabAt(i)).setText(genders[i]);
        }
    }

    private void onSearchClick(View v) {
        startActivity(new Intent(getContext(), GrSearchActivity.class));
    }
}
