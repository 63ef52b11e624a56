/*
 * Both entry points take a target account and nickname, and one opens the family variant.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 聊天界面启动Provider
 */
public interface ImChatPageProvider extends IProvider {
    void startImPage(String toAccount, String nikeName);
    void startFamilyImPage(String toAccount, String nikeName);
}
