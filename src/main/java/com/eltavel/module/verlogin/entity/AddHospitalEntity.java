/*
 * Holds only the new hospital's name, set through its single setter.
 */
package com.eltavel.module.verlogin.entity;

/**
 * 新建医院
 */
public class AddHospitalEntity {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
