/*
 * Pairs one page of ContentDataBean rows with total, a primitive int that reads 0 when absent.
 * content may be null, and total is not derived from its size.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.List;

/**
 * One page of the doctor's prescriptions.
 */
public class EleRecipeListResEntity {
    private List<ContentDataBean> content;
    private int total;

    public List<ContentDataBean> getContent() {
        return content;
    }

    public void setContent(List<ContentDataBean> content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
