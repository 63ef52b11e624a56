/*
 * Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc), which no registry serves: the
 * network quality of a user in a room, the parameters of entering a room, and the room scenes.
 */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;

    /** Who enters which room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId = "";
        public String userSig = "";
        public int roomId;

        public TRTCParams() {
        }

        /**
         * privateMapKey and businessInfo are dropped here, while the SDK's TRTCParams keeps both
         * as fields.
         */
        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
        }
    }

    public static class TRTCQuality {
        public String userId = "";
        public int quality;
    }
}
