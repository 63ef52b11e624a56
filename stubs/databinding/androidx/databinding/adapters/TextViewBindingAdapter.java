/*
 * Stand-in for the data binding adapters' TextViewBindingAdapter (androidx.databinding.adapters),
 * which no registry serves: android:text. Text equal to what the view shows is not set again, so
 * a rebind keeps the cursor and selection of an unchanged field.
 */
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Equal Spanned text is set again here, while the library skips it.
        if (text != null && !(text instanceof Spanned) && TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
