/*
 * Hosts the seal flow in a WebView and reports outcomes through the static sealCallback as a
 * SealResult before finishing. onCreate picks a mode from BUNDLE_REQ_CODE: 1 checks the camera
 * permission and launches CaptureSignActivity for result under 17, and 2 loads signSetting.html
 * and restores a passed image into it. The page talks back through transmit, exposed to JavaScript
 * as "signet"; CaptureSignActivity answers with result codes 18, 19 and 20 in onActivityResult.
 * sealCallback must be set before this activity starts, since every send method calls it.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.seal.bridge.JsBridge;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.widget.SealLayout;
import cn.org.bjca.signet.component.seal.callback.SignetCallback;
import cn.org.bjca.signet.component.seal.consts.SetSignImgConst;
import cn.org.bjca.signet.component.seal.utils.SealUtils;

public class SignetSealApiActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, JsBridge, SetSignImgConst {

    /**
     * Static, so it is shared by all instances and outlives the activity; each send method calls
     * onSignetResult on it and then finishes.
     */
    public static SignetCallback sealCallback;
    private ViewGroup container;
    private int requestCode;                            //请求码
    /**
     * Package-private so LoadSettingPageTask can load into it; assigned by findWebView.
     */
    WebView webView;
    private int pendingResult;
    private Bundle bundle;

    private String imageSource;
    private String signImage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findWebView takes the WebView from the direct children of this layout; initWebView and
        // addJavascriptInterface below need it to be non-null.
        container = new SealLayout(this);
        setContentView(container);
        findWebView(container);
        SealUtils.initWebView(webView);
        // Exposes transmit, marked JavascriptInterface, to page scripts under the name "signet".
        webView.addJavascriptInterface(this, "signet");
        Intent intent = getIntent();
        bundle = intent.getExtras();
        // getInt returns 0 when the key is absent, which matches no case, so no branch runs.
        requestCode = bundle.getInt("BUNDLE_REQ_CODE");
        switch (requestCode) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    // Request code 256 routes the user's answer to onRequestPermissionsResult.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        //没有权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                256);
                    } else {
                        startCaptureSign();
                    }
                } else {
                    startCaptureSign();
                }
                break;
            case 2:
                byte[] imageBytes = (byte[]) bundle.get("BUNDLE_IMG_SRC");
                // NO_WRAP keeps the string on one line, which matters because it is spliced into a
                // single-quoted JavaScript literal below; an empty byte array yields an empty
                // string and skips the restore.
                final String encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                boolean imgIsEmpty = encoded == null || encoded.isEmpty();
                if (!imgIsEmpty) {
                    //页面加载完成后，回调还原图片
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The client is installed before the load is posted, so this fires for
                            // that load; the URL check means only the settings page receives
                            // revertScreenCallBack.
                            if (url.equalsIgnoreCase("file:///android_asset/SignImgPages/signSetting.html")) {
                                webView.loadUrl("javascript:revertScreenCallBack('" + encoded + "')");
                            }
                        }
                    });
                }
                //加载端翻H5
                webView.post(new LoadSettingPageTask(this));
                break;
            //识别相关
            case 4:
                bundle.getString("BUNDLE_DISTINGUISH_CONTENET");
                break;
        }
    }

    /**
     * Scans only direct children; if several are WebViews the last one wins, and if none is,
     * webView stays null.
     */
    private void findWebView(ViewGroup container) {
        if (container != null) {
            // 遍历该布局的子控件
            for (int i = 0; i < container.getChildCount(); i++) {
                // 获得屏幕上的控件
                View child = container.getChildAt(i);
                if (child instanceof WebView) {
                    webView = (WebView) child;
                }
            }
        }
    }

    /**
     * Same permission flow as case 1 in onCreate: on API 23 and later it requests CAMERA under
     * code 256 when not granted, otherwise it opens CaptureSignActivity directly.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        256);
            } else {
                startCaptureSign();
            }
        } else {
            startCaptureSign();
        }
    }


    

    //Java与Js交互
    @Override
    @JavascriptInterface
    public void transmit(String name, String action, final String data) {
        // Actions compare ignoring case and name is not consulted; any other action is ignored.
        // Calls from page scripts arrive on a WebView background thread, not the UI thread.
        if (action.equalsIgnoreCase("updatepersonalseal")) {
            SealResult sealResult = new SealResult();
            // Strips the data-URL prefix so only the Base64 payload is passed on, e.g.
            // "data:image/png;base64,ABC" becomes "ABC".
            sealResult.setSignImageSrc(data.replaceAll("data:image/png;base64,", ""));
            sealResult.setErrCode("0x00000000");
            sealResult.setErrMsg("成功");
            sealCallback.onSignetResult(sealResult);
            finish();
        } else if (action.equalsIgnoreCase("showToast")) {
            Toast.makeText(this, data, Toast.LENGTH_LONG).show();
        } else if (action.equalsIgnoreCase("userCancel")) {
            sendCancelResult();
        }
    }

    //发送异常

    private void sendExceptionResult(String exceptionMsg) {
        // A null exceptionMsg is concatenated as the text "null".
        SealResult sealResult = new SealResult();
        sealResult.setSignImageSrc("");
        sealResult.setErrCode("0x12200000");
        sealResult.setErrMsg("异常 : " + exceptionMsg);
        sealCallback.onSignetResult(sealResult);
        finish();
    }

    //发送成功
    private void sendSuccessResult(String imageSource) {
        SealResult sealResult = new SealResult();
        sealResult.setSignImageSrc(imageSource);
        sealResult.setErrCode("0x00000000");
        sealResult.setErrMsg("成功");
        sealCallback.onSignetResult(sealResult);
        finish();
    }

    //发送用户取消

    private void sendCancelResult() {
        // "0x11000001" is the code that SignImageCallBack and SignImageStringCallBack turn into
        // what -2.
        SealResult sealResult = new SealResult();
        sealResult.setSignImageSrc("");
        sealResult.setErrCode("0x11000001");
        sealResult.setErrMsg("用户取消操作");
        sealCallback.onSignetResult(sealResult);
        finish();
    }

    //发送权限拒绝

    private void sendPermissionDeniedResult() {
        // Unlike the other send methods it never sets signImageSrc, so the image source keeps
        // whatever default SealResult gives it.
        SealResult sealResult = new SealResult();
        sealResult.setErrCode("0x12200000");
        sealResult.setErrMsg("为正确使用功能,请开启相机权限");
        sealCallback.onSignetResult(sealResult);
        finish();
    }

    //开启签名页面

    private void startCaptureSign() {
        // Request code 17 is what onActivityResult matches to read CaptureSignActivity's result
        // codes.
        Intent intent = new Intent();
        intent.setClass(this, CaptureSignActivity.class);
        startActivityForResult(intent, 17);
    }

    //开启签名设置页面


    private void loadSignSettingPage() {
        // Same posted load that onCreate uses for mode 2.
        webView.post(new LoadSettingPageTask(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //相机权限，发送成功或者失败回调
        if (requestCode == 256) {
            // Rechecks CAMERA whenever a result arrives under 256, then either opens the capture
            // screen or reports denial.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCaptureSign();
            } else {
                sendPermissionDeniedResult();
            }
        }

        if (requestCode == 17) {
            // Codes come from CaptureSignActivity's listeners: 19 from CancelClickListener, 18
            // with BUNDLE_KEY_SIGN_IMAGE from SaveSignClickListener, 20 from
            // OpenCameraClickListener on camera failure.
            switch (resultCode) {
                case 19:
                    sendCancelResult();
                    break;
                case 18:
                    // Builds the same success result as sendSuccessResult, here with the Base64
                    // PNG from SaveSignClickListener.
                    String signImage = data.getStringExtra("BUNDLE_KEY_SIGN_IMAGE");
                    SealResult sealResult = new SealResult();
                    sealResult.setSignImageSrc(signImage);
                    sealResult.setErrCode("0x00000000");
                    sealResult.setErrMsg("成功");
                    sealCallback.onSignetResult(sealResult);
                    finish();
                    break;
                case 20:
                    sendPermissionDeniedResult();
                    break;
                default:
                    // Any other code sends an exception result only when an Intent came back; with
                    // null data nothing is sent and this activity stays open.
                    if (data != null) {
                        String exceptionMsg = data.getStringExtra("BUNDLE_KEY_EXCEPTION_MSG");
                        sendExceptionResult(exceptionMsg);
                    }
                    break;
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 256:
                // An empty grantResults counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCaptureSign();
                } else {
                    sendPermissionDeniedResult();
                }
                break;
            default:
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press reports a user cancel, which finishes the activity, and the key is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendCancelResult();
        }
        return super.onKeyDown(keyCode, event);
    }


}
