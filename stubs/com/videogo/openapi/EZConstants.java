// Stand-in for the EZVIZ EZOpenSDK (com.videogo.openapi.EZConstants): the video quality levels.
package com.videogo.openapi;

public class EZConstants {

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_BALANCED(1),
        VIDEO_LEVEL_HD(2),
        VIDEO_LEVEL_SUPERCLEAR(3);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }
}
