/*
 * Offers four fixed titles in the shared pick list, with no request to the server.
 */
package com.soldenia.doctor.worktable.activity;

import android.content.Intent;

import java.util.Arrays;

/**
 * The title filter of the doctor picker: returns the title's name as "cityName" and its code as
 * "cityCode".
 */
public class OccupationActivity extends PickListActivity {
    private static final String[] TITLES = {"主任医师", "副主任医师", "主治医师", "医师"};

    @Override
    protected String title() {
        return "选择职称";
    }

    @Override
    protected void loadRows() {
        showRows(Arrays.asList(TITLES));
    }

    @Override
    protected void putResult(Intent data, int position) {
        data.putExtra("cityName", TITLES[position]);
        // The code is the row's position plus one: 主任医师 gives 1, and 医师 gives 4.
        data.putExtra("cityCode", position + 1);
    }
}
