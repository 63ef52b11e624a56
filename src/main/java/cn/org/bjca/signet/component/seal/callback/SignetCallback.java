/*
 * Two-step contract: jump starts the UI and onSignetResult receives its outcome.
 */
package cn.org.bjca.signet.component.seal.callback;

import cn.org.bjca.signet.component.seal.bean.SealResult;

/**
 * 签章功能的回调：jump 打开签章界面，结果经 onSignetResult 返回。
 */
public interface SignetCallback {
    void jump();

    void onSignetResult(SealResult sealResult);
}
