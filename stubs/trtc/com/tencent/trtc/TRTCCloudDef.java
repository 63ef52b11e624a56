/*
 * Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc), which no registry serves: the
 * network quality of a user in a room.
 */
package com.tencent.trtc;

public class TRTCCloudDef {

    public static class TRTCQuality {
        public String userId = "";
        public int quality;
    }
}
