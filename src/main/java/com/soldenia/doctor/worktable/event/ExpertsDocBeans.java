/*
 * Immutable event. The constructor keeps the ContentBean reference and the getter returns that
 * same object, so receivers see the picker's own instance.
 */
package com.soldenia.doctor.worktable.event;

import com.soldenia.common.byh.entity.response.ContentBean;

/** A doctor ticked or unticked in the consultation-doctor picker. */
public class ExpertsDocBeans {
    private final ContentBean personInfoBody;

    public ExpertsDocBeans(ContentBean personInfoBody) {
        this.personInfoBody = personInfoBody;
    }

    public ContentBean getPersonInfoBody() {
        return personInfoBody;
    }
}
