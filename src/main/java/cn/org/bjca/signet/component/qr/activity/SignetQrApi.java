/*
 * Connects the QR scan to an Android Handler. Each variant wraps a QrBaseCallBack, with or without
 * a tip, and passes it to useQrFunc, which calls jump() on it. When the scan reports, onQrResult
 * turns the QrResultBean into a Message for the caller's handler. That Message holds either a
 * status in what plus the QR text or error code, or a JSONObject with all three result fields.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;

import org.json.JSONObject;

public class SignetQrApi {

    /**
     * Starts the flow by calling the callback's jump(); the result arrives later through its
     * onQrResult.
     */
    public static final void useQrFunc(final QrBaseCallBack _callback) {
        _callback.jump();
    }

    private final void useQrFuncInvoke(final Context _context, final Handler _handler) {
        useQrFunc(new QrBaseCallBack(_context) {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                Message msg = Message.obtain();
                // Success is recognised by the code 0x00000000, compared case-insensitively, and
                // errCode must be non-null or this line throws. Success gives what 1 with the
                // text; any other code gives what -1 with the code as obj.
                if (qrResultBean.getErrCode().equalsIgnoreCase("0x00000000")) {
                    msg.what = 1 ;
                    msg.obj = qrResultBean.getQrCode();
                }else {
                    msg.what = -1 ;
                    msg.obj = qrResultBean.getErrCode();
                }
                _handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same mapping as the variant above, except the tip is passed to the callback.
     */
    private final void useQrFuncInvoke(final Context _context, final String _tip, final Handler _handler) {
        useQrFunc(new QrBaseCallBack(_context,_tip) {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                Message msg = Message.obtain();
                if (qrResultBean.getErrCode().equalsIgnoreCase("0x00000000")){
                    msg.what = 1 ;
                    msg.obj = qrResultBean.getQrCode();
                }else {
                    msg.what = -1 ;
                    msg.obj = qrResultBean.getErrCode();
                }
                _handler.sendMessage(msg);
            }
        });
    }

    private final void userQrFuncFrameWorkInvoke(final Context _context, final Handler _handler) {
        useQrFunc(new QrBaseCallBack(_context) {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                Message msg = Message.obtain();
                // what stays 0 from Message.obtain, so receivers tell success apart by the errCode
                // inside the JSON.
                JSONObject jsonObject = new JSONObject() ;
                try {
                    jsonObject.put("errCode", qrResultBean.getErrCode());
                    jsonObject.put("errMsg", qrResultBean.getErrMsg());
                    jsonObject.put("qrCode", qrResultBean.getQrCode());
                    msg.obj = jsonObject ;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    // If building the JSON throws, the same object is refilled with error code
                    // 0x12200000 and the exception message, keeping the same three keys.
                    try {
                        jsonObject.put("errCode", "0x12200000");
                        jsonObject.put("errMsg", e.getMessage());
                        jsonObject.put("qrCode", "");
                        msg.obj = jsonObject ;
                        _handler.sendMessage(msg);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same as the variant above, with the tip passed to the callback.
     */
    private final void userQrFuncFrameWorkInvoke(final Context _context, final String _tip, final Handler _handler) {
        useQrFunc(new QrBaseCallBack(_context,_tip) {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                Message msg = Message.obtain();
                JSONObject jsonObject = new JSONObject() ;
                try {
                    jsonObject.put("errCode", qrResultBean.getErrCode());
                    jsonObject.put("errMsg", qrResultBean.getErrMsg());
                    jsonObject.put("qrCode", qrResultBean.getQrCode());
                    msg.obj = jsonObject ;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    try {
                        jsonObject.put("errCode", "0x12200000");
                        jsonObject.put("errMsg", e.getMessage());
                        jsonObject.put("qrCode", "");
                        msg.obj = jsonObject ;
                        _handler.sendMessage(msg);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

}
