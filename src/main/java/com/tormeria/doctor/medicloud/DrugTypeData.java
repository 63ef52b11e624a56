/*
 * A plain Serializable holder that one screen puts under the Intent extra DRUG_TYPE and another
 * reads back. A fresh instance has type 0 and all three strings null.
 */
package com.tormeria.doctor.medicloud;

import java.io.Serializable;

/**
 * The kind of drugs a prescription is opened for: type (1 to 4 for drugs, more for checks and
 * tests), its name, the pharmacy (storeId) and where the order comes from (drugFrom). Passed
 * between the screens as an Intent extra; type is also read as a field.
 */
public class DrugTypeData implements Serializable {
    /**
     * No range is checked here, so any int is stored as given.
     */
    public int type;
    private String typeName;
    private String storeId;
    private String drugFrom;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getDrugFrom() {
        return drugFrom;
    }

    public void setDrugFrom(String drugFrom) {
        this.drugFrom = drugFrom;
    }
}
