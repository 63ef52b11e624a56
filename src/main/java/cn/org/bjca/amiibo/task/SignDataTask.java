/*
 * Signs the data items of a pending signing job with the local key and reports the signatures back
 * to the server. The job description comes from one of two JSON strings cached in
 * ResultBase.sessionStrings, chosen by the request code in ResultBase.resultData. Request codes
 * other than 1036 and 1050 read the result that SignInitTask stores. After the server accepts the
 * signatures, the user certificate, the group id and the first signature are written to
 * ResultBase.resultData, and a follow-up code is sent to the handler. CryptoException failures go
 * to the handler through SdkHelper.handleErrorTo.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.bean.SignDataInfos;
import cn.org.bjca.amiibo.api2.ApiPaths;
import cn.org.bjca.amiibo.api2.CertParams;
import cn.org.bjca.amiibo.api2.ReturnCode;
import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.protocols.AddSignDataJobResponse;
import cn.org.bjca.amiibo.protocols.UserSignInitDataFinishRequest;
import cn.org.bjca.amiibo.protocols.UserSignInitDataFinishResponse;
import cn.org.bjca.amiibo.protocols.UserSignInitResponse;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;

import java.util.List;

/**
 * 签名工作
 * 
 */
public class SignDataTask implements CertParams, ReturnCode, ApiPaths, Runnable {
    private String signerId;
    private Context context;
    private Handler handler;

    @SuppressWarnings("unused")
    private SignDataTask() {
    }

    public SignDataTask(Context context, String signerId, Handler handler) {
        this.context = context;
        this.signerId = signerId;
        this.handler = handler;
        DialogHelper.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String msspid = ConfigReader.getValue(context, "CURRENT_MSSP_ID");
            AppDao dao = AppDao.getInstance(context);
            String token = dao.queryField(msspid, "_TOKEN");

            String keySign = "";
            List<SignDataInfos> signDataInfos;
            String algoPolicy;
            String signType;
            String dataType;
            String signDataGroupId;

            // REQ_CODE must be present and numeric. A missing entry becomes "null", and parseInt
            // then throws NumberFormatException, which the CryptoException handler below does not
            // catch.
            int qrSignCode = Integer.parseInt(String.valueOf(ResultBase.resultData.get("REQ_CODE")));

            // Codes 1036 and 1050 read the cached add-sign-job result, and every other code reads
            // the cached sign-init result; both supply the same five fields.
            if (qrSignCode == 1036
                    || qrSignCode == 1050) {
                AddSignDataJobResponse response = JsonUtils.fromJson2(ResultBase.sessionStrings.get("TEMP_ADD_SIGN_RESULT"),
                        AddSignDataJobResponse.class);
                signDataInfos = response.getSignDataInfos();
                algoPolicy = response.getAlgoPolicy();
                signType = response.getSignType();
                dataType = response.getDataType();
                signDataGroupId = response.getSignDataGroupId();

            } else {
                UserSignInitResponse response = JsonUtils.fromJson2(ResultBase.sessionStrings.get("TEMP_SIGNINIT_RESULT"),
                        UserSignInitResponse.class);
                signDataInfos = response.getSignDataInfos();
                algoPolicy = response.getAlgoPolicy();
                signType = response.getSignType();
                dataType = response.getDataType();
                signDataGroupId = response.getSignDataGroupId();
            }
            // Signing uses the job's algorithm policy, sign type and data type together with the
            // MSSP id and signerId. The returned list is both sent to the server and read below.
            List<SignDataInfos> newSignDataInfos = CertCryptoHelper.signDataList(context, signDataInfos,
                    algoPolicy, signType, dataType, msspid, signerId);

            /* 发包 */
            UserSignInitDataFinishRequest finishRequest = new UserSignInitDataFinishRequest();
            finishRequest.setVersion("2.0");
            finishRequest.setAccessToken(token);
            finishRequest.setSignDataGroupId(signDataGroupId);
            finishRequest.setSignDataInfos(newSignDataInfos);

            UserSignInitDataFinishResponse response = HttpHelper.postAndParse(context, "m2/signdatafinish", finishRequest,
                    UserSignInitDataFinishResponse.class);

            if (!(response.getErrCode().equalsIgnoreCase("0"))) {
                throw new CryptoException(response.getErrMsg());
            }
            // Picks the stored certificate field from the algorithm and the sign type. A policy
            // containing "RSA" wins over "SM2", and only sign type "AUTH" selects the auth
            // certificate. For example, policy "SM2" with sign type "SIGN" gives "_SM2_SIGN_CERT".
            // A policy with neither name leaves keySign at its initial value.
            if (algoPolicy.contains("RSA"))
                keySign = signType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
            else if (algoPolicy.contains("SM2"))
                keySign = signType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
            // 用户证书
            ResultBase.resultData.put("USER_CERT",
                    AppDao.getInstance(context).queryField(msspid, keySign));
            ResultBase.resultData.put("SIGN_DATA_JOB_ID",
                    response.getSignDataGroupId());
            // Only the first signature is kept, so the signed list must hold at least one entry or
            // get(0) throws.
            ResultBase.resultData.put("SIGN_DATA",
                    newSignDataInfos.get(0).getSignature());
            int nextTaskCode;
            Handler targetHandler;

            // Codes 1082 to 1085 continue with 2034 and all others with 2020; both branches target
            // the same handler.
            if (qrSignCode == 1082
                    || qrSignCode == 1083
                    || qrSignCode == 1084
                    || qrSignCode == 1085) {
                nextTaskCode = 2034;
                targetHandler = handler;
            } else {
                nextTaskCode = 2020;
                targetHandler = handler;
            }

            SdkHelper.sendMessageToHandler(nextTaskCode, null, targetHandler);
        } catch (CryptoException e) {
            SdkHelper.handleErrorTo(e, handler);
        }
    }

}
