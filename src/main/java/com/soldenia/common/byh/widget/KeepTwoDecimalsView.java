/*
 * Shows a price as two texts, the digits up to and including the dot in one view and the digits
 * after the dot in another, with all three texts tinted by one color taken from the view's
 * attributes. The constructor inflates the layout and finds the views. The initData overloads then
 * fill those views: they format through DoubleUtils, except the String overload, which splits the
 * text itself when Constants.isJJZYPT() is true. initDataNoFix splits the text exactly as given.
 */
package com.soldenia.common.byh.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenia.common.byh.entity.Save2DoubleModel;
import com.soldenia.common.byh.imp.DefSaveNumberImp;
import com.soldenia.common.byh.util.DoubleUtils;
import com.soldenia.doctor.libdata.R;
import com.norbetro.Constants;

/**
 * 页面通用组件，整数部分与小数部分分开显示
 */

public class KeepTwoDecimalsView extends LinearLayout {
    private  TextView tvDrugPrice;
    /**
     * Of the three views, only this one ever changes visibility; it holds the digits after the
     * dot.
     */
    private  TextView tvNum;
    /**
     * Only tinted here; nothing in this class sets its text.
     */
    private TextView tvMoney;

    public KeepTwoDecimalsView(Context context) {
        this(context, null);
    }

    public KeepTwoDecimalsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        @SuppressLint("Recycle") TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeepTwoDecimalsView);
        // When the color attribute is missing, the color parsed here is used for all three texts.
        int typeColor=typedArray.getColor(R.styleable.KeepTwoDecimalsView_color, Color.parseColor("#F03F4D"));
        // Inflated with no parent, so addView gives it this LinearLayout's default layout params
        // instead of the layout_ attributes on the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.kee, null);
        addView(view);
         tvMoney = view.findViewById(R.id.tvMoney);
         tvDrugPrice = view.findViewById(R.id.tvDrugPrice);
         tvNum = view.findViewById(R.id.tvNum);
 tvMoney.setTextColor(typeColor);
        tvDrugPrice.setTextColor(typeColor);
        tvNum.setTextColor(typeColor);
    }


    /**
     * Splits a price at the dot, e.g. "12.50" shows "12." and "50". When Constants.isJJZYPT() is
     * true the digits are shown as given; a price without digits after a dot, "12" or "12.",
     * shows "12." and "00", as the other platforms do.
     */
    public void  initData(String original){

        if(Constants.isJJZYPT()){
            // split takes a regex, so the dot is escaped. "12.50" gives ["12", "50"], and "12."
            // gives ["12"] because trailing empty strings are dropped. A null original throws
            // here, since this method has no catch.
            String[] parts = original.split("\\.");
            tvDrugPrice.setText(parts[0]+".");
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(parts.length > 1 ? parts[1] : "00");
        }else{
            Save2DoubleModel save2DoubleModel= DoubleUtils.save2Nubmer(original, new DefSaveNumberImp());
            tvDrugPrice.setText(save2DoubleModel.getFirstNumber());//设置第零位数
            // tvNum is shown when the decimals are kept and hidden otherwise.
            if(!save2DoubleModel.isHideTwoNumber()){
                tvNum.setVisibility(VISIBLE);
                tvNum.setText(save2DoubleModel.getTwoNumber());
            }else{
                tvNum.setVisibility(GONE);
            }
        }
    }

    /**
     * Always goes through DoubleUtils, whatever Constants.isJJZYPT() returns.
     */
    public void  initData(Double original){
        Save2DoubleModel save2DoubleModel= DoubleUtils.save2Nubmer(original, new DefSaveNumberImp());
        tvDrugPrice.setText(save2DoubleModel.getFirstNumber());//设置第零位数
        if(!save2DoubleModel.isHideTwoNumber()){
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(save2DoubleModel.getTwoNumber());
        }else{
            tvNum.setVisibility(GONE);
        }
    }

    /**
     * Shows the decimals unpadded: "12.5" gives "12." and "5". Without a dot, the whole value goes
     * to tvDrugPrice and tvNum keeps its previous visibility and text. For "12." the split has one
     * element, so strings[1] throws after tvNum was made visible, and tvNum keeps showing its old
     * text.
     */
    public void  initDataNoFix(String value){
        try{
            if(value.contains(".")){
                String[] strings=  value.split("\\.");
                tvDrugPrice.setText(strings[0]+".");
                tvNum.setVisibility(VISIBLE);
                tvNum.setText(strings[1]);
            }else{
                tvDrugPrice.setText(value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
