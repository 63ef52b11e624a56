// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.params.BitmapParams;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.core.UI.StrokePad;

/**
 * The free writing pad of the white-board and scrollable comments. The scrollable one starts
 * from the signature kept in ConfigManager's buffer; the result is the strokes cut to their
 * bounds and fitted into the comment's size.
 */
public class SignView extends StrokePad {
    private final BitmapParams bitmapParams;

    public SignView(CommentInputType type, Context context, ViewGroup.LayoutParams layoutParams,
                    SignDialogAttribute attribute, BitmapParams bitmapParams) {
        super(context);
        this.bitmapParams = bitmapParams;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        setPenColor(attribute.penColor);
        setPenSize(attribute.penSize);
        if (type == CommentInputType.Scrollable) {
            background = ConfigManager.getInstance(context).getBitmapBuffer();
            hasStrokes = background != null;
        }
    }

    public boolean hasSignature() {
        return hasStrokes;
    }

    /** Keeps the pad's picture for the next time the scrollable comment opens. */
    public void saveSignature() {
        ConfigManager.getInstance(getContext()).setBitmapBuffer(getSignBitmap());
    }

    public void clearSignature() {
        clearStrokes();
    }

    public void release() {
        clearStrokes();
    }

    public boolean isDistinguished() {
        return true;
    }

    public Bitmap getSignBitmap() {
        return drawStrokes(getWidth() > 0 ? getWidth() : getLayoutParams().width,
                getHeight() > 0 ? getHeight() : getLayoutParams().height);
    }

    public Bitmap getResultBitmap() {
        Bitmap cut = background != null && path.isEmpty() ? background : cutStrokes();
        int maxW = bitmapParams.width > 0 ? bitmapParams.width : cut.getWidth();
        int maxH = bitmapParams.height > 0 ? bitmapParams.height : cut.getHeight();
        float scale = Math.min(1f, Math.min((float) maxW / cut.getWidth(), (float) maxH / cut.getHeight()));
        if (scale >= 1f) {
            return cut;
        }
        return Bitmap.createScaledBitmap(cut, Math.max(1, (int) (cut.getWidth() * scale)),
                Math.max(1, (int) (cut.getHeight() * scale)), true);
    }
}
