/*
 * Each sex carries a drawable resource id, which getResId returns for setting the avatar image.
 */
package com.eltavel.module.onlineoutser.db;

import com.eltavel.module.onlineoutser.R;

/** The patient's sex, with the avatar shown for it. */
public enum People {
    Male(R.drawable.ic_people_male),
    Female(R.drawable.ic_people_female);

    private final int avatar;

    People(int avatar) {
        this.avatar = avatar;
    }

    public int getResId() {
        return avatar;
    }
}
