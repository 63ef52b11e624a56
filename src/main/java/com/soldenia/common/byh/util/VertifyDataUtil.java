/*
 * Keeps the logged-in doctor's session data in shared preferences through one shared instance, so
 * screens can read it without passing it around. The login response and the doctor detail record
 * are each stored as one Gson JSON string, under "LOGIN_DATA_KEY" and "DOC_DETAIL_KEY". Every
 * change to the login data reads the stored object, changes one field and writes the whole object
 * back through setLoginData. Most getters return a fixed fallback such as "", "-1", -1 or null
 * when nothing is stored, and clearData empties the session on logout. getInstance must run first,
 * because it sets the static context that most methods write against.
 */
package com.soldenia.common.byh.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.soldenia.common.byh.entity.DoctorTeamDetailVOBean;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.entity.response.DoctorLoginInfoBean;
import com.soldenia.common.byh.entity.response.HosNodeRes;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.entity.response.SdkLoginBean;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.libdata.R;
import com.soldenia.util.common.SPUtils;
import com.soldenia.util.common.byh.AppUtil;

import java.util.List;

public class VertifyDataUtil {
    /**
     * Created eagerly when the class loads, so the null check in getInstance only matters if this
     * field is ever set to null.
     */
    private static VertifyDataUtil ourInstance = new VertifyDataUtil();
    /**
     * Static and shared by every caller; each getInstance(Context) call replaces it, so the most
     * recent caller's context is used by all methods that read mContext.
     */
    private static Context mContext;
    /**
     * One Gson instance serializes and deserializes both the login object and the doctor detail
     * object stored as JSON strings.
     */
    private final Gson mGson = new Gson();
    private static final String TAG = "VertifyDataUtil";
    private static final String VERTIFY_STATUS = "VERTIFY_STATUS";
    private static final String MSG_BANK = "MSG_BANK";
    private static final String MSG_BANK_NO = "MSG_BANK_NO";
    //sp强制下线标记
    private static final String FORCE_OFFLINE = "FORCE_OFFLINE";
    public static final String IM_USERID = "IM_USERID";//im的userid
    public static final String IM_USESIGN = "IM_USESIGN";//im的签名
    private static final String selectTeamId="SelectTeamId";

    /**
     * Uses the application context from Utils.getApp(), which also resets the shared mContext to
     * that context.
     */
    public static VertifyDataUtil getInstance() {
        return getInstance(Utils.getApp());
    }

    /**
     * Assigns the static context before returning the instance, so a call to
     * getInstance(someContext) changes what every earlier holder of the instance writes against.
     */
    public static VertifyDataUtil getInstance(Context mContext) {
        VertifyDataUtil.mContext = mContext;
        if (ourInstance == null) {
            ourInstance = new VertifyDataUtil();
        }
        return ourInstance;
    }

    private VertifyDataUtil() {
    }

    /**
     * Writes to the same "DOC_DETAIL_KEY" as setDocDetailInfo, so whatever object is passed here
     * is read back by getDocDetailInfo as an ExpertInfoEntity.
     */
    public void setArraytoJson(Object arr) {
        String expertArray = mGson.toJson(arr);
        SPUtils.setSharedStringData(mContext, "DOC_DETAIL_KEY", expertArray);
    }

    public void setDocDetailInfo(ExpertInfoEntity expertInfoEntity) {
        String expertArray = mGson.toJson(expertInfoEntity);
        SPUtils.setSharedStringData(mContext, "DOC_DETAIL_KEY", expertArray);
    }

    /**
     * Gson returns null for a null or empty string, so after clearData empties this key the result
     * is null and callers such as getUserInfo fall back to their defaults.
     */
    public ExpertInfoEntity getDocDetailInfo() {
        String expertArray = SPUtils.getSharedStringData(mContext, "DOC_DETAIL_KEY");
        return mGson.fromJson(expertArray, ExpertInfoEntity.class);
    }
    /**
     * Returns null either when no doctor detail is stored or when the stored detail has no user
     * info.
     */
    public UserInfoVOBean getUserInfo(){
        ExpertInfoEntity expertInfoEntity=getExpertInfo();
        if(expertInfoEntity==null){
            return null;
        }
        UserInfoVOBean mUserInfoVOBean=expertInfoEntity.getUserInfoVO();
        return mUserInfoVOBean;
    }
    public String getHospIcon(){
        UserInfoVOBean mUserInfoVOBean=getUserInfo();
        if (mUserInfoVOBean!=null){
            return mUserInfoVOBean.getHospitalLogo();
        }
        return "";
    }
    public DoctorLoginInfoBean getDoctorLoginInfo(){
        LoginSuccess loginSuccess=getLoginData();
        if (loginSuccess!=null){
            DoctorLoginInfoBean doctorLoginInfoBean=loginSuccess.getDoctorLoginInfo();
            return doctorLoginInfoBean;
        }
        return null;
    }
    /**
     * Reads through getLoginData, so a department id of 0 in the saved login is first filled in
     * from the doctor detail's user info; -1 means no login data.
     */
    public int getDeptId(){
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess!=null){
            int deptId=mLoginSuccess.getHospitalDeptId();
            return deptId;
        }
        return -1;
    }
    /**
     * Outcomes: no doctor login info gives "", a null or empty organ code gives "-1"
     * (TextUtils.isEmpty treats null as empty), otherwise the code itself.
     */
    public String getOrganId(){
        DoctorLoginInfoBean doctorLoginInfoBean=getDoctorLoginInfo();
        String organId="";
        if (doctorLoginInfoBean!=null){
            organId=doctorLoginInfoBean.getOrganCode();
            if (TextUtils.isEmpty(organId)){
                return "-1";
            }else if (organId==null){
                return "";
            }
            return organId;
        }
        return organId;
    }

    /**
     * 获取真实的机构id
     * @return
     */
    public String getRealOrganId(){
        // Same outcomes as getOrganId, but it reads getOrganId from the doctor login info instead
        // of getOrganCode.
        DoctorLoginInfoBean doctorLoginInfoBean=getDoctorLoginInfo();
        String organId="";
        if (doctorLoginInfoBean!=null){
            organId=doctorLoginInfoBean.getOrganId();
            if (TextUtils.isEmpty(organId)){
                return "-1";
            }else if (organId==null){
                return "";
            }
            return organId;
        }
        return organId;
    }
    public void setNormalLanguage(boolean flag){
        SPUtils.setSharedBooleanData(mContext, "NORMLANG_ISADD_FLAG", flag);
    }
    public boolean isDefNormLanguage(){
        return SPUtils.getSharedBooleanData(mContext, "NORMLANG_ISADD_FLAG");
    }
    /**
     * Unlike getOrganId, this passes the stored value through unchanged, so it can return null
     * when the doctor login info has no work organ code.
     */
    public String getWorkOrganCode(){
        DoctorLoginInfoBean doctorLoginInfoBean=getDoctorLoginInfo();
        String organCode="";
        if (doctorLoginInfoBean!=null){
            organCode=doctorLoginInfoBean.getWorkOrganCode();
        }
        return organCode;
    }
    /**
     * Returns "" both when there is no doctor login info and when the stored name is null or
     * empty; only the empty case is logged.
     */
    public String getOrganName(){
        DoctorLoginInfoBean doctorLoginInfoBean=getDoctorLoginInfo();
        String organName="";
        if (doctorLoginInfoBean!=null){
            organName=doctorLoginInfoBean.getOrganName();
            if (TextUtils.isEmpty(organName)){
                Log.i(TAG, "organName is null");
                return "";
            }else {
                return organName ;
            }
        }
        return organName;
    }
    /**
     * 医生帐号状态 0无帐号无医院，1无帐号有医院， 2更换医院， 3已按证认证， 4待进行数字认证， 5已完成数字认证，6待平台确认，7游客模式
     * 没有登录数据时返回7
     * @return
     */
    public int getAcountStatus(){
        // Reads the raw stored login without the hospital backfill, since only the status field is
        // needed.
        LoginSuccess mLoginSuccess=getLoginDataForAccount();
        if(mLoginSuccess==null){
            return 7;
        }
        return mLoginSuccess.getAccountStatus();
    }
    /**
     * True only for status 3; every other status, including 7 when nothing is stored, gives false.
     */
    public boolean isAuthing(){
        if (3==getAcountStatus()){//完全认证了
            return true;
        }else{
            return false;
        }
    }
    /**
     * Read-modify-write: creates an empty LoginSuccess when nothing is stored yet, so the status
     * can be saved before any login data exists.
     */
    public void setAccountStatus(int status){
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess==null){
            mLoginSuccess=new LoginSuccess();
        }
        mLoginSuccess.setAccountStatus(status);
        setLoginData(mLoginSuccess);
    }

    /**
     * 更新保存的token
     * @param token
     */
    public void setToken(String token){
        // An empty token passed here does not clear the stored one, because setLoginData copies
        // the previous token back in when the new one is empty.
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess==null){
            mLoginSuccess=new LoginSuccess();
        }
        mLoginSuccess.setToken(token);
        setLoginData(mLoginSuccess);
    }
    public void setAccountId(String accountId){
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess==null){
            mLoginSuccess=new LoginSuccess();
        }
        mLoginSuccess.setAccountId(accountId);
        setLoginData(mLoginSuccess);
    }
    /**
     * Three outcomes: -1 when there is no detail, no user info or an empty id; 0 when the id can't
     * be parsed, e.g. "12a"; otherwise the parsed value, e.g. "305" gives 305.
     */
    public long getHospitalId(){
        ExpertInfoEntity mExpertInfoEntity=getExpertInfo();
        if(mExpertInfoEntity!=null){
            UserInfoVOBean mUserInfoVO=mExpertInfoEntity.getUserInfoVO();
            if(mUserInfoVO!=null){
                String hospitalId=mUserInfoVO.getHospitalId();
                if(!StringUtils.isEmpty(hospitalId)){
                    try {
                        return Long.parseLong(hospitalId);
                    }catch (Exception e){
                        return 0;
                    }
                }
            }
        }
        return -1;
    }
    /**
     * Unlike getHospitalId, a code that fails to parse gives -1, so -1 here can't tell a missing
     * code from a malformed one.
     */
    public long getHospitalCode(){
        ExpertInfoEntity mExpertInfoEntity=getExpertInfo();
        if(mExpertInfoEntity!=null){
            UserInfoVOBean mUserInfoVO=mExpertInfoEntity.getUserInfoVO();
            if(mUserInfoVO!=null){
                String hospitalCode=mUserInfoVO.getHospitalCode();
                if(!StringUtils.isEmpty(hospitalCode)){
                    try {
                        return Long.parseLong(hospitalCode);
                    }catch (NumberFormatException e){
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    public ExpertInfoEntity getExpertInfo(){
        return getDocDetailInfo();
    }

    /**
     * Mutates the passed object: if its token is null or empty and a login is already stored, the
     * stored token is copied in before saving. Example: stored token "abc", new bean with token ""
     * is saved with "abc". Always returns true.
     */
    public boolean setLoginData(LoginSuccess loginSuccessBean) {
        LoginSuccess mLoginSuccess=getLoginData();
        if (TextUtils.isEmpty(loginSuccessBean.getToken())&&mLoginSuccess!=null) {
            loginSuccessBean.setToken(mLoginSuccess.getToken());
        }

        String loginDataArray = mGson.toJson(loginSuccessBean);
        SPUtils.setSharedStringData(mContext, "LOGIN_DATA_KEY", loginDataArray);
        return true;
    }

    /**
     * Deserializes the stored login and, when the doctor detail exists, fills in zero hospital and
     * department ids from its user info. These filled values live only on the returned object;
     * they are written back only when a caller passes it to setLoginData, as the setters do.
     */
    public LoginSuccess getLoginData() {
        LoginSuccess mLoginSuccessBean;
        String loginDataMap = SPUtils.getSharedStringData(mContext, "LOGIN_DATA_KEY");
        mLoginSuccessBean = mGson.fromJson(loginDataMap, LoginSuccess.class);
        if (mLoginSuccessBean!=null){
            ExpertInfoEntity mExpertInfoEntity=getExpertInfo();
            if (mExpertInfoEntity!=null){
                // A hospital id string that Integer.valueOf can't parse leaves the id at 0; e.g.
                // user info id "42" turns a stored 0 into 42.
                if (mLoginSuccessBean.getHospitalId()==0&&mExpertInfoEntity.getUserInfoVO()!=null){
                    try{
                        mLoginSuccessBean.setHospitalId(Integer.valueOf(mExpertInfoEntity.getUserInfoVO().getHospitalId()));
                    }catch (Exception e){
                        mLoginSuccessBean.setHospitalId(0);
                    }
                }
                if (mLoginSuccessBean.getHospitalDeptId()==0&&mExpertInfoEntity.getUserInfoVO()!=null){
                    mLoginSuccessBean.setHospitalDeptId(mExpertInfoEntity.getUserInfoVO().getHospitalDeptId());
                }
            }
        }
        return mLoginSuccessBean;
    }

    @Deprecated
    public int getLoginUserId() {
        // Returns -1 when no login is stored or the doctor id is empty; otherwise the doctor id
        // parsed as an int.
        if (this.getLoginData()!=null){
            String id = this.getDoctorId();
            if (!TextUtils.isEmpty(id)){
                return Integer.parseInt(id);
            }
        }
        return -1;
    }
    /**
     * Returns the stored login exactly as saved, without the hospital and department backfill that
     * getLoginData does.
     */
    public LoginSuccess getLoginDataForAccount() {
        LoginSuccess mLoginSuccessBean;
        String loginDataMap = SPUtils.getSharedStringData(mContext, "LOGIN_DATA_KEY");
        mLoginSuccessBean = mGson.fromJson(loginDataMap, LoginSuccess.class);
        return mLoginSuccessBean;
    }
    /**
     * 获取账户AccountId
     * @return
     */
    public String getAccountId(){
        // Returns "" when no login is stored and "-1" when the stored account id is null or empty.
        LoginSuccess mLoginSuccess=getLoginDataForAccount();
        String accountId="";
        if (mLoginSuccess!=null){
            accountId=mLoginSuccess.getAccountId();
            if (TextUtils.isEmpty(accountId)){
                accountId="-1";
            }
            return accountId;
        }
        return accountId;
    }
    /**
     * 获取腾讯sdk登录所需要的账户名
     *
     * @return 返回账户名
     */
    public String getTencentSdkAccount() {
        // Returns "" when either the login or its SDK login part is missing.
        LoginSuccess loginSuccess = getLoginData();
        if (loginSuccess != null) {
            SdkLoginBean sdkLogin = loginSuccess.getSdkLogin();
            if (sdkLogin != null) {
                return sdkLogin.getThirdSdkAccount();
            }else {
                return "";
            }
        }else {
            return "";
        }
    }

    /**
     * 获取医生注册账号，
     * @return
     */
    public String getAccountNo() {
        // The login's mobile number wins whenever it is non-null; the user info's contact mobile
        // is used only when that is null and the contact mobile is non-empty.
        LoginSuccess mLoginSuccess=getLoginData();

        UserInfoVOBean mUserInfoVO=getUserInfo();
        if (mLoginSuccess!=null&&mLoginSuccess.getMobileNumber()!=null){
            return mLoginSuccess.getMobileNumber();
        }else if (mUserInfoVO!=null&&mUserInfoVO.getContactMobile()!=null&&!mUserInfoVO.getContactMobile().isEmpty()){
            return mUserInfoVO.getContactMobile();
        }else{
            return "";
        }
    }
    /**
     * Never returns null: a missing login or a null app code both give "".
     */
    public String getOpenCode() {
        String appCode="";
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess!=null){
            appCode = mLoginSuccess.getAppCode();
            if (appCode==null){
                return "";
            }
            return appCode;
        }
        return appCode;
    }
    public void setOpenCode(String appcode) {
        // Same read-modify-write pattern as the other setters, creating an empty login when none
        // is stored.
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess==null){
            mLoginSuccess=new LoginSuccess();
        }
        mLoginSuccess.setAppCode(appcode);
        setLoginData(mLoginSuccess);
    }

    public String getToken() {
        // Can return null when a login is stored but holds no token; "" only when there is no
        // login at all.
        LoginSuccess mLoginSuccess=getLoginData();
        String token = "";
        if (mLoginSuccess != null) {
            token=mLoginSuccess.getToken();
        }
        return  token;
    }
    public String getUserId() {
        // Returns "" when no login is stored and "-1" when the stored user id is null or empty.
        String userid_str = "";
        LoginSuccess mLoginSuccess = getLoginData();
        if (mLoginSuccess != null) {
            userid_str = mLoginSuccess.getUserId();
            if (!TextUtils.isEmpty(userid_str)) {
                return userid_str;
            }else {
                Log.i(TAG, "getUserId: no get userId");
                return "-1";
            }
        } else {
            return userid_str;
        }
    }
    public void setFurtherAuth(boolean flag){
        SPUtils.setSharedBooleanData(mContext, "mCheckAuthProvider", flag);
    }
    /**
     * 是否进行二次认证
     * @return
     */
    public boolean hasFutherAuth(){
        return SPUtils.getSharedBooleanData(mContext, "mCheckAuthProvider");
    }
    /**
     * 存储腾讯TIFM用的签名（保存接口登录获取到的参数）
     *
     * @param account 账户名信息
     * @param sig     签名
     */
    public void setTecentSdkSign(String account, String sig) {
        // Keeps any existing SDK login object and only overwrites its account and signature, then
        // saves the whole login through setLoginData so the stored token is kept.
        LoginSuccess loginSuccess = getLoginData();
        if (loginSuccess == null) {
            loginSuccess = new LoginSuccess();
        }
        SdkLoginBean sdkLogin = loginSuccess.getSdkLogin();
        if (sdkLogin == null) {
            sdkLogin = new SdkLoginBean();
        }
        sdkLogin.setThirdSdkAccount(account);
        sdkLogin.setSig(sig);
        loginSuccess.setSdkLogin(sdkLogin);
        this.setLoginData(loginSuccess);
    }

    /**
     * 保存岗位和预约编号
     * @param post
     * @param creditCard
     */
    public void setPost(String post,String creditCard){
        // The post is cleared by clearData, but the "CreditCard" value is left in place.
        SPUtils.setSharedStringData(mContext, "POST", post);
        SPUtils.setSharedStringData(mContext,"CreditCard",creditCard);
    }
    public  String getPost(){
        return SPUtils.getSharedStringData(mContext, "POST");
    }
    public  String getCreditcard(){
        return SPUtils.getSharedStringData(mContext, "CreditCard");
    }

    /**
     * 存储原生的登录检要进行的查
     * @param checkbo
     */
    public void setInfoCheck(boolean checkbo){
        SPUtils.setSharedBooleanData(mContext, "mCheckLoginInfo", checkbo);

    }
    public boolean getInfoCheck(){
        return SPUtils.getSharedBooleanData(mContext,"mCheckLoginInfo");
    }
    /**
     * 获取在后台生成的doctorId 表示医生id
     *
     * @return
     */
    public String getDoctorId() {
        // Looks in the raw login's doctor info first, then in the doctor detail's user info;
        // returns "" when neither has a non-empty id.
        String doctorid_str="";
        LoginSuccess loginSuccess = getLoginDataForAccount();
        if (loginSuccess == null) {
            return "";
        }
        DoctorLoginInfoBean doctorLoginInfo = loginSuccess.getDoctorLoginInfo();
        if (doctorLoginInfo!=null){
            doctorid_str=doctorLoginInfo.getDoctorId();
            if (!TextUtils.isEmpty(doctorid_str)){
                return doctorid_str;
            }
        }
        UserInfoVOBean mUserInfoVOBean=getUserInfo();
        if (mUserInfoVOBean!=null&&!TextUtils.isEmpty(mUserInfoVOBean.getDoctorId())){
            return mUserInfoVOBean.getDoctorId();
        }
        return "";
    }

    /**
     * 获取融云用的UID
     * @return
     */
    public String getRongCloundId(){
        // Returns "" only when no login is stored; a stored login without this id can yield null.
        LoginSuccess mLoginSuccess=getLoginData();
        if (mLoginSuccess==null){
            return "";
        }
        return mLoginSuccess.getRongCloundId();
    }

    /**
     * 保存银行账号信息
     * @param bank
     */
    public void putBank(String bank){
        // Bank and bank number values are not removed by clearData, so they remain across logouts.
        SPUtils.setSharedStringData(mContext, MSG_BANK, bank);
    }
    public String getBank(){
        return SPUtils.getSharedStringData(mContext, MSG_BANK);
    }
    public String getBankNO(){
        return SPUtils.getSharedStringData(mContext, MSG_BANK_NO);
    }
    public void putBankNo(String bankNo){
        SPUtils.setSharedStringData(mContext, MSG_BANK_NO, bankNo);
    }


    public void setVertifyStatus(int vao) {
        SPUtils.setSharedIntData(mContext, VERTIFY_STATUS, vao);
    }

    public int getVertifyStatus() {
        return SPUtils.getSharedIntData(mContext, VERTIFY_STATUS);
    }

    /**
     * 考虑两次登录之间的变化，医生id可能不同
     */
    private static final String DOC_ID_KEY="DOC_ID_KEY";
    /**
     * Compares the current doctor id with the id saved by clearData at the last logout. Example:
     * logout saves "100"; if the next login's doctor id is "100" this returns true, and for "200"
     * it returns false. Without a saved id it returns false.
     */
    public boolean isAfterUserAccount(){
        String doctorId=this.getDoctorId();
        String id=SPUtils.getSharedStringData(mContext, DOC_ID_KEY);
        if (id==null) return false;
        return id.equals(doctorId);
    }
    /**
     * Writes the key that isAfterUserAccount compares against; clearData calls it with the doctor
     * id read before the login data was emptied.
     */
    public void updateAfterDocId(String docId) {
        SPUtils.setSharedStringData(mContext, VertifyDataUtil.DOC_ID_KEY, docId);
    }
    //中间是清除登录信息
    public void clearData() {
        String docId = this.getDoctorId();
        // Writing "" here makes getLoginData and getLoginDataForAccount return null from now on,
        // so hasLogin becomes false and getAcountStatus returns 7.
        SPUtils.setSharedStringData(mContext, "LOGIN_DATA_KEY", "");
        // Emptying the doctor detail makes getUserInfo, getTeamData and the hospital getters fall
        // back to their defaults.
        SPUtils.setSharedStringData(mContext, "DOC_DETAIL_KEY", "");
        //设置是否进行信息去查操作
        SPUtils.setSharedBooleanData(mContext, "mCheckLoginInfo", false);
        //设置强制下线
        SPUtils.setSharedBooleanData(Utils.getApp(), FORCE_OFFLINE,false);
        //设置im信息清除
        SPUtils.setSharedStringData(Utils.getApp(), IM_USERID,"");
        SPUtils.setSharedStringData(Utils.getApp(), IM_USESIGN,"");
        //设置岗位
        SPUtils.setSharedStringData(Utils.getApp(), "POST","");
        SPUtils.setSharedStringData(Utils.getApp(), "by-ca-img","");
        SPUtils.setSharedStringData(Utils.getApp(), "zk-use-way","");
        SPUtils.setSharedStringData(Utils.getApp(), "zk-use-freq","");
        SPUtils.setSharedStringData(Utils.getApp(), "freqTime","");
        SPUtils.setSharedStringData(Utils.getApp(),"jskf_first_admid","");


        // docId was read before LOGIN_DATA_KEY was emptied, so it holds the logged-in doctor id.
        if (!TextUtils.isEmpty(docId)) this.updateAfterDocId(docId);
        // Sets the verification status to a fixed value that getVertifyStatus reads back after
        // logout.
        this.setVertifyStatus(21554);
    }
    public boolean authPwd(String pwd) {
        // A null or empty password shows a prompt and fails before the length check.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showLong(StringsUtils.getString(R.string.commbyh_qingshurumima));
            return false;
        }
        // Accepts lengths 6 to 20 inclusive: 5 characters fail, while 6 and 20 pass.
        if (pwd.length() < 6||pwd.length()>20) {
            ToastUtils.showLong(StringsUtils.getString(R.string.commbyh_mimazhangduzuiduanwei6wei_zuizhangwei20wei));
            return false;
        }
        return true;
    }


    /*帐号是否已经登录*/
    public boolean hasLogin() {
        // Logged in means a stored login exists and its account status isn't 7; a login saved only
        // through a setter such as setToken counts as logged in unless its status is 7.
        LoginSuccess loginSuccess = this.getLoginDataForAccount();
        if (loginSuccess == null) {
            return false;
        }
        if (loginSuccess.getAccountStatus() == 7) {
            return false;
        }
        return true;
    }

    /**
     * AppCode为班牙号
     * @return
     */
    public String getAppCode() {
        // Same value as getOpenCode, so it is never null.
        return getOpenCode();
    }
    public String getPlatform(){
        return "Android";
    }

    /**
     * 医院新旧交接日期
     */
    private static final String HOS_OLD_NEW_KEY = "hosnode_oldnew_key";
    /**
     * A null argument is ignored, so the previously saved nodes stay stored; this key is written
     * through AppUtil.getContext() rather than the shared mContext.
     */
    public void saveHosNodes(HosNodeRes hosNodeRes) {
        if (hosNodeRes == null) return;
        String expertArray = mGson.toJson(hosNodeRes);
        SPUtils.setSharedStringData(AppUtil.getContext(), HOS_OLD_NEW_KEY, expertArray);
    }
    /**
     * Returns null when nothing non-empty is stored, and otherwise the deserialized object.
     */
    public HosNodeRes getHosNodes() {
        HosNodeRes expertArray = null;
        String json = SPUtils.getSharedStringData(AppUtil.getContext(), HOS_OLD_NEW_KEY);
        //使用GSON直接转回对象
        if (!TextUtils.isEmpty(json)) {
            expertArray = mGson.fromJson(json, HosNodeRes.class);
        }
        return expertArray;
    }




    /**
     * 获取当前医生完整名字
     *
     * @return
     */
    public String getDocName() {
        // Both the login and the doctor detail must exist, otherwise "". The login's name is
        // preferred, and the user info's name is used only when the login name is null or empty.
        if (this.getLoginData() != null && this.getUserInfo() != null) {
            String name = this.getLoginData().getName();
            if (TextUtils.isEmpty(name)){
                name=this.getUserInfo().getName();
            }
            return name;
        }
        return "";
    }

    //医院名称
    public String getHosName() {
        // Returns "" only when there is no user info; a stored user info without a hospital name
        // can yield null.
        UserInfoVOBean mUserInfoVOBean=getUserInfo();
        if (mUserInfoVOBean!=null){
            return mUserInfoVOBean.getHospitalName();
        }
        return "";
    }
    public String getHeaderIcon() {
        // Null and empty portraits both give "", so callers can test this result with isEmpty
        // alone.
        UserInfoVOBean mUserInfoVOBean=getUserInfo();
        if (mUserInfoVOBean!=null&&mUserInfoVOBean.getHeadPortrait()!=null&&!mUserInfoVOBean.getHeadPortrait().isEmpty()){
            return mUserInfoVOBean.getHeadPortrait();
        }
        return "";
    }
    /**
     * Returns null when no doctor detail is stored, and may also return null when the detail has
     * no team list.
     */
    public List<DoctorTeamDetailVOBean> getTeamData(){
        ExpertInfoEntity expertInfoEntity=getExpertInfo();
        if (expertInfoEntity==null){
            return null;
        }
        List<DoctorTeamDetailVOBean> expertArray = expertInfoEntity.getDoctorTeamDetailVO();
        return expertArray;
    }

    /**
     * 获取选中的医疗团队id
     * @return
     */
    public int getSelectTeamId(){
        // Read through the application context, independent of the shared mContext; clearData does
        // not reset it.
        return SPUtils.getSharedIntData(Utils.getApp(),selectTeamId);
    }
    /**
     * 更新选中的团队id
     *
     * @param type
     */
    public void updateSelectTeamId(int type) {
        SPUtils.setSharedIntData(Utils.getApp(),selectTeamId,type);
    }

    /**
     * 设置强制下线
     * @param offLine 默认为false
     */
    public void setIsForceOffline(boolean offLine){
        // clearData resets this flag to false through the same application context.
        SPUtils.setSharedBooleanData(Utils.getApp(), FORCE_OFFLINE,offLine);
    }

    /**
     * 是否强制下线
     * @return 默认不是强制下线
     */
    public boolean isForceOffline(){
        return SPUtils.getSharedBooleanData(Utils.getApp(), FORCE_OFFLINE);
    }

    /**
     * 保存im userId
     * @param userId
     */
    public void saveImUserId(String userId) {
        // Stored under the public IM_USERID key that clearData empties on logout.
        SPUtils.setSharedStringData(Utils.getApp(), IM_USERID, userId);
    }

    /**
     * 保存im userSign
     * @param userSign
     */
    public void saveImUserSign(String userSign) {
        SPUtils.setSharedStringData(Utils.getApp(), IM_USESIGN, userSign);
    }

    /**
     * 获取im userId
     *
     * @return
     */
    public String getImUserId() {
        return SPUtils.getSharedStringData(Utils.getApp(), IM_USERID);
    }

    /**
     * 获取im userSign
     *
     * @return
     */
    public String getImUserSign() {
        return SPUtils.getSharedStringData(Utils.getApp(), IM_USESIGN);
    }
    public boolean PassportOrID(){
        // Compares the app code with two fixed codes, ignoring case; getAppCode never returns
        // null, so equalsIgnoreCase can be called on it directly.
        return VertifyDataUtil.getInstance().getAppCode().equalsIgnoreCase("MZJH")||VertifyDataUtil.getInstance().getAppCode().equalsIgnoreCase("YYHT");
    }
}
