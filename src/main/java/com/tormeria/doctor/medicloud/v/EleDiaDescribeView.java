package com.tormeria.doctor.medicloud.v;

import com.soldenia.common.base.mvp.IBaseProgressView;

/**
 * The diagnosis description screen; it asks nothing of the backend.
 */
public interface EleDiaDescribeView extends IBaseProgressView {
}
