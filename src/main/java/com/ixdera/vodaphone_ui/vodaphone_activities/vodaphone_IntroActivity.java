/*
 * Runs a seven-page intro slider and then hands off to the next screen. Leaving happens in three
 * ways: tapping the last page, pressing NEXT while it reads DONE, or pressing SKIP on any page.
 * Each way runs the same routing. On API 23 and above, the user goes to the tap-to-start screen
 * only if storage read, storage write and contacts are all granted, and to the permission screen
 * otherwise; older devices always go to tap-to-start. The page-change listener keeps the NEXT/DONE
 * label in step with the current page.
 */
package com.ixdera.vodaphone_ui.vodaphone_activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixdera.adapter.SlidePagerAdapter;
import com.ixdera.util.Preferences;
import com.ixdera.vodaphone_local_ad.vodaphone_TapToStartActivity;
import com.ixdera.vodaphone_ui.view.ClickableViewPager;
import com.ixdera.vodaphone_ui.view.IntroPageTransformer;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import vodaphonemusics.callertuness.setvodatunes.R;

public class vodaphone_IntroActivity extends AppCompatActivity {

    private ViewPagerIndicator pageIndicator;

    private LinearLayout nextLayout;
    private LinearLayout skipLayout;

    private ClickableViewPager viewPager;

    private SlidePagerAdapter pagerAdapter;

    /**
     * Page count and every last-page test derive from this list's size. With 7 entries the last
     * index is 6, so adding or removing an entry moves where DONE appears, where NEXT leaves and
     * which page a tap leaves from.
     */
    private List<Integer> pageNumbers = new ArrayList<>();

    private TextView nextDoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        Preferences preferences = new Preferences(getApplicationContext());


        // The list is filled before the adapter is built at the adapter line and is handed to it
        // as is. The adapter and the last-page tests in the listeners therefore read the same
        // seven entries.
        pageNumbers.add(1);
        pageNumbers.add(2);
        pageNumbers.add(3);
        pageNumbers.add(4);
        pageNumbers.add(5);
        pageNumbers.add(6);
        pageNumbers.add(7);


        // The listener below sets this label only when a page is selected, so the text on the
        // first page comes from the layout.
        nextDoneText = findViewById(R.id.text_view_next_done);
        nextLayout = findViewById(R.id.linear_layout_next);
        skipLayout = findViewById(R.id.linear_layout_skip);

        pageIndicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager_slide);

        RelativeLayout relativeLayout = findViewById(R.id.relative_layout_slide);

        pagerAdapter = new SlidePagerAdapter(getApplicationContext(), pageNumbers);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps one page on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(1);

        // Passing false keeps the normal drawing order while the transformer animates each page.
        viewPager.setPageTransformer(false, new IntroPageTransformer(vodaphone_IntroActivity.this));

        viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on index 0 to 5 moves forward by one; for example, a tap on index 3 shows
                // index 4. Only a tap on index 6, the last of seven, leaves the intro.
                if (position < pageNumbers.size() - 1) {
                    viewPager.setCurrentItem(position + 1);
                } else {

                    // Below API 23 these permissions are granted at install time, so no runtime
                    // check is made and the user goes straight to tap-to-start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // All three checks must pass. If even one permission is missing, the user
                        // is sent to the permission screen instead.
                        if (ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                            Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_TapToStartActivity.class);
                            startActivity(mainIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            // finish() takes the intro off the back stack, so Back from the next
                            // screen does not return here. The transition override follows
                            // startActivity so that it applies to this switch.
                            finish();

                        } else {
                            Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_PermissionActivity.class);
                            startActivity(mainIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    } else {
                        Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_TapToStartActivity.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }

            }
        });


        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEXT advances one page; only on the last page, index 6, where it reads DONE, does
                // it leave.
                if (viewPager.getCurrentItem() + 1 < pageNumbers.size())
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                else {

                    // This routing copies the tap handler and the SKIP handler word for word. Any
                    // change to the permissions checked or to the target screens must be made in
                    // all three places.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                            Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_TapToStartActivity.class);
                            startActivity(mainIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();

                        } else {
                            Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_PermissionActivity.class);
                            startActivity(mainIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            finish();
                        }
                    } else {
                        Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_TapToStartActivity.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }

                }
            }
        });


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With seven pages, only position 6 gives 6 + 1 == 7 and shows DONE. Swiping back
                // to position 5 restores NEXT, so the label always matches what the NEXT handler
                // will do.
                if (position + 1 == pageNumbers.size())
                    nextDoneText.setText("DONE");
                else
                    nextDoneText.setText("NEXT");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // SKIP ignores the current page and applies the same permission routing at once, even from
        // the first page.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(vodaphone_IntroActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                        Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_TapToStartActivity.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();

                    } else {
                        Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_PermissionActivity.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                } else {
                    Intent mainIntent = new Intent(vodaphone_IntroActivity.this, vodaphone_TapToStartActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }

            }

        });


        // With clipping off, the pager draws neighbouring pages into its padding area as well as
        // its content area.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);

        // The indicator is linked last, after the adapter, transformer and listeners are set on
        // the pager.
        pageIndicator.setupWithViewPager(viewPager);
    }
}
