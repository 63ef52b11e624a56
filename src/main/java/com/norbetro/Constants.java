/*
 * Works out which hospital deployment the app runs as, and which feature groups apply. It does
 * this by comparing the app code or hospital id held by the VertifyDataUtil singleton with codes
 * kept in public static fields. Each single-code predicate does one string comparison. The grouped
 * predicates OR many of those together, and some also ask ByPlatform. Nothing is cached, so every
 * call reads the singleton again, and init changes the form addresses and one hospital id on a
 * background thread.
 */
package com.norbetro;

import com.soldenia.common.byh.ByConfiguration;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.util.SwitchUrlUtil;
import com.soldenia.common.byh.util.VertifyDataUtil;

/**
 * Every member is static, and the code fields are public and not final, so an assignment anywhere
 * changes what every predicate compares against.
 */
public class Constants {
    public static final boolean sx = false;
    /**
     * The field name and its value differ ("XAFC" against "XAFCYY"), and isXaFc matches the value.
     */
    public static String XAFC = "XAFCYY";
    public static String NCZK = "NCZK";
    public static String JXSXKYY = "JXSXKYY";
    public static String FCSRMYY = "FCSRMYY";
    public static String HKDEFY = "HKDEFY";
    public static String LYDYRM = "LYDYRM";
	
	public static String JJSZYY = "JJSZYY";
    /**
     * GN holds the same value as GNYFY, so isGN and isGNYFY agree unless one of the fields is
     * reassigned.
     */
    public static String GN = "GNYFY";
	public static String JJZYPT = "JJZYPT";
    /**
     * XAJDEFY is declared further down, but static initializers run during class initialization
     * before any of these methods can be called, so this reads its value. As in every app-code
     * check here, equals is invoked on the returned code, so a null code throws
     * NullPointerException instead of returning false.
     */
    public static boolean isXaJd() {
        return VertifyDataUtil.getInstance().getAppCode().equals(XAJDEFY);
    }
    public static boolean isXaFc() {
        return VertifyDataUtil.getInstance().getAppCode().equals(XAFC);
    }
    public static boolean isXZRC() {
        return VertifyDataUtil.getInstance().getAppCode().equals(XZRC);
    }
    public static boolean isYAS() {
        return VertifyDataUtil.getInstance().getAppCode().equals(YASZLPT);
    }
    /**
     * Compares against the same YASZLPT field as isYAS, so for a given app code the two return the
     * same result.
     */
    public static boolean isYASAll() {
        return VertifyDataUtil.getInstance().getAppCode().equals(YASZLPT);
    }
	
	public static boolean isJJSZYY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JJSZYY);
    }
	
	public static boolean isJJZYPT() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JJZYPT);
    }
    public static boolean isJXSXKYY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JXSXKYY);
    }
    public static boolean isHKDEFY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(HKDEFY);
    }
    public static boolean isLYDYRM() {
        return VertifyDataUtil.getInstance().getAppCode().equals(LYDYRM);
    }

    /**
     * Compares the numeric hospital id with == against the long mHospitalId, which init never
     * touches, so it stays 2291 unless it is assigned elsewhere.
     */
    public static boolean isBJHt() {
        return VertifyDataUtil.getInstance().getHospitalId()== mHospitalId;
    }
    /**
     * mHnHospitalId starts at 70085 and becomes 1332630 once init's thread has run against a
     * non-release base URL; calls made before that see 70085.
     */
    public static boolean isHnHt() {
        return VertifyDataUtil.getInstance().getHospitalId()== mHnHospitalId;
    }
    /**
     * Compares against a literal rather than a field, so reassigning a field cannot change this
     * result.
     */
    public static boolean isLy() {
        return VertifyDataUtil.getInstance().getAppCode().equals("LYCITYYS");
    }
    public static boolean isBD() {
        return VertifyDataUtil.getInstance().getAppCode().equals("BDDYZYY");
    }
    public static boolean isNCZK() {
        return VertifyDataUtil.getInstance().getAppCode().equals(NCZK);
    }
    /**
     * Also true for the LYDYRM code, so app code "LYDYRM" makes both this and isLYDYRM return
     * true.
     */
    public static boolean isJGSRMYY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JGSRMYY)||VertifyDataUtil.getInstance().getAppCode().equals(LYDYRM);
    }
    public static boolean isJDYY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JDYY);
    }
    public static boolean isHt() {
        return VertifyDataUtil.getInstance().getAppCode().equals(HT_APPCODE);
    }
    public static boolean isFCSRMYY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(FCSRMYY);
    }


    static public String YCRMYY = "YCRMYY";
    /**
     * NDE and NCEFY_AppCODE share the value "NCEFY", so isNDE covers both names.
     */
    static public String NDE = "NCEFY";
    static public String GNYFY = "GNYFY";


    public static String TongChuan = "SJTCKW";
    public static String YCPDYY = "YCPDYY";

    public static boolean isYC() {
        return VertifyDataUtil.getInstance().getAppCode().equals(YCRMYY);
    }
  
  public static boolean isNDE() {
        return VertifyDataUtil.getInstance().getAppCode().equals(NDE);
    }
    public static boolean isGN() {
        return VertifyDataUtil.getInstance().getAppCode().equals(GN);
    }
    public static boolean isTongChuan() {
        return VertifyDataUtil.getInstance().getAppCode().equals(TongChuan);
    }

    public static boolean isYCPD() {
        return VertifyDataUtil.getInstance().getAppCode().equals(YCPDYY);
    }

    /**
     * ORs 17 single-code checks, and || stops at the first match, so for app code "HYT" only isHt
     * runs. is_HT_HLZH checks this same set plus isSCJDPT.
     */
    public static boolean YLFWCLJL_hlzh(){
       return isHt()
                ||isNDE()
                ||isJGSRMYY()
                ||isJDYY()
                ||isYC()
                ||isTongChuan()
                ||isLy()
                ||isNCZK()
                ||isBD()
                ||isJDEY()
                ||isJDZ3()
                ||isXGZXYY()
                ||isNDSFY()
                ||isHLWZS()
                ||isFCSRMYY()
                ||isXaFc()
                ||isJJSZYY()
       ;
    }


    public static boolean isGNYFY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(GNYFY);
    }
    public static String XGZXYY = "XGZXYY";
    public static String NCEFY_AppCODE = "NCEFY";
    public static String HT_APPCODE = "HYT";

    public static boolean isXGZXYY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(XGZXYY);
    }
    public static String JDEY = "JDEY";
    public static boolean isJDEY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JDEY);
    }

    /**
     * True for five codes, with GN compared through the GN field rather than GNYFY.
     */
    public static boolean isYWXStatus() {
        return isXGZXYY()
                || isLy()
                || isNDE()
                || isNCZK()
                || isGN()
                ;
    }

    public static long mHospitalId=2291;
    public static long mHnHospitalId= 70085;

    public static String XAJDEFY = "XAJDEFY";
    public static String XZRC = "XZRCYY";
    public static String YASZLPT  = "YASZLPT";
    public static String JDYY = "JDYY";


    /**
     * Just delegates to isHt, as isHTRemote does, and isCFLZ returns the negation of isHt.
     */
    public static boolean isKSS(){
        return isHt();
    }  public static boolean isHB(){
        // Uses the literal "JDYY", which equals the JDYY field's initial value, so it matches
        // isJDYY unless that field is reassigned.
        return VertifyDataUtil.getInstance().getAppCode().equals("JDYY");
    }
    public static String SCJDPT = "SCJDPT";
    public static boolean isSCJDPT() {
        return VertifyDataUtil.getInstance().getAppCode().equals(SCJDPT);
    }
    public static String JDZDSRM = "JDZDSRM";
    public static boolean isJDZ3() {
        return VertifyDataUtil.getInstance().getAppCode().equals(JDZDSRM);
    }
    /**
     * Checks the same 18 codes as WorkTable_hlzh in a different order; the order only changes how
     * many comparisons run before a match.
     */
    public static boolean is_HT_HLZH(){
         return isHt()
                 ||isNDE()
                 ||isJGSRMYY()
                 ||isJDYY()
                 ||isYC()
                 ||isTongChuan()
                 ||isLy()
                 ||isNCZK()
                 ||isBD()
                 ||isJDEY()
                 ||isJDZ3()
                 ||isXGZXYY()
                 ||isNDSFY()
                 ||isHLWZS()
                 ||isSCJDPT()
                 ||isFCSRMYY()
                 ||isXaFc()
                 ||isJJSZYY();
    }

    /**
     * showDzcf adds the YC code to the set. For example, app code "YCRMYY" gives true for
     * is_YM_TJ(true) and false for is_YM_TJ(false), while "HYT" gives true either way.
     */
    public static boolean is_YM_TJ(boolean showDzcf) {
        if (showDzcf){
            return isHt() || isNDE() || isLy() || isYC();
        }
        return isHt() || isNDE() || isLy();
    }

    /**
     * Checks the is_HT_HLZH set without isHt, so app code "HYT" returns false here but true there.
     */
    public static boolean hlzh_evaluate (){
        return
                 isNDE()
                ||isJGSRMYY()
                ||isJDYY()
                ||isYC()
                ||isTongChuan()
                ||isLy()
                ||isNCZK()
                ||isBD()
                ||isJDEY()
                ||isJDZ3()
                ||isXGZXYY()
                ||isNDSFY()
                ||isHLWZS()
                ||isSCJDPT()
                ||isFCSRMYY()
                ||isXaFc()
                ||isJJSZYY()
                ;
    }
    /**
     * Combines ByPlatform.hasYc with app-code checks, so the result depends on ByPlatform as well
     * as on the current code.
     */
    public static  boolean isDrug(){
        return ByPlatform.hasYc()||
                isGN()||
                isXGZXYY()||
                isJDYY()



                ;
    }

 /**
  * LYDYRM counts here directly; it also passes isJGSRMYY, which is not part of this check.
  */
 public static  boolean isPatientManage(){
     return  ByPlatform.hasNde()
             ||ByPlatform.hasHt()
             ||isNCZK()
             ||ByPlatform.hasXaJde()
             ||isHLWZS()
             ||isXaFc()
             ||isHKDEFY()
             ||isLYDYRM()

             ;
       }

    public static String HLWZS = "HLWZS";
    public static boolean isHLWZS() {
        return VertifyDataUtil.getInstance().getAppCode().equals(HLWZS);
    }
    public static String JGSRMYY = "JGSRMYY";



    public static String NDSFY = "NDSFY";
    public static boolean isNDSFY() {
        return VertifyDataUtil.getInstance().getAppCode().equals(NDSFY);
    }
    public static boolean isHTRemote(){
        return isHt();
    }
    /**
     * Returns true whatever the app code or hospital id.
     */
    public static boolean isHtYHSF(){
        return true;
    }

    /**
     * Holds event name keys whose values repeat their field names.
     */
    public static class YM{
        public static String EVENT_NUMBER_OF_REFERRAL_CASES_ISSUED="EVENT_NUMBER_OF_REFERRAL_CASES_ISSUED";
        public static String EVENT_TIME_DELAY_FUNCTION_RATE="EVENT_TIME_DELAY_FUNCTION_RATE";
        public static String EVENT_THE_APPEAL_FUNCTION_RATE="EVENT_THE_APPEAL_FUNCTION_RATE";
        public static String EVENT_PRESCRIPTION_RATE="EVENT_PRESCRIPTION_RATE";

    }
    /**
     * Both form addresses start equal, and init assigns them equal values in either branch.
     */
    public static String FOLLOW_UP_FORMS_URL_0 = "https://m.hospital-forms.example/pages/form/views/detail";
    public static String FOLLOW_UP_FORMS_URL = "https://m.hospital-forms.example/pages/form/views/detail";
    public static boolean isCFLZ() {
        return  !isHt();
    }
    public static boolean WorkTable_hlzh() {
        return  isJDEY()
                ||isHt()
                ||isLy()
                ||isYC()
                ||isNDE()
                ||isJGSRMYY()
                ||isBD()
                ||isJDYY()
                ||isTongChuan()
                ||isJDZ3()
                ||isXGZXYY()
                ||isNDSFY()
                ||isHLWZS()
                ||isNCZK()
                ||isSCJDPT()
                ||isFCSRMYY()
                ||isXaFc()
                ||isJJSZYY();
    }

    /**
     * True for three codes, the YC, BD and FCSRMYY ones.
     */
    public static boolean isYCHLZH(){
        return isYC()||isBD()||isFCSRMYY();
    }
    /**
     * Mixes app-code checks with ByPlatform.hasXaJde, so one of its six conditions does not come
     * from the app code.
     */
    public static boolean isNDEJKGL(){
        return isNDE()
                ||isNCZK()
                ||ByPlatform.hasXaJde()
                ||isHLWZS()
                ||isSCJDPT()
                ||isHKDEFY();
    }
    public static boolean nde_hlzh_quit_money(){
        return isNDE()
                ||isHLWZS()
                ||isNDSFY()
                ||isNCZK()
                ||isSCJDPT()
                ||isFCSRMYY()
                ||isXaFc()
                ||isJJSZYY();
    }

    /**
     * Checks the hlzh_evaluate set without isJGSRMYY and isBD, which leaves 15 codes.
     */
    public static boolean hlzh_model(){
        return  isJDEY()
                ||isNDE()
                ||isTongChuan()
                ||isYC()
                ||isLy()
                ||isJDYY()
                ||isJDZ3()
                ||isXGZXYY()
                ||isNDSFY()
                ||isHLWZS()
                ||isNCZK()
                ||isSCJDPT()
                ||isFCSRMYY()
                ||isXaFc()
                ||isJJSZYY();
    }

    /**
     * Four of the seven conditions come from ByPlatform rather than from the app code.
     */
    public static boolean isDrugFix() {
        return ByPlatform.hasHt()||
                ByPlatform.hasNde()||
                isNCZK()||
                ByPlatform.hasYc()||
                ByPlatform.hasLyt()||
                isGN()||
                isJDZ3();
    }

    /**
     * isYASAll here matches the same code that isYAS does.
     */
    public static boolean isDrugNeiWai(){
        return isXZRC()||
               isYASAll()||
               isJJZYPT()||
               isHKDEFY()||
               isLYDYRM()
               ;
    }

    /**
     * True only for the NCZK or YCPDYY app code.
     */
    static  public  boolean isSpeedBuy(){
    return  isNCZK()|| isYCPD();
    }
    /**
     * Each call starts a new thread and returns at once. Callers that read the form addresses or
     * call isHnHt straight after may still see the initial values.
     */
    public static void init (){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //根据当前环境切换随访表单地址和医院id
                if (SwitchUrlUtil.INSTANCE.getInitBaseUrl().equals(ByConfiguration.getApiReleaseUrl())){
                    FOLLOW_UP_FORMS_URL_0 = "https://m.hospital-forms.example/pages/form/views/detail";
                    FOLLOW_UP_FORMS_URL = "https://m.hospital-forms.example/pages/form/views/detail";
                    // Sets the release id explicitly, so a later call after switching back resets
                    // it from 1332630 to 70085.
                    mHnHospitalId= 70085;
                }else {
                    FOLLOW_UP_FORMS_URL_0 = "https://mtest.hospital-forms.example/pages/form/views/detail";
                    FOLLOW_UP_FORMS_URL = "https://mtest.hospital-forms.example/pages/form/views/detail";
                    mHnHospitalId= 1332630;
                }
            }

        }).start();
    }

}
