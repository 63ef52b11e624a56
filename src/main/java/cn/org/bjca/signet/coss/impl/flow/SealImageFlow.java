/*
 * Reads and uploads the user's handwritten signature image. Loading an image first runs
 * CertLoginFlow with the constructor's token, then requests the image with the token that login
 * returns and passes it to activity.showSignImage. Uploading skips login and posts the image with
 * the "_TOKEN" field read from UserInfoStore. Each path ends in showSignImage, returnResult or
 * returnError on the activity.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.GetSignImageRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.GetSignImageResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.UpdateSealData;
import cn.org.bjca.signet.coss.impl.bean.protocol.UpdateSealResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.UpdateUserSealRequest;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

/**
 * 签章图片相关流程（获取/上传签名图片）
 * 登录 → 获取/上传签名图片
 */
public class SealImageFlow {

    private SignetCossApiActivity activity;
    /**
     * This value serves as the login token in loadSignImage. In uploadSignImage, together with
     * appId, it is the key for the stored-token lookup.
     */
    private String accessToken;
    private String appId;
    /**
     * Obtained once in the constructor and read only by uploadSignImage.
     */
    private UserInfoStore certStore;

    public SealImageFlow(SignetCossApiActivity activity, String accessToken) {
        activity.showLoading();
        this.activity = activity;
        this.accessToken = accessToken;
        this.appId = CossApiCore.getInstance().getAppId();
        this.certStore = UserInfoStore.getInstance(activity);
    }

    /**
     * 获取签名图片
     */
    private void fetchSignImage(String token) {
        GetSignImageRequest getSignImageRequest = new GetSignImageRequest();
        getSignImageRequest.setAccessToken(token);
        // The request is sent with an empty signImgId.
        getSignImageRequest.setSignImgId("");

        ApiClient.post(activity, "/mobile/v1/getSignImage", getSignImageRequest,
                GetSignImageResponse.class, new ResponseCallback<GetSignImageResponse>() {
                    @Override
                    public void onSuccess(GetSignImageResponse response) {
                        int status = response.getStatus();
                        // On status 200, loading is hidden before the image is shown. Other
                        // statuses go to returnError with the status as text.
                        if (status == 200) {
                            String base64Sign = response.getData().getSignImage();
                            activity.hideLoading();
                            activity.showSignImage(base64Sign);
                        } else {
                            activity.returnError(String.valueOf(status), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // this code means no image is stored yet, so an empty image is shown
                        if ("0x81400010".equals(code)) {
                            activity.hideLoading();
                            activity.showSignImage("");
                        } else {
                            activity.returnError(code, message);
                        }
                    }
                });
    }

    /**
     * 加载（获取）签名图片
     */
    public void loadSignImage() {
        CertLoginFlow certLoginFlow = new CertLoginFlow(activity, accessToken, new AuthCallback2() {
            @Override
            public void onError(String code, String message) {
                activity.returnError(code, message);
            }

            @Override
            public void onAuth(boolean certUpdate, String token) {
                // The token produced by login, not the constructor's value, authorizes the image
                // fetch.
                fetchSignImage(token);
            }

            @Override
            public void onFailure(String code, String message) {
                activity.returnError(code, message);
            }
        });
        // fetchSignImage runs only from onAuth, so a failed login ends in returnError without any
        // image request.
        certLoginFlow.start();
    }

    /**
     * 上传签名图片
     */
    public void uploadSignImage(final String image) {
        activity.showLoading();
        UpdateUserSealRequest updateUserSealRequest = new UpdateUserSealRequest();
        // No login runs here. The token comes from the store row keyed by accessToken and appId,
        // so it must already have been saved there.
        String tokenResult = certStore.getUserField(accessToken, appId, "_TOKEN");
        updateUserSealRequest.setAccessToken(tokenResult);
        updateUserSealRequest.setImage(image);

        ApiClient.post(activity, "/mobile/v1/collectSignImage", updateUserSealRequest,
                UpdateSealResponse.class, new ResponseCallback<UpdateSealResponse>() {
                    @Override
                    public void onSuccess(UpdateSealResponse response) {
                        int status = response.getStatus();
                        if (status == 200) {
                            UpdateSealData updateSealData = response.getData();
                            // A response with no data still counts as success and uses a fixed
                            // success message. Otherwise the server's collectMessage becomes the
                            // result's message.
                            String collectMessage = (updateSealData != null ? updateSealData.getCollectMessage() : "设置手写签章成功");

                            CossUploadSignatureResult uploadSignatureResult = new CossUploadSignatureResult();
                            uploadSignatureResult.setErrCode("0x00000000");
                            uploadSignatureResult.setErrMsg(collectMessage);
                            // The uploaded image is echoed back in the result, so the caller
                            // receives exactly what it sent.
                            uploadSignatureResult.setImage(image);
                            activity.returnResult((Object) uploadSignatureResult);
                        } else {
                            activity.returnError(String.valueOf(status), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        activity.returnError(code, message);
                    }
                });
    }
}
