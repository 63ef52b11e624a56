/*
 * Hands the image paths to ImageBoxAdapter with false as its second argument and adds no behaviour
 * of its own.
 */
package com.soldenia.doctor.worktable.adapter;

import com.soldenia.common.byh.adapter.ImageBoxAdapter;

import java.util.List;

/**
 * The photos of an expert's report in ReportDetailadapter: the image grid of ImageBoxAdapter,
 * read-only (no delete button), a tap opening the full-screen viewer.
 */
public class ImageAdapter extends ImageBoxAdapter {

    public ImageAdapter(List<String> data) {
        super(data, false);
    }
}
