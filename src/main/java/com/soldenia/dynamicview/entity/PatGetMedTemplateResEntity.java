/*
 * A plain holder that the form widgets read. Only the title, keyword, titleType, isNull, value and
 * the BG fields have setters; every other field has only a getter. The widgets turn value into a
 * string with toString, so any Object type works as long as its text form is what the widget
 * expects.
 */
package com.soldenia.dynamicview.entity;

/**
 * One field of a hospital's dynamic medical-record form, as the template service sends it:
 * its title, the keyword its value is saved under, the kind of widget (titleType), whether it
 * must be filled (isNull == 1), the choices (titleTypeContent) and the value filled in.
 */
public class PatGetMedTemplateResEntity {
    private String id;
    private String titleContent;
    private String keywords;
    /**
     * TextInputView compares it with 3 to choose between one line and several.
     */
    private int inputType;
    /**
     * Picks the widget type in DynamicFactory and is the key findView matches on.
     */
    private int titleType;
    /**
     * The choice list for RadioChoiceView, split on commas or semicolons.
     */
    private String titleTypeContent;
    private int titleTypeLimit;
    private int servType;
    /**
     * 1 means required, so the mark is shown and dynamicVerifyInput checks the field; any other
     * number means optional.
     */
    private int isNull;
    private int isEdit;
    private int sort;
    private String hospitalId;
    private String deptId;
    /**
     * Used as the text hint when it is neither null nor empty.
     */
    private String patientHint;
    private int isShow;
    private int status;
    /**
     * Every widget uses its toString: the text for TextInputView, the choice to check for
     * RadioChoiceView, and the tags JSON for diagnosis fields.
     */
    private Object value;
    /** Diagnosis and main complaint handed over by the BG (baogong) flow, shown as the start values. */
    private String bgValue1;
    /**
     * Becomes the starting text of a TextInputView keyed mainSuit, but only when isBG is set and
     * value is null.
     */
    private String bgValue2;
    /**
     * Turns on the bgValue1 and bgValue2 fallbacks; it is false by default.
     */
    private boolean isBG;

    public String getId() {
        return id;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getInputType() {
        return inputType;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getTitleTypeContent() {
        return titleTypeContent;
    }

    public int getTitleTypeLimit() {
        return titleTypeLimit;
    }

    public int getIsNull() {
        return isNull;
    }

    public void setIsNull(int isNull) {
        this.isNull = isNull;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public int getSort() {
        return sort;
    }

    public String getPatientHint() {
        return patientHint;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getBgValue1() {
        return bgValue1;
    }

    public void setBgValue1(String bgValue1) {
        this.bgValue1 = bgValue1;
    }

    public String getBgValue2() {
        return bgValue2;
    }

    public void setBgValue2(String bgValue2) {
        this.bgValue2 = bgValue2;
    }

    public boolean isBG() {
        return isBG;
    }

    public void setBG(boolean BG) {
        isBG = BG;
    }
}
