/*
 * Builds the chat's bottom bar from one inflated layout and turns its taps into calls on a single
 * Callback. The send button hands over the typed text, and a tap on a function panel item hands
 * over that item's key. The more button toggles the function panel, and setFuncs fills the panel
 * and hides the more button when there is nothing to show. closePanel lets the owner shut the
 * panel. The callback may be set at any time after construction, and taps made while it is null
 * are dropped.
 */
package com.eltavel.module.onlineoutser.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.widget.FuncPanel;

import java.util.List;

/**
 * The chat's footer: the text input with its send button, the common-phrases button, and the
 * "more" button that opens the function panel.
 */
public class ChattingFooter extends LinearLayout {

    /**
     * The owner's side of the footer: onSend gets the text exactly as typed, untrimmed, and onFunc
     * gets the key of the panel item that was tapped.
     */
    public interface Callback {
        void onSend(String text);

        void onFunc(String key);
    }

    private final EditText mInput;
    private final Button mSend;
    private final View mNormalLanguage;
    private final View mMore;
    private final FuncPanel mFuncPanel;
    private Callback mCallback;

    public ChattingFooter(Context context) {
        this(context, null);
    }

    public ChattingFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout's views under this LinearLayout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.im_chatting_footer, this, true);
        mInput = findViewById(R.id.chat_input);
        mSend = findViewById(R.id.chat_send);
        mNormalLanguage = findViewById(R.id.chat_normal_language);
        mMore = findViewById(R.id.chat_more);
        mFuncPanel = findViewById(R.id.chat_func_panel);
        mSend.setOnClickListener(v -> {
            String text = mInput.getText().toString();
            // Whitespace-only input such as "  " trims to empty and sends nothing. The input is
            // not cleared here; clearInput does that.
            if (TextUtils.isEmpty(text.trim()) || mCallback == null) {
                return;
            }
            mCallback.onSend(text);
        });
        // Toggles between VISIBLE and GONE; any other state counts as not visible and opens the
        // panel.
        mMore.setOnClickListener(v -> mFuncPanel.setVisibility(mFuncPanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        mFuncPanel.setOnItemClickListener(key -> {
            if (mCallback != null) {
                mCallback.onFunc(key);
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setFuncs(List<FuncPanel.Item> items) {
        mFuncPanel.setItems(items);
        // items must not be null. An empty list hides the more button, so the panel cannot be
        // opened.
        mMore.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    public FuncPanel getFuncPanel() {
        return mFuncPanel;
    }

    /** Shows or hides the common-phrases button. */
    public void showNormalLanguage(boolean show) {
        mNormalLanguage.setVisibility(show ? VISIBLE : GONE);
    }

    public void clearInput() {
        mInput.setText("");
    }

    /** Closes the function panel; false when it was not open. */
    public boolean closePanel() {
        if (mFuncPanel.getVisibility() != VISIBLE) {
            return false;
        }
        mFuncPanel.setVisibility(GONE);
        return true;
    }
}
