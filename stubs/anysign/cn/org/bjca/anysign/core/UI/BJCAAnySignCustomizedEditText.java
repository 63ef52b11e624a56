// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

/**
 * The box of written characters: each character is an image over four placeholder chars, and a
 * line break follows every line's worth of characters.
 */
public class BJCAAnySignCustomizedEditText extends EditText {
    private static final String PLACEHOLDER = "[  ]";
    private int wordsInSingleLine = Integer.MAX_VALUE;
    private MyTextChangeListener listener;

    public BJCAAnySignCustomizedEditText(Context context) {
        super(context);
    }

    public void setWordsInSingleLine(int words) {
        this.wordsInSingleLine = Math.max(1, words);
    }

    public void setMyTextChangeListener(MyTextChangeListener listener) {
        this.listener = listener;
    }

    /** Adds one written character at the end. */
    public void insertBitmap(Bitmap bitmap) {
        Editable text = getEditableText();
        int count = getEditableWithoutLineBreak().length() / PLACEHOLDER.length();
        if (count > 0 && count % wordsInSingleLine == 0) {
            text.append("\n");
        }
        SpannableString ss = new SpannableString(PLACEHOLDER);
        ss.setSpan(new ImageSpan(getContext(), bitmap), 0, PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(ss);
        setSelection(text.length());
        changed();
    }

    public int getSelectionStartWithoutLineBreak() {
        int start = Math.max(0, getSelectionStart());
        int breaks = 0;
        CharSequence text = getText();
        for (int i = 0; i < start && i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                breaks++;
            }
        }
        return start - breaks;
    }

    public CharSequence getEditableWithoutLineBreak() {
        return getText().toString().replace("\n", "");
    }

    /** Removes the last character; false when there is none. */
    public boolean delete() {
        boolean removed = deleteNoChangeCallBack();
        if (removed) {
            changed();
        }
        return removed;
    }

    public boolean deleteNoChangeCallBack() {
        Editable text = getEditableText();
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        if (end < PLACEHOLDER.length()) {
            return false;
        }
        text.delete(end - PLACEHOLDER.length(), text.length());
        setSelection(text.length());
        return true;
    }

    private void changed() {
        if (listener != null) {
            listener.onMyTextChange();
        }
    }
}
