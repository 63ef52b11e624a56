// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

/** The size of a comment image, in the design's pixels. */
public class ImageSize {
    public int width;
    public int height;

    public void setCommentImageWH(ConfigManager configManager, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
