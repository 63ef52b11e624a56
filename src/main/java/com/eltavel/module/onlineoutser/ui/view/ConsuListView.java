/*
 * The view callbacks of the office-status screen, with a loading indicator shown around its
 * requests.
 */
package com.eltavel.module.onlineoutser.ui.view;

import com.eltavel.module.onlineoutser.data.OfficesRes;

/**
 * A screen that shows the doctor's online/offline office status.
 */
public interface ConsuListView {
    void bindOfflineStatus(OfficesRes officesRes);

    void showLoading();

    void hideLoading();
}
