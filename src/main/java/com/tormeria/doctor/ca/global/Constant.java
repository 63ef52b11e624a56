/*
 * Groups shared constants into static nested holders: int event codes in EVENT, string result
 * codes in MZJH_CA_ERRER_CODE, string keys in IntentCode, and one string in Message. Nothing here
 * holds state or runs logic, so code that uses these values depends only on the sending and
 * receiving sides reading the same constant.
 */
package com.tormeria.doctor.ca.global;

public class Constant {
    public static class Message {
        public static final String MZJH_SIGN_URI = "";
    }
    /**
     * Each code is an int written in hex, and every value in this class is distinct, so any of
     * them can share one switch. A new code must not reuse an existing value, because Java rejects
     * duplicate case labels.
     */
    public static class EVENT {
        //统一认证中心
        final public static int UP_CA_STATUS = 0x384;
        final public static int TAOSHI_CA_STATUS = 0x385;
        final public static int SAVE_CA_JU = 0x386;
        final public static int SDK_NO_SAVE = 0x387;
        final public static int SDK_SAVE = 0x388;
        final public static int INDETITY_NO = 0x389;


        //易签保
        final public static int YI_CA_SUC = 0x190;
        final public static int YI_CA_FAIL = 0x191;
        final public static int YI_CA_SET_PW = 0x192;
        final public static int YI_CA_SET_SIGN = 0x193;
        final public static int YI_CA_MINE_SUC = 0x194;
        final public static int YI_CA_MINE_FALI = 0x195;
        final public static int YI_CA_VERIFY = 0x196;
        final public static int YI_CA_SHOW_SIGN = 0x197;
        final public static int YI_CA_RZ_VIEW = 0x198;


        //互帮互助
        final public static int HB_CA_SHOW_SIGN = 0x1f5;
        final public static int HB_CA_VERIFY = 0x1f6;
        /**
         * Paired codes are not at a fixed offset: JDZ_CA_VERIFY is 0x1f8 while JDZ_CA_SHOW_SIGN is
         * 0x264, and in other pairs the show-sign code is sometimes the lower one. No code can be
         * derived from its partner by arithmetic.
         */
        final public static int JDZ_CA_VERIFY = 0x1f8;
        final public static int JDZ_CA_SHOW_SIGN = 0x264;

        final public static int GN_CA_SHOW_SIGN = 0x260;
        final public static int GN_CA_VERIFY = 0x25e;

        final public static int TC_CA_VERIFY = 0x2be;
        final public static int TC_CA_SHOW_SIGN = 0x2c4;

        final public static int NDS_CA_VERIFY = 0x2c7;
        final public static int NDS_CA_SHOW_SIGN = 0x2c6;

        final public static int REN_CI_CA_SHOW_SIGN = 0x2d1;
        final public static int REN_CI_CA_VERIFY = 0x2d2;
        final public static int REN_CI_CA_SET_SIGN = 0x2d3;

        final public static int SI_CHUAN_CA_SHOW_SIGN = 0x2d4;
        final public static int SI_CHUAN_CA_VERIFY = 0x2d5;

        final public static int JING_JIANG_CA_VERIFY = 0x2d7;
        final public static int JING_JIANG_CA_SHOW_SIGN = 0x2d6;


    }



    // ca error code
    public static class MZJH_CA_ERRER_CODE {
        /**
         * Codes are strings, so compare them with equals, not ==, and only exact text matches:
         * "010" is not ERR_NET. Values fall into bands by hundreds: 0 to 14, then 100s for CERT,
         * 200s for PIN and 300s for SIGN.
         */
        public final static String ERR_OK = "0";
        public final static String ERR_CANCEL = "1";
        public final static String ERR_PARAM = "2";
        public final static String ERR_SUPPORT = "11";
        /**
         * Source order is not numeric order here: "10" follows "11".
         */
        public final static String ERR_NET = "10";
        public final static String ERR_EXCEPT = "12";
        public final static String ERR_USER_AUTH = "13";
        public final static String ERR_APP_AUTH = "14";
        public final static String ERR_CERT_APPLY = "100";
        public final static String ERR_CSR_MAKE = "101";
        public final static String ERR_KEY_GEN = "102";
        public final static String ERR_CERT_SAVE = "103";
        public final static String ERR_CERT_GET = "104";
        public final static String ERR_CERT_INFO_GET = "105";
        public final static String ERR_CERT_OID_GET = "106";
        public final static String ERR_CERT_DEL = "107";
        public final static String ERR_CERT_UPDATE = "108";
        public final static String ERR_PIN_VERIFY = "200";
        public final static String ERR_PIN_VERIFY_1 = "201";
        public final static String ERR_PIN_VERIFY_2 = "202";
        public final static String ERR_PIN_VERIFY_3 = "203";
        public final static String ERR_PIN_VERIFY_4 = "204";
        public final static String ERR_PIN_VERIFY_5 = "205";
        public final static String ERR_PIN_LOCK = "210";
        public final static String ERR_PIN_CHANGE = "211";
        public final static String ERR_PIN_UNLOCK = "212";
        public final static String ERR_PIN_EXCEPT = "213";
        public final static String ERR_SIGN = "300";
        public final static String ERR_SIGN_KEY = "301";
        public final static String ERR_SIGN_VERIFY = "302";
    }


    public static class IntentCode{
        public static final String isUpPassWord = "isUpPassWord";
        public static final String ca_status = "ca_status";
        /**
         * The other keys equal their field names, but type holds "sign". An extra written under
         * IntentCode.type is therefore read back under the literal "sign".
         */
        public static final String type = "sign";
        public static final String isSign = "isSign";
        public static final String signUrl = "signUrl";
    }


}
