/*
 * Pages through the guide strings in a ViewPager whose adapter builds one text view per page. The
 * enter button shows only on the last page; tapping it records that the guide was seen, opens
 * MainActivity and closes this screen.
 */
package com.soldenia.doctor.ui.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.R;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.utils.SkipUtil;

/**
 * The guide pages of a first start. Leaving them sets init/isFirst to false, so the next start
 * goes past them, and opens MainActivity.
 */
public class GuidePagesActivity extends NewBaseActivity {
    /**
     * One page per entry; the last index decides where the enter button appears, so adding a
     * string moves it.
     */
    private static final int[] PAGES = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_guide_pages;
    }

    @Override
    public void start() {
        ViewPager pager = findViewById(R.id.guideViewPager);
        View enter = findViewById(R.id.guideEnter);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so the key and the view are the
                // same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_guide_page, container, false);
                page.setText(PAGES[position]);
                // The pager does not add the page itself; without this line the page stays blank.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button. The first page shown does not
                // fire this callback, so the button's starting visibility comes from the layout.
                enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(v -> {
            // apply writes in the background, so the flag may not yet be on disk when MainActivity
            // starts.
            getSharedPreferences("init", MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
            SkipUtil.skipActivity(this, MainActivity.class, true);
        });
    }
}
