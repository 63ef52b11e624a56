/*
 * Shows a full-screen camera scanning screen and reports the outcome through the static
 * resultCallback as a QrResultBean holding an error code, a message and, on success, the decoded
 * text. onCreate builds the layout in code and confirms camera permission: a runtime request on
 * API 23+, or a trial open of the camera on older versions. Once permission is confirmed it
 * initialises the camera manager. onResume opens the camera as soon as the preview surface exists,
 * either directly or later from surfaceCreated, and onPause stops the scan handler and closes the
 * camera again. A separate path decodes a picked image: decodeImage runs maxAttempts background
 * decodes that each post a message to the handler, which counts them and reports the first success
 * or, if every attempt fails, an error. Cancel, the back key and permission failures each report
 * their own code and finish the activity.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.qr.decode.DecodeResultListener;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.scan.ScanHandlerProvider;
import cn.org.bjca.signet.component.qr.scan.InactivityTimer;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.qr.util.UriBitmapLoader;
import cn.org.bjca.signet.component.qr.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;
import java.util.Vector;

public class QRScanActivity  extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,
        SurfaceHolder.Callback,
        DecodeResultListener,
        ScanHandlerProvider {

    /**
     * One result bean is shared by every reporting path and filled in place before each callback,
     * so a field set by an earlier report stays on it unless it is overwritten.
     */
    private         QrResultBean resultBean   = new QrResultBean();
    /**
     * Static and called without a null check by every reporting path, so it has to be assigned
     * before this activity reports anything; it is shared by all instances.
     */
    public  static  QrBaseCallBack resultCallback;
    private         Context                    context            = this;
    private         String[]                   PERMISSIONS        = {Manifest.permission.CAMERA};
    /**
     * Set by the first successful decode message, so later successes and the final failure report
     * are suppressed.
     */
    private         boolean resultPosted = false;
    /**
     * Counts decode messages from decodeImage, starting at 1 so that it equals maxAttempts + 1
     * exactly when the last of maxAttempts messages has arrived.
     */
    private int decodeCount = 1;
    /**
     * Number of decodeImage calls made per picked image; each call passes its attempt index, 1
     * through maxAttempts, to the bitmap loader.
     */
    private int maxAttempts = 10;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity, and the decode worker threads hand their results to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            //每收到一次解码结果计数一次：首个成功结果回调成功，全部尝试结束仍未成功则回调异常
            decodeCount = decodeCount + 1;
            // what == 0 carries the decoded text in obj; a what of 1 means failure and only
            // advances the counter.
            if (msg.what == 0 && resultPosted == false) {
                resultPosted = true;
                resultBean.setErrCode("0x00000000");
                resultBean.setErrMsg("成功");
                resultBean.setQrCode((String)msg.obj);
                resultCallback.onQrResult(resultBean);
            }
            // Example with maxAttempts 10: ten failure messages take decodeCount from 1 to 11,
            // which equals 10 + 1, so the unrecognisable-image error is reported; if any message
            // was a success, resultPosted blocks this report.
            if (decodeCount == maxAttempts + 1 && resultPosted == false){
                resultBean.setErrCode("0x12200000");
                resultBean.setErrMsg("异常 : " + "此图片无法识别");
                resultCallback.onQrResult(resultBean);
            }
        }

    };

    private static final long    VIBRATE_DURATION  = 200L;
    private static final float   BEEP_VOLUME       = 0.10f;
    /**
     * IDs are given to the generated views because the screen is built in code, not from an XML
     * layout.
     */
    private static final int     SURFACE_VIEW_ID   = 1;
    private static final int     VIEWFINDER_VIEW_ID   =2;

    private  FrameLayout rootLayout;
    private  SurfaceView         surfaceView;
    /**
     * True while the preview surface exists, so onResume can open the camera at once instead of
     * waiting for surfaceCreated.
     */
    private  boolean             hasSurface;
    private  InactivityTimer     inactivityTimer;
    private  MediaPlayer         mediaPlayer;
    private  boolean             playBeep;
    private  boolean             vibrate;
    private  Vector<BarcodeFormat> decodeFormats;
    private  String             characterSet;
    private  ViewfinderView     viewfinderView;
    /**
     * Created in initCamera and set to null in onPause, so a new one is built on every resume.
     */
    private  ScanHandler captureHandler;

    /**
     * 该方法构造界面中各个元素的布局，如字体、大小、颜色、位置等等
     */
    private View createContentView(String tips) {
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView = new SurfaceView(this);
        // The preview and the viewfinder share one WRAP_CONTENT params object and stack in the
        // FrameLayout in the order they are added, with later children drawn on top.
        FrameLayout.LayoutParams scanParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        surfaceView.setId(SURFACE_VIEW_ID);
        rootLayout.addView(surfaceView, scanParams);

        viewfinderView = new ViewfinderView(this, null);
        viewfinderView.setId(VIEWFINDER_VIEW_ID);
        rootLayout.addView(viewfinderView, scanParams);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // The title bar is 8% of the screen height. On a 1080x1920 display that is 153 px, with a
        // 43 px left spacer (4%) and a 108 px cancel button (10%).
        int titleBarHeight = (int)(screenHeight*0.08);

        FrameLayout titleLayout = new FrameLayout(this);
        titleLayout.setBackgroundColor(0x99000000);
        LinearLayout lLayout = new LinearLayout(this);
        lLayout.setOrientation(0);
        lLayout.setGravity(Gravity.CENTER);

        // 取消按钮的父容器

        TextView dummy_left = new TextView(this);
        int dummy_left_width = (int) (screenWidth*0.04);
        lLayout.addView(dummy_left, new LinearLayout.LayoutParams(dummy_left_width, titleBarHeight));

        final TextView cancelButton = new TextView(this);

        cancelButton.setText("取消");

        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelButton.setGravity(Gravity.CENTER);

        // Clicking behaves the same as the back key: it reports a user cancel and finishes.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelScan();
            }

        });

        // 标题栏右侧的容器

        LinearLayout subLLayout = new LinearLayout(this);
        subLLayout.setOrientation(0);
        subLLayout.setGravity(Gravity.RIGHT);

        TextView left_txt = new TextView(this);
        left_txt.setTextColor(Color.WHITE);
        left_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        left_txt.setGravity(Gravity.CENTER);

        TextView dummy_left2 = new TextView(this);
        int dummy_left2_width = (int)(screenWidth*0.1);
        subLLayout.addView(left_txt, new LinearLayout.LayoutParams(dummy_left2_width, titleBarHeight));
        subLLayout.addView(dummy_left2, new LinearLayout.LayoutParams(dummy_left_width, titleBarHeight));

        lLayout.addView(cancelButton, new LinearLayout.LayoutParams(dummy_left2_width, titleBarHeight));

        // The cancel group gets 14% of the width, which is the 4% spacer plus the 10% button.
        titleLayout.addView(lLayout, new LinearLayout.LayoutParams((int)(screenWidth*0.14),titleBarHeight));
        LinearLayout texLayout = new LinearLayout(this);
        texLayout.setOrientation(0);
        texLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(this);

        textView.setText("扫描二维码");

        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setGravity(Gravity.CENTER);

        texLayout.addView(textView, new LinearLayout.LayoutParams(screenWidth, titleBarHeight));
        // The centred title spans the full bar width, and the right-hand group added after it is
        // drawn over it.
        titleLayout.addView(texLayout, new FrameLayout.LayoutParams(screenWidth, titleBarHeight));

        titleLayout.addView(subLLayout, new LinearLayout.LayoutParams(screenWidth, titleBarHeight));
        rootLayout.addView(titleLayout, new FrameLayout.LayoutParams(screenWidth, titleBarHeight));

        LinearLayout txtLayout = new LinearLayout(this);
        txtLayout.setOrientation(1);

        txtLayout.setGravity(Gravity.CENTER);

        int dw = wm.getDefaultDisplay().getWidth();
        int dh = wm.getDefaultDisplay().getHeight();

        //提示文本，位于此布局的头部
        TextView topText;
        // The top 40% of the screen holds the caller's tips. With no tips, an empty view of the
        // same height is added so the fixed hint below still starts at 40%.
        if(!TextUtils.isEmpty(tips)) {
            topText = new TextView(this);

            topText.setText(tips);

            topText.setTextColor(Color.WHITE);
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            topText.setGravity(Gravity.CENTER);
            int dummy_left3_height = (int)(dh*0.4);
            txtLayout.addView(topText, new LinearLayout.LayoutParams(dw, dummy_left3_height));
        } else {
            topText = new TextView(this);
            int dummy_left3_height = (int)(dh*0.4);

            txtLayout.addView(topText, new LinearLayout.LayoutParams(dw, dummy_left3_height));
        }

        //固定提示：请将二维码放入框内
        TextView snText = new TextView(this);

        snText.setText("请将二维码放入框内");

        snText.setTextColor(Color.WHITE);
        snText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        snText.setGravity(Gravity.CENTER);
        // The fixed hint takes the remaining 60% of the height, for example 1152 px of a 1920 px
        // screen, and is centred vertically in it.
        int dummy_left3_height_sn = (int)(dh*0.6);
        txtLayout.addView(snText, new LinearLayout.LayoutParams(dw, dummy_left3_height_sn));

        rootLayout.addView(txtLayout, new FrameLayout.LayoutParams(dw, dh));
        return rootLayout;
    }

    /**
     * 相机或本地图片被选择/触发之后的事件
     */
    private void decodeImageFromIntent(Intent intent) {
        // The activity is finished before decoding starts; the decode threads and the handler
        // still report to resultCallback afterwards.
        this.finish();
        final Uri uriSource = intent.getData();
        //图片交由子线程来处理
        QRScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts maxAttempts decodes. Each call spawns its own thread, so results can
                // reach the handler in any order.
                for (int i = 1; i <= maxAttempts; i++) {
                    QRScanActivity.this.decodeImage(uriSource,i);
                }
            }
        });
    }

    /**
     * Opens the camera driver on the given surface, then builds the scan handler if none exists.
     * An exception from openDriver is printed and not rethrown, so the handler is created in that
     * case too.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get(context).openDriver(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (captureHandler == null) {
            captureHandler = new ScanHandler(this, decodeFormats, characterSet,resultBean);
        }
    }

    /**
     * Reports the generic error code with the message appended, then closes the screen.
     */
    private void finishWithError(String message){
        resultBean.setErrCode("0x12200000");
        resultBean.setErrMsg("异常 : " + message);
        resultCallback.onQrResult(resultBean);
        finish() ;
    }

    /**
     * Initialises CameraManager with this context and starts the inactivity timer that onDestroy
     * later shuts down; it is called only once permission is known to be granted.
     */
    private void startCamera(){
        CameraManager.init(context);
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode,
                                    Intent data) {
        // Request code 256 matches the camera permission request in onCreate. Permission is
        // checked again here, and the camera is set up if it is now granted.
        if(_requestCode == 256) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                finishWithError("未开启摄像头权限");
            }else{
                startCamera();
            }
        }

        // Request code 512 is the image picker opened by openImagePicker; a successful pick goes
        // on to image decoding.
        if (_resultCode == RESULT_OK) {
            if (_requestCode == 512) {
                decodeImageFromIntent(data);
                return;
            }
        } else if (_resultCode == RESULT_CANCELED) {
            resultBean.setErrCode("0x11000001");
            resultBean.setErrMsg("用户取消操作");
            resultCallback.onQrResult(resultBean);
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("QR", "onCreate");
        // Has to come before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String tips = intent.getStringExtra("tips");
        View view = createContentView(tips);
        setContentView(view);

        // From API 23 onwards camera permission is granted at runtime. If it is missing,
        // startCamera waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果没有权限，则重新请求权限，否则就直接进入软件
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                try {
                    ActivityCompat.requestPermissions(this,
                            new String[]{ Manifest.permission.CAMERA },
                            256);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                //执行启动相机杂项模块
                startCamera();
            }


        }else{
            // Before API 23 permission is probed by actually opening the camera; a failure reports
            // a permission error and skips startCamera.
            if (!isCameraAvailable()){
                reportCameraPermissionDenied();
                return;
            }
            //执行启动相机杂项模块
            startCamera();
        }
    }

    @Override
    public void onDestroy() {
        // inactivityTimer exists only after startCamera, which never runs if permission was
        // refused.
        if (inactivityTimer!=null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
        Log.d("QR", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and reported as a user cancel, not passed to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelScan();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scan handler is stopped and dropped before the driver is closed; setting it to null
        // makes initCamera build a new one on the next resume.
        if (captureHandler!=null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        if(CameraManager.get(context)!=null) {
            CameraManager.get(context).closeDriver();
        }
        Log.d("QR", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if(requestCode == 256) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startCamera();
            }else{
                finishWithError("未开启摄像头权限");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d("QR", "onResume");
        // A landscape request is switched to portrait before the camera is set up.
        if (this.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface already exists the camera opens now and any exception ends the screen
        // with an error; otherwise opening is deferred to surfaceCreated.
        if (hasSurface) {
            try {
                initCamera(surfaceHolder);
            } catch (Exception e) {
                hasSurface=false;
                finishWithError(e.getMessage());
                return;
            }
        } else {
            // 如果SurfaceView已经渲染完毕，会回调surfaceCreated，在surfaceCreated中调用initCamera()
            surfaceHolder.addCallback(this);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent and vibrate modes leave playBeep
        // false.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("QR", "onStop");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded by hasSurface so a repeated callback does not open the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            try {
                initCamera(holder);
            } catch (Exception e) {
                finishWithError(e.getMessage());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated again.
        hasSurface = false;
    }

    @Override
    public Handler getHandler() {
        // Returns null between onPause and the next initCamera.
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is created once. If setup throws, mediaPlayer stays null and
        // playBeepAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            try {
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Exception e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Opens the system content picker for any image type; its result comes back to
     * onActivityResult under request code 512.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,512);
    }

    private void cancelScan(){
        resultBean.setErrCode("0x11000001");
        resultBean.setErrMsg("用户取消操作");
        resultCallback.onQrResult(resultBean);
        finish();
    }

    /**
     * Used on pre-23 devices when the trial camera open in isCameraAvailable fails.
     */
    private void reportCameraPermissionDenied(){
        resultBean.setErrCode("0x12200001");
        resultBean.setErrMsg("未开启相机权限");
        resultCallback.onQrResult(resultBean);
        finish() ;
    }

    // 在子线程中按第 attempt 次的方式加载图片并解码，结果交给 handler
    public void decodeImage(final Uri URI, final int attempt){
        // A null URI returns without sending a message, so that call never advances the handler's
        // counter.
        if (URI == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //prepare work
                Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
                // The attempt index is passed to the loader, which decides how the bitmap is
                // loaded on that pass; a null bitmap is reported as a failure.
                Bitmap bmpTmp = UriBitmapLoader.loadBitmap(context, URI, attempt);
                Message p;
                if(bmpTmp != null) {
                    //to bitmap
                    int sourceWidth = bmpTmp.getWidth();
                    int sourceHeight = bmpTmp.getHeight();
                    // ARGB pixels are copied row by row; for example, a 400x300 bitmap gives
                    // 120000 ints, which RGBLuminanceSource converts to luminance.
                    int[] pixels = new int[sourceWidth * sourceHeight];
                    bmpTmp.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
                    //to bitmap source
                    RGBLuminanceSource source = new RGBLuminanceSource(sourceWidth, sourceHeight, pixels);
                    //to binary bitmap
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    QRCodeReader reader = new QRCodeReader();
                    try {
                        //get result and return
                        Result result = reader.decode(binaryBitmap, hints);
                        Message m = new Message();
                        m.what = 0;
                        m.obj = result.getText();
                        // A success sends what 0 with the text and returns, so the failure message
                        // below is not also sent.
                        handler.sendMessage(m);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        p = new Message();
                    }
                }else{
                    p = new Message();
                }
                // Both a null bitmap and a decode exception send what 1, which the handler only
                // counts.
                p.what = 1;
                handler.sendMessage(p);
            }
        }).start();
    }

    /**
     * Probes the camera by opening it and writing its own parameters back. Any exception marks it
     * as unavailable. The camera is released in both cases so the scan can open it later.
     */
    public boolean isCameraAvailable() {
        Camera camera = null;
        Camera.Parameters mParameters;
        boolean canUse = true;
        try {
            camera = Camera.open(); // 打开摄像头
            mParameters = camera.getParameters(); // 获取各项参数
            camera.setParameters(mParameters); // 判断摄像头是否可用
        } catch (Exception e) {
            // 摄像头不可用
            canUse = false;
        }
        if (camera != null) {
            try {
                camera.release(); // 释放摄像头
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
        }

    };

    @Override
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        // Resets the inactivity timer and gives beep and vibration feedback; this method does not
        // pass the decoded result to resultCallback.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
    }
}
