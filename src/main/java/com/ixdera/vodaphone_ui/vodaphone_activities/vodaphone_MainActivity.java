/*
 * Sets up the toolbar and a ViewPager of five fragments, one per title in TITLES. The pager
 * adapter builds the fragment for a position when asked, and any position outside 1 to 4 falls
 * back to the home tab. Each page takes its name from the same array, so the tab count and the
 * titles stay in step.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdera.home.CategoriesFragment;
import com.ixdera.home.DownloadsFragment;
import com.ixdera.home.FavoritesFragment;
import com.ixdera.home.HomeFragment;
import com.ixdera.home.PopularFragment;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * The five tabs. The pager tells each tab fragment when it becomes the visible one, which is
 * when the lazy tabs load.
 */
public class vodaphone_MainActivity extends AppCompatActivity {

    /**
     * The order fixes each tab's position, from Home at index 0 to Downloads at 4, and must match
     * the switch in getItem.
     */
    private static final String[] TITLES = {"Home", "Popular", "Categories", "Favorites", "Downloads"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.view_pager_main);
        // All tabs are built at once, so a tab's views exist before it is first made visible.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new PopularFragment();
                    case 2:
                        return new CategoriesFragment();
                    case 3:
                        return new FavoritesFragment();
                    case 4:
                        return new DownloadsFragment();
                    default:
                        return new HomeFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes TITLES directly, so the position must stay below getCount.
                return TITLES[position];
            }
        });
    }
}
