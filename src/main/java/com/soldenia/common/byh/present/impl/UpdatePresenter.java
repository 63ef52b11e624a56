/*
 * Asks GlobalModule for the latest published version, compares it with the caller's versionCode
 * and hands the result to an update-library ICheckAgent as a Gson-serialised UpdateInfo. Two entry
 * points share this flow. checkUpdate is silent and drops the response when there is no entity or
 * the server marks it as not online. clickCheckUpdate is user-triggered: it toasts the same string
 * whenever nothing newer exists and flags the info as a manual check. Both read the entity from
 * getResult, not getData.
 */
package com.soldenia.common.byh.present.impl;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.UpdateEntity;
import com.soldenia.common.byh.module.IGlobalModule;
import com.soldenia.common.byh.module.impl.GlobalModule;
import com.soldenia.common.byh.present.IUpdatePresenter;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.libdata.R;

import ezy.boost.update.ICheckAgent;
import ezy.boost.update.UpdateInfo;

public class UpdatePresenter implements IUpdatePresenter {
    /**
     * Created with the presenter and reused by both checks.
     */
    IGlobalModule globalModule = new GlobalModule();

    @Override
    public void checkUpdate(final ICheckAgent iCheckAgent, final int versionCode) {
        globalModule.checkUpdate()
                .subscribe(new SampleObserver<ResponseBody<UpdateEntity>>() {
                    @Override
                    public void onNext(ResponseBody<UpdateEntity> responseBody) {
                        UpdateEntity updateEntity = responseBody.getResult();
                        UpdateInfo updateInfo = new UpdateInfo();

                        if (updateEntity == null) {
                            return;
                        }
                        if (updateEntity.getIsOnLine() == -1) { //非线上版本不需要检测更新
                            return;
                        }
                        // Only a strictly larger server versionCode fills in the info. For
                        // example, installed 5 and server 7 with isForceUpdate 1 gives isForce
                        // true and isIgnorable false, while any isForceUpdate value other than 1
                        // makes the update optional.
                        if (versionCode < updateEntity.getVersionCode()) {
                            updateInfo.hasUpdate = true;
                            updateInfo.isForce = 1 == updateEntity.getIsForceUpdate();
                            updateInfo.isIgnorable = 1 != updateEntity.getIsForceUpdate();
                            updateInfo.size = updateEntity.getFileSize();
                            updateInfo.versionCode = updateEntity.getVersionCode();
                            updateInfo.versionName = updateEntity.getVersionName();
                            updateInfo.updateContent = updateEntity.getVersionDesc();
                            updateInfo.url = updateEntity.getVersionAddress();
                            updateInfo.md5 = updateEntity.getMd5();
                        }
                        // Reached whenever neither early return is taken, so the agent also gets
                        // JSON, with nothing set here, when the installed version equals or
                        // exceeds the server's.
                        iCheckAgent.setInfo(new Gson().toJson(updateInfo));
                    }
                });
    }

    @Override
    public void clickCheckUpdate(final ICheckAgent iCheckAgent, final int versionCode) {
        globalModule.checkUpdate()
                .subscribe(new SampleObserver<ResponseBody<UpdateEntity>>() {
                    @Override
                    public void onNext(ResponseBody<UpdateEntity> responseBody) {
                        UpdateEntity updateEntity = responseBody.getResult();
                        UpdateInfo updateInfo = new UpdateInfo();

                        if (updateEntity == null) {
                            // With no entity the user is still told the app is current, using the
                            // same string as the version test below.
                            ToastUtils.showLong(StringsUtils.getString(R.string.commbyh_yijingshizuixinbanben));
                            return;
                        }
                        if (versionCode >= updateEntity.getVersionCode()) {    //说明应该为最新版本
                            ToastUtils.showLong(StringsUtils.getString(R.string.commbyh_yijingshizuixinbanben));
                            return;
                        }
                        if (versionCode < updateEntity.getVersionCode()) {
                            updateInfo.hasUpdate = true;
                            updateInfo.isForce = 1 == updateEntity.getIsForceUpdate();
                            updateInfo.isIgnorable = 1 != updateEntity.getIsForceUpdate();
                            updateInfo.size = updateEntity.getFileSize();
                            updateInfo.versionCode = updateEntity.getVersionCode();
                            updateInfo.versionName = updateEntity.getVersionName();
                            updateInfo.updateContent = updateEntity.getVersionDesc();
                            updateInfo.url = updateEntity.getVersionAddress();
                            updateInfo.md5 = updateEntity.getMd5();
                            // Marks this info as coming from a manual check; checkUpdate never
                            // sets this flag.
                            updateInfo.isClickCheckUpdate = true;
                        }
                        iCheckAgent.setInfo(new Gson().toJson(updateInfo));
                    }
                });
    }

}
