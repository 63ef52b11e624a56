/*
 * Lets a screen learn the new record's id once it is added.
 */
package com.eltavel.module.verlogin.view;

public interface AddHospitalView {
    /** The id of the hospital or department just created. */
    void addHosOk(String newId);
}
