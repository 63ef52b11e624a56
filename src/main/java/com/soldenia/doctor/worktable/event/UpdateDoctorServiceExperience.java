/*
 * Immutable event whose three values are fixed at construction. The PratisDataRes is kept as the
 * reference passed in, so a receiver that changes it changes the sender's object too. status and
 * checked travel as separate values.
 */
package com.soldenia.doctor.worktable.event;

import com.soldenia.doctor.worktable.entity.res.PratisDataRes;

/**
 * A practice-service switch was turned: the service, its new status (1 on, -1 off) and whether
 * the switch is checked.
 */
public class UpdateDoctorServiceExperience {
    private final PratisDataRes item;
    private final int status;
    private final boolean checked;

    public UpdateDoctorServiceExperience(PratisDataRes item, int status, boolean checked) {
        this.item = item;
        this.status = status;
        this.checked = checked;
    }

    public PratisDataRes getItem() {
        return item;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }
}
