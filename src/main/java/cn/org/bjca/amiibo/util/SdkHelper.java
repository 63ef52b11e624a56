/*
 * Static helpers shared by the SDK's tasks and UI: building device info, formatting durations,
 * posting handler messages, setting up a WebView, routing JavaScript action names to UiCallback
 * methods, translating CryptoException codes into the shared result map, and loading certificates
 * bundled in assets. handleErrorTo writes the error fields and then sends the same 2110 message
 * the tasks send on success, so one handler case serves both outcomes.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.org.bjca.amiibo.api2.UiCallback;
import cn.org.bjca.amiibo.api2.ErrorCodes;
import cn.org.bjca.amiibo.api2.StatusCode;
import cn.org.bjca.amiibo.bean.DeviceInfo;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.config.SignetConfig;

import java.io.IOException;
import java.io.InputStream;

public class SdkHelper implements ErrorCodes, StatusCode {

	private static final String ACTION_REACTIVE = "reactive";
	private static final String ACTION_SOFT_ACTIVE_USER = "softActiveUser";
	private static final String ACTION_ACTIVE_USER = "activeUser";
	private static final String ACTION_USER_ACTIVE_DEVICE = "userActiveDevice";
	private static final String ACTION_ENTERPRISE_ACTIVE_DEVICE = "enterpriseActiveDevice";
	private static final String ACTION_SIGN_SETTING_BACK = "signSettingBack";
	private static final String ACTION_BACK_TO_REGISTER = "backToRegister";
	private static final String ACTION_ALERT_WARNING = "alertWarnig";
	private static final String ACTION_SHOW_TOAST = "showToast";
	private static final String ACTION_MESSAGE_ERROR_BACK = "messgeErrorBack";
	private static final String ACTION_ON_SUBMIT_ID_INFO = "onSubmitIDInfo";
	private static final String ACTION_INPUT_NUMBER = "inputNumber";

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		// When the KEY_SEED_RANDOM config value is empty, the raw device ID is used; otherwise a
		// fixed suffix is appended, so the two setups give different identifiers for one device.
		String deviceId = Base64Util.isEmpty(ConfigReader.getValue(context, "KEY_SEED_RANDOM")) ? DeviceInfo2.getDeviceId(context) : DeviceInfo2.getDeviceId(context) + "SIGNET_SDK2.1";
		info.setImei(deviceId);// 设备唯一识别号
		info.setImsi(DeviceInfo2.getPhoneInfo(context));// IMSI码

		info.setOsVersion(DeviceInfo2.getOsVersion());// 系统版本；
		info.setDeviceName(DeviceInfo2.getModel());// 手机品牌；
		info.setWifiSSID(DeviceInfo2.getWifiSsid(context));// 无线局域网名字
		info.setWifiSSID("");// 无线局域网名字

		info.setAppVersion("");// App应用版本

		return info;
	}

	/**
	 * Picks the largest whole unit and truncates, so 7200 gives "2小时", 90 gives "1分钟" and 45 gives
	 * "45秒"; exactly 3600 takes the first branch as "1小时", and negative values fall to the seconds
	 * branch.
	 */
	public static String formatDuration(long duration) {
		String svalid;
		if (duration >= 3600) {
			svalid = String.valueOf(duration / 3600) + "小时";
		} else if (duration >= 60 && duration <= 3600) {
			svalid = String.valueOf(duration / 60) + "分钟";
		} else {
			svalid = String.valueOf(duration) + "秒";
		}
		return svalid;
	}

	/**
	 * When obj is null it is not assigned, so msg.obj keeps the cleared value from
	 * Message.obtain().
	 */
	public static void sendMessageToHandler(int what, Object obj, Handler handler) {
		Message msg = Message.obtain();
		msg.what = what;
		if (obj != null) {
			msg.obj = obj;
		}
		handler.sendMessage(msg);
	}

	/**
	 * File and content access are all switched off, while JavaScript, DOM storage and opening
	 * windows from script are switched on.
	 */
	public static void configureWebView(WebView webView, Context context) {
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings settings = webView.getSettings();

		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowContentAccess(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		settings.setCacheMode(0);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		// 设置默认自动加载图片
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * Maps action names sent from the page to UiCallback methods, passing param only to callbacks
	 * that take one; both signSettingBack and backToRegister call signSettingBack, unknown names
	 * are ignored, and a null action throws.
	 */
	public static void dispatchJsAction(UiCallback callback, String action, String param) {
		switch (action) {
		case ACTION_REACTIVE:
			callback.reactive();
			break;
		case ACTION_SOFT_ACTIVE_USER:
			callback.softActiveUser(param);
			break;
		case ACTION_ACTIVE_USER:
			callback.activeUser(param);
			break;
		case ACTION_USER_ACTIVE_DEVICE:
			callback.userActiveDevice(param);
			break;
		case ACTION_ENTERPRISE_ACTIVE_DEVICE:
			callback.enterpriseActiveDevice(param);
			break;
		case ACTION_SIGN_SETTING_BACK:
			callback.signSettingBack();
			break;
		case ACTION_BACK_TO_REGISTER:
			callback.signSettingBack();
			break;
		case ACTION_ALERT_WARNING:
			callback.alertWarnig(param);
			break;
		case ACTION_SHOW_TOAST:
			callback.showToast(param);
			break;
		case ACTION_MESSAGE_ERROR_BACK:
			callback.messgeErrorBack();
			break;
		case ACTION_ON_SUBMIT_ID_INFO:
			callback.onSubmitIDInfo(param);
			break;
		case ACTION_INPUT_NUMBER:
			callback.inputNumber(param);
			break;
		default:
			break;
		}
	}

	/**
	 * 把底层异常转换-->用户异常（直接面向用户）
	 */
	public static void handleError(CryptoException e) {
		// If SignetConfig.errorMessages has an entry for the exception's code, that entry is
		// written as ERR_CODE; otherwise the code passes through unchanged. ERR_MSG is always the
		// exception's own message.
		String code = null;
		if (SignetConfig.errorMessages.containsKey(e.getCode())) {
			code = SignetConfig.errorMessages.get(e.getCode());
		} else {
			code = e.getCode();
		}
		ResultBase.resultData.put("ERR_CODE", code);
		ResultBase.resultData.put("ERR_MSG", e.getMessage());
	}

	/**
	 * Repeats handleError's mapping instead of calling it, then posts message 2110 so a task's
	 * handler receives the error as its final result.
	 */
	public static void handleErrorTo(CryptoException e, Handler handler) {
		String code = null;
		if (SignetConfig.errorMessages.containsKey(e.getCode())) {
			code = SignetConfig.errorMessages.get(e.getCode());
		} else {
			code = e.getCode();
		}
		ResultBase.resultData.put("ERR_CODE", code);
		ResultBase.resultData.put("ERR_MSG", e.getMessage());
		sendMessageToHandler(2110, null, handler);
	}

	/**
	 * Reads every file in the MsspClient/certs asset folder and returns each as text with its
	 * BEGIN and END CERTIFICATE lines removed and whitespace trimmed, in the order asset.list
	 * returns the names.
	 */
	public static String[] readCertificates(Context context) throws CryptoException, IOException {

		AssetManager asset = context.getResources().getAssets();
		String[] files = asset.list("MsspClient/certs");

		// One slot per listed file, so an empty folder gives an empty array.
		String certData[] = new String[files.length];

		InputStream is = null;
		for (int i = 0; i < files.length; i++) {
			try {
				is = asset.open("MsspClient/certs/" + files[i]);
				// The buffer is sized from available() and filled with a single read call.
				byte buffer[] = new byte[is.available()];
				is.read(buffer);
				certData[i] = new String(buffer, "UTF-8");

				certData[i] = certData[i].replace("-----BEGIN CERTIFICATE-----", "");
				certData[i] = certData[i].replace("-----END CERTIFICATE-----", "");
				certData[i] = certData[i].trim();
			} catch (IOException e) {
				// An IOException is reported with the errorMessages entry for key 2002, and any
				// other exception keeps its own message; either way, reading stops at that file.
				throw new CryptoException(SignetConfig.errorMessages.get(Integer.valueOf(2002)));
			} catch (Exception e) {
				throw new CryptoException(e.getMessage());
			} finally {
				// The stream is closed and cleared after each file, including after a failure, so
				// each iteration starts with no stream open.
				if (is != null) {
					is.close();
					is = null;
				}
			}
		}

		return certData;

	}

}
