/*
 * Shows the stored signature image. On start it fetches the image through BJCaUtil, decodes its
 * Base64 source into a Bitmap and places it in the image view. The other methods hook the screen
 * into the base activity by supplying its layout and toolbar view and finishing on close.
 */
package com.tormeria.doctor.ca.activity.renci;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.unifysdk.coss.bean.SignImageResult;
import cn.org.bjca.unifysdk.coss.callback.GetSignImageCallBack;

import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.activity.bjca.BJCaUtil;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.NewBaseActivity;

public class XzzMineSignActivity extends NewBaseActivity implements IToolView {
    private ImageView signImageUrl;
    private String signUrl = "";
    private TextView tvClickSign;

    @Override
    public void start() {
        initView();
    }

    /**
     * The views must be found before the fetch, because the callback writes into signImageUrl.
     */
    public void initView() {
        signImageUrl = findViewById(R.id.xz_signImageUrl);
        tvClickSign = findViewById(R.id.xz_tvClickSign);
        BJCaUtil.getInstance().getSignImage(new GetSignImageCallBack() {
            @Override
            public void onSignImageResult(SignImageResult signImageResult) {
                // The source is decoded as Base64 with default flags. decodeByteArray returns null
                // for bytes that are not an image, which leaves the view blank.
                byte[] decode = Base64.decode(signImageResult.getSignImageSrc(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                signImageUrl.setImageBitmap(bitmap);
            }
        }, this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ca_xz_mine_sign_activity;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public void finishCurrentView() {
        finish();
    }

    @Override
    public View getVToolView() {
        // Looked up in rootView, so the layout from getContentLayoutId must contain vToolBar.
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public boolean initYm() {
        return false;
    }
}
