// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.UI.Interface.params;

/** Size of one written character and characters per line. */
public class BitmapParams {
    public int width;
    public int height;
    public int wordsInLine;

    public BitmapParams(int width, int height, int wordsInLine) {
        this.width = width;
        this.height = height;
        this.wordsInLine = wordsInLine;
    }
}
