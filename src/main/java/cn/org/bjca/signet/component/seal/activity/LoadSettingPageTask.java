/*
 * Loads the bundled signSetting.html asset into the activity's webView; callers post it through
 * webView.post so the load runs on the UI thread after current work.
 */
package cn.org.bjca.signet.component.seal.activity;

final class LoadSettingPageTask implements Runnable {
    private SignetSealApiActivity activity;

    LoadSettingPageTask(SignetSealApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.webView.loadUrl("file:///android_asset/SignImgPages/signSetting.html");
    }
}
