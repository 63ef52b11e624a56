// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;

import java.util.ArrayList;

/**
 * The double view: the text to write on top with the next character marked, a pad below, and
 * buttons to take the character, delete the last one, confirm or cancel.
 */
public class BJCADoubleSignatureView {
    private final String commitment;
    private final LinearLayout layout;
    private final TextView textView;
    private final StrokePad pad;
    private final ArrayList<ScaleBitmapAndPoints> characters = new ArrayList<>();
    private BJCAAnySignDoubleViewListener listener;

    public BJCADoubleSignatureView(Context context, float scale, String commitment) {
        this.commitment = commitment == null ? "" : commitment;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(20);
        layout.addView(textView);
        pad = new StrokePad(context);
        pad.setBackgroundColor(Color.WHITE);
        layout.addView(pad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        addButton(bar, "下一字", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pad.hasStrokes && characters.size() < BJCADoubleSignatureView.this.commitment.length()) {
                    characters.add(new ScaleBitmapAndPoints(pad.cutStrokes()));
                    pad.clearStrokes();
                    showProgress();
                }
            }
        });
        addButton(bar, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!characters.isEmpty()) {
                    characters.remove(characters.size() - 1);
                    showProgress();
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            }
        });
        addButton(bar, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pad.hasStrokes && characters.size() < BJCADoubleSignatureView.this.commitment.length()) {
                    characters.add(new ScaleBitmapAndPoints(pad.cutStrokes()));
                    pad.clearStrokes();
                }
                if (!characters.isEmpty() && listener != null) {
                    listener.onConfirm(new ArrayList<>(characters));
                }
            }
        });
        addButton(bar, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        layout.addView(bar);
        showProgress();
    }

    private void addButton(LinearLayout bar, String text, View.OnClickListener l) {
        Button b = new Button(bar.getContext());
        b.setText(text);
        b.setOnClickListener(l);
        bar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void showProgress() {
        int n = characters.size();
        textView.setText(n < commitment.length()
                ? commitment.substring(0, n) + "【" + commitment.charAt(n) + "】" + commitment.substring(n + 1)
                : commitment);
    }

    public void setActivity(Activity activity) {
    }

    public void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    public void setAnySignImgType(AnySignImgType type) {
    }

    public void setPenColor(int color) {
        pad.setPenColor(color);
    }

    public void setPenSize(int size) {
        pad.setPenSize(size);
    }

    public LinearLayout getDoubleSignLinearLayout() {
        return layout;
    }

    public void setDoubleListener(BJCAAnySignDoubleViewListener listener) {
        this.listener = listener;
    }
}
