/*
 * Full-screen image viewer built on NewBaseActivity. start() reads the intent extras and fills a
 * ViewPager from an inline PagerAdapter that makes one ImageView per page. It keeps the counter
 * vImageIndex in step through onPageSelected and showIndex().
 */
package com.soldenia.common.byh.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soldenia.common.Pretty;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.doctor.libdata.R;

import java.util.ArrayList;

/**
 * 多图查看: the images of the extra "images" full screen, one page each, opened at the extra
 * "position"; the counter shows which one of how many. A tap on an image closes the viewer.
 */
public class MulitImageShowActivity extends NewBaseActivity {
    private ArrayList<String> images;
    private TextView vIndex;

    @Override
    public int getContentLayoutId() {
        return R.layout.commbyh_mulit_image_show_activity;
    }

    @Override
    public void start() {
        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so the pager shows no pages and the counter stays
        // blank.
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        vIndex = findViewById(R.id.vImageIndex);
        ViewPager pager = findViewById(R.id.vImagePager);
        // Pages are built in instantiateItem and removed in destroyItem. The page object is the
        // ImageView itself, hence the identity test in isViewFromObject.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Pretty.create().loadImage(images.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start is ignored and the pager stays on the first image: position 5 with
        // 3 images shows 1/3.
        if (position >= 0 && position < images.size()) {
            pager.setCurrentItem(position, false);
        }
        // Sets the counter for the opening page directly, e.g. 3 images opened at 1 show 2/3.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // One-based: page 0 of 3 reads 1/3.
        vIndex.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
