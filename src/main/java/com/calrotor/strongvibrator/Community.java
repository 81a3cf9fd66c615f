/*
 * Shows the community screen as a swipeable pager of two tabs, Feed then Explore, and links the
 * tab strip to the pager so that tapping a tab and swiping move together.
 */
package com.calrotor.strongvibrator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Community host: the home feed and the explore tab as two tabs, Feed and Explore.
 */
public class Community extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("Community");

        ViewPager pager = findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed, and the
        // other page stays started until the user switches to it.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The pager asks only for positions below getCount, 0 and 1, so anything but 0 is
                // Explore. A new fragment is built only when the fragment manager holds none for
                // that page.
                return position == 0 ? new FragmentFeed() : new FragmentExplore();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Feed" : "Explore";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
