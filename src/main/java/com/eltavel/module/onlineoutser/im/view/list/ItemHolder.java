package com.eltavel.module.onlineoutser.im.view.list;

import android.view.View;

/**
 * Message 内容显示区域接口
 */
public interface ItemHolder {
    /**
     * 获取消息内容显示View
     */
    View getView();
}
