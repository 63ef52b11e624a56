// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.domain;

/** How a signing dialog writes: pen, the text to write and its layout. */
public class SignDialogAttribute {
    public int penColor;
    public int penSize;
    public String commitment;
    public int mass_word_width;
    public int mass_word_height;
    public int mass_words_in_single_line;
    public boolean isdistinguish;
    public int ocrErrorTime;
    public boolean isNoBrushes;
    public int lines;
    public CommentInputType mass_dlg_type;
    public float single_height;
    public float single_width;
}
