/*
 * Checks a soft certificate's status by serial number: it first confirms the certificate exists
 * locally, then queries the server and maps the returned status into ERR_CODE and ERR_MSG in
 * ResultBase.resultData. The constructor shows a progress dialog, and run() finishes by sending
 * message 2110 to the handler, whether the outcome is a status or an error.
 */
package cn.org.bjca.amiibo.softcert;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.db.CertStore;
import cn.org.bjca.amiibo.protocols.soft.SoftCertStatusRequest;
import cn.org.bjca.amiibo.protocols.soft.SoftCertStatusResponse;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

public class CertStatusTask implements Runnable {

	private Context context;
	private String certSn;
	private Handler handler;
	
	public CertStatusTask(Context context, Handler handler, String certSn) {
		this.certSn = certSn;
		this.context = context;
		this.handler = handler;
		
		DialogHelper.showProgress(context);
	}

	@Override
	public void run() {

		SoftCertStatusRequest request = new SoftCertStatusRequest();
		request.setCertSn(certSn);
		
		try {
			// 本地检查证书是否存在
			if( CertStore.getInstance(context).hasValidCert(certSn)){
				SoftCertStatusResponse response = HttpHelper.postAndParseSoftCert(context, "/api/tsp/cert/queryCertStatusByCertSn", 
						JsonUtils.toJson2(request), SoftCertStatusResponse.class);
				// 联网检查证书状态
				if (response.getStatus() == 200 && response.getData() != null) {

					// "0" means valid, "1" frozen and "2" revoked; any other string is reported as
					// the server having no certificate, and a null status throws from the string
					// switch.
					switch (response.getData().getStatus()) {
						case "0":
							ResultBase.resultData.put("ERR_CODE", "0x00000000");
							ResultBase.resultData.put("ERR_MSG", "成功");
							break;
						case "1":
							ResultBase.resultData.put("ERR_CODE", "0x80001006");
							ResultBase.resultData.put("ERR_MSG", "冻结");
							break;
						case "2":
							ResultBase.resultData.put("ERR_CODE", "0x81200001");
							ResultBase.resultData.put("ERR_MSG", "吊销");
							break;
						default:
							ResultBase.resultData.put("ERR_CODE", "0x8000100A");
							ResultBase.resultData.put("ERR_MSG", "服务器无证书");
							break;
					}

					// The raw status is returned alongside the mapped code, so a caller can see
					// which value fell into the default branch.
					ResultBase.resultData.put("SOFT_CERT_STATUS", response.getData().getStatus());
					
				    SdkHelper.sendMessageToHandler(2110, null, handler);
				} else {
					// The numeric status becomes the error code as text, so status 500 is reported
					// as "500".
					SdkHelper.handleErrorTo(new CryptoException(response.getStatus()+"", response.getMessage()), handler);
				}
			}else {
				SdkHelper.handleErrorTo(new CryptoException("0x14300001", "本地无证书"), handler);
			}
		} catch (CryptoException e) {
			SdkHelper.handleErrorTo(e, handler);
		}

	}
}
