/*
 * Row classes implement this so that one list can hold mixed rows.
 */
package com.tormeria.doctor.medicloud.entity;

/**
 * A row of a list with several row kinds: getType picks the row's layout.
 */
public interface MultiBaseType {
    /**
     * Rows that return the same code share one layout.
     */
    int getType();
}
