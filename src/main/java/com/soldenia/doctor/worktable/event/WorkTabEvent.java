package com.soldenia.doctor.worktable.event;

/**
 * Events of the doctor's profile pages.
 */
public class WorkTabEvent {
    /** The doctor's user data changed and is to be read again. */
    public static class UpdateUserInfo {
    }

    /** A profile change was saved. */
    public static class UpdateDataSuccess {
    }

    /** The personal information page is to show the stored data again. */
    public static class UpdatePersonInfo {
    }
}
