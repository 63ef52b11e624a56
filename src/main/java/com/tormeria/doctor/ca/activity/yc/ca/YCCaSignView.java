/*
 * Switches one inflated layout between two states: the clickable text while unsigned, and the
 * stamp image once signed. A click on the text is forwarded to the IObtainSingUrl that was set. A
 * later setSignImageView or setBitmapImageView call fills in the stamp, while an empty URL or a
 * null bitmap returns the view to unsigned. The signed flag read by sign() changes only through
 * showStamp and clearCAStampBitmap.
 */
package com.tormeria.doctor.ca.activity.yc.ca;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenia.common.Pretty;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.activity.yc.i.IObtainSingUrl;

/**
 * 表单底部的 CA 签名控件：点击“使用CA签名”向 CA 帮助类要签章（IObtainSingUrl），
 * 拿到的签章（地址或图片）显示在控件上；sign() 为是否已签
 */
public class YCCaSignView extends FrameLayout {

    private Activity activity;
    private IObtainSingUrl iObtainSingUrl;
    private TextView vSignText;
    private ImageView vSignImage;
    /**
     * Starts false and is true only between a showStamp and the next clearCAStampBitmap.
     */
    private boolean signed;

    public YCCaSignView(Context context) {
        this(context, null);
    }

    public YCCaSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ca_yc_sign_view, this);
        vSignText = findViewById(R.id.vYcSignText);
        vSignImage = findViewById(R.id.vYcSignImage);
        // With no listener set, a click does nothing.
        vSignText.setOnClickListener(v -> {
            if (iObtainSingUrl != null) {
                iObtainSingUrl.obtainSingUrl();
            }
        });
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setiObtainSingUrl(IObtainSingUrl iObtainSingUrl) {
        this.iObtainSingUrl = iObtainSingUrl;
    }

    public void setSignText(String text) {
        vSignText.setText(text);
    }

    /**
     * 签章地址
     */
    public void setSignImageView(String url) {
        // A null or empty URL resets the view to unsigned rather than showing an empty image.
        if (TextUtils.isEmpty(url)) {
            clearCAStampBitmap();
            return;
        }
        // signed becomes true as soon as this load request returns, whatever the outcome of
        // loading the image.
        Pretty.create().loadImage(url).into(vSignImage);
        showStamp();
    }

    /**
     * 签章图片，null 为图片无法解码
     */
    public void setBitmapImageView(Bitmap bitmap) {
        if (bitmap == null) {
            clearCAStampBitmap();
            return;
        }
        vSignImage.setImageBitmap(bitmap);
        showStamp();
    }

    /**
     * The drawable is cleared as well as hidden, so an old stamp cannot reappear when the image is
     * next shown.
     */
    public void clearCAStampBitmap() {
        signed = false;
        vSignImage.setImageDrawable(null);
        vSignImage.setVisibility(View.GONE);
        vSignText.setVisibility(View.VISIBLE);
    }

    /**
     * 是否已经有签章
     */
    public boolean sign() {
        return signed;
    }

    /**
     * Shows the image and hides the text, so only one of the two is visible at a time.
     */
    private void showStamp() {
        signed = true;
        vSignImage.setVisibility(View.VISIBLE);
        vSignText.setVisibility(View.GONE);
    }
}
