/*
 * Each call takes a Context along with the text the doctor typed.
 */
package com.soldenia.common.byh.present;

import android.content.Context;

/**
 * Changes of the doctor's name, profile and speciality, and the check of name and ID number.
 */
public interface IVerifyPresenter {
    void modifyUserName(Context context, String name);

    void modifyProfile(Context context, String content);

    void modifySpeciality(Context context, String speciality);

    /**
     * The name comes before the ID number here, the reverse of IUserModule.vertifyUserIdCard.
     */
    void verNameByIdcard(Context context, String eName, String eIdCard);
}
