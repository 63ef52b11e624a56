/*
 * Plain holder of the check's verdict. checkFlag is a string, so the flags are matched as the text
 * "0", "1" or "2", not as numbers.
 */
package com.tormeria.doctor.medicloud.entity.req;

import java.util.List;

/**
 * Answer of ycCheckPrescription: checkFlag "0" fits, "1" does not (the doctor may go on), "2"
 * does not (the doctor must change it); checkMsg lists the findings.
 */
public class YCHLYYModel {
    private String checkFlag;
    /**
     * Stays null until it is set; one string per finding.
     */
    private List<String> checkMsg;

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public List<String> getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(List<String> checkMsg) {
        this.checkMsg = checkMsg;
    }
}
