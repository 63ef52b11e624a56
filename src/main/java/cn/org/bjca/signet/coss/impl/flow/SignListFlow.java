/*
 * Fetches one page of a user's signature list. start() runs CertLoginFlow, and onAuth passes the
 * token to fetchSignList. That method builds the request from the "signListInfo" intent extra and
 * posts it to getSignDataList. A 200 response is copied field by field into a
 * CossGetSignListResult; every other outcome goes back through activity.returnError.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.SignListType;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGetSignDataListRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.GetSignListData;
import cn.org.bjca.signet.coss.impl.bean.protocol.GetSignListResponse;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;

/**
 * 查询签名列表流程
 *
 * 步骤:
 * 1. CertLoginFlow 获取 AccessToken
 * 2. POST /mobile/v1/getSignDataList
 * 3. 返回 CossGetSignListResult
 */
public class SignListFlow {

    private SignetCossApiActivity activity;
    private String msspId;

    /**
     * The loading indicator is shown at construction, before the login starts.
     */
    public SignListFlow(SignetCossApiActivity activity, String msspId) {
        activity.showLoading();
        this.activity = activity;
        this.msspId = msspId;
    }

    public void start() {
        CertLoginFlow certLogin = new CertLoginFlow(activity, msspId, new AuthCallback2() {
            @Override
            public void onError(String errCode, String errMsg) {
                // onError and onFailure from the login are treated alike here, so the waiting code
                // 89003038 comes back as an error.
                activity.returnError(errCode, errMsg);
            }
            @Override
            public void onAuth(boolean certTemporary, String accessToken) {
                // The list request is sent only after a successful login, because it needs the
                // token. The certTemporary flag is ignored.
                fetchSignList(accessToken);
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                activity.returnError(errCode, errMsg);
            }
        });
        certLogin.start();
    }

    private void fetchSignList(String accessToken) {
        Bundle bundle = activity.getIntent().getExtras();
        // The "signListInfo" extra must hold a SignListInfo. Its page number, page size and date
        // range are copied into the request.
        SignListInfo signListInfo = (SignListInfo) bundle.getSerializable("signListInfo");

        CossGetSignDataListRequest reqBean = new CossGetSignDataListRequest();
        reqBean.setAccessToken(accessToken);
        reqBean.setPageNum(signListInfo.getPageNum());
        reqBean.setPageSize(signListInfo.getPageSize());
        reqBean.setBeginDate(signListInfo.getBeginDate());
        reqBean.setEndDate(signListInfo.getEndDate());

        // For UNSIGN no status is set at all. Any other type sends its string form, produced by
        // concatenation with "".
        if (!SignListType.UNSIGN.equals(signListInfo.getSignListType())) {
            reqBean.setStatus("" + signListInfo.getSignListType());
        }

        ApiClient.post(activity, "/mobile/v1/getSignDataList", reqBean,
                GetSignListResponse.class, new ResponseCallback<GetSignListResponse>() {
            @Override
            public void onSuccess(GetSignListResponse taskResult) {
                int status = taskResult.getStatus();
                if (status == 200) {
                    // All paging counters and the list itself are copied from the response data
                    // into the result unchanged.
                    GetSignListData data = taskResult.getData();
                    CossGetSignListResult result = new CossGetSignListResult();
                    result.setErrCode("0x00000000");
                    result.setErrMsg("成功");
                    result.setCurrentNum(data.getCurrentNum());
                    result.setPageNum(data.getPageNum());
                    result.setPageSize(data.getPageSize());
                    result.setTotalNum(data.getTotalNum());
                    result.setTotalPage(data.getTotalPage());
                    result.setSignList(data.getSignList());
                    activity.returnResult((Object) result);
                } else {
                    // Any non-200 status is returned as a decimal string along with the server's
                    // message.
                    activity.returnError(String.valueOf(status), taskResult.getMessage());
                }
            }
            @Override
            public void onError(String errCode, String errMsg) {
                // Errors reported by ApiClient are passed to the activity with ApiClient's own
                // code and message.
                activity.returnError(errCode, errMsg);
            }
        });
    }
}
