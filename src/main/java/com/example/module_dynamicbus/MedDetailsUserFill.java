package com.example.module_dynamicbus;

/**
 * One entry of a dynamic medical record as the patient filled it in.
 */
public class MedDetailsUserFill {
}
