/*
 * Shows the selected drugs as a list in a top-anchored dialog whose height runs from the top of
 * the window down to a bound anchor view, with a title counting the drugs and an optional limit
 * hint. Callers bind the anchor, the data list, an optional mode value and a delete listener, then
 * call show; onCreate reads these once, so they must be set before the first show. show plays a
 * fade and slide-up, and dismiss plays the reverse before the window really closes. addData,
 * setNewData, upText, hintTextNum and hideHintText update the list and texts while it is open.
 */
package com.tormeria.doctor.medicloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.adapter.DialogDrugListAdapter;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.soldenia.common.util.SpanUtils;
import com.soldenia.common.util.StringsUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomDrugDialogSpe extends Dialog {

    /**
     * Filled by getPosition with the anchor's window coordinates; only index 1, the y value, is
     * used, to size the window. It stays {0, 0} when no anchor is bound.
     */
    int[] locs = {0, 0};
    ViewGroup rootView;
    TextView titleView;
    ImageView drugImageDel;
    ViewGroup contentView;
    private RecyclerView mRv;
    List<CheckAdviceDetailsResEntity> dataList;
    public DialogDrugListAdapter adapter;
    View author;
    private Activity parActivity;
    private DialogDrugListAdapter.DrugListDelListener drugListDelListener;
    private LinearLayout llHintView;
    private TextView hintView;
    /**
     * Set only by the two-argument binData; in initView the value 1 switches to the ten-drug limit
     * hint, while the default 0 keeps the per-five hint.
     */
    private  int dFrom;

    public BottomDrugDialogSpe(Activity activity) {
        super(activity, R.style.mediccloud_bottom_dialog);
        this.parActivity = activity;
    }

    public BottomDrugDialogSpe bindAuthor(View v) {
        this.author = v;
        return this;
    }

    private void getPosition() {
        if (author == null) {
            return;
        }
        author.getLocationInWindow(locs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anchor must be measured before appCompat and setLayout, since both derive the height
        // from locs[1].
        getPosition();
        appCompat();
        setContentView(R.layout.mediccloud_bottom_drug_list_dialog);
        if (getWindow() != null) {
            // The height stops at the anchor: an anchor at y = 1800 with an 80 px status bar gives
            // a 1720 px window, placed at the top because the gravity is TOP.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, locs[1] - BarUtils.getStatusBarHeight());
            getWindow().setGravity(Gravity.TOP);
        }
        setCanceledOnTouchOutside(true);
        initView();
        // When the soft keyboard opens or closes the anchor can move, so a visible dialog is
        // dismissed, re-measured, re-sized and shown again; the listener is registered on the
        // parent activity.
        KeyboardUtils.registerSoftInputChangedListener(parActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (isShowing()) {
                    dismiss();
                    getPosition();
                    appCompat();
                    show();
                }
            }
        });

        // Clears the window animation style so that the view animations in startAnim and endAnim
        // are the transitions played.
        getWindow().setWindowAnimations(0);
    }

    /**
     * Re-applied on each keyboard change, so the window is sized from the current locs[1] just as
     * in onCreate.
     */
    private void appCompat() {
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, locs[1] - BarUtils.getStatusBarHeight());
            getWindow().setGravity(Gravity.TOP);
        }
    }


    private void initView() {
        mRv = findViewById(R.id.worktable_drugListRv);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.worktable_title);
        drugImageDel = findViewById(R.id.drugImageDel);
        hintView = findViewById(R.id.worktable_hint);
        llHintView = findViewById(R.id.ll_worktable_hint);


        drugImageDel.setOnClickListener(view -> {
            if (isShowing()) {
                dismiss();
            }

        });

        // The adapter is made empty and then given dataList, so dataList must be bound before the
        // first show; the count text below calls dataList.size() and fails on null.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DialogDrugListAdapter(new ArrayList<>());
        adapter.setDrugListDelListener(drugListDelListener);
        mRv.setAdapter(adapter);
        adapter.setNewData(dataList);

        rootView = findViewById(R.id.parent);
        // A press that reaches the parent's listener starts the animated dismiss; returning false
        // leaves the event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });

        String format = StringsUtils.getString(R.string.mediccloud_ninyixuanzhong_) + dataList.size() + StringsUtils.getString(R.string.mediccloud__leiyaopin);
        titleView.setText(SpanUtils.creatSPTextColorStr(format, dataList.size() + "", getContext().getResources().getColor(R.color.colorPrimary)));
        // The hint number is the size divided by five, rounded up: 12 drugs give ceil(2.4) = 3.
        String hint = String.format(StringUtils.getString(R.string.mediccloud_dangeyaopinzuiduokaiju5zhong), (int) Math.ceil(dataList.size() / 5.0));
        hintView.setText(hint);
        // Parsed as (currentType set and type 3) or size at most 5, so a list of 5 or fewer hides
        // the hint even when currentType is null.
        if (SelectCategoryDrugActivity.currentType != null && SelectCategoryDrugActivity.currentType.getType() == 3
                || dataList.size() <= 5) {
            hintView.setVisibility(View.GONE);
        }

        // Mode 1 rewrites the title and hint with a limit of 10, replacing the per-five hint set
        // above.
        if (dFrom == 1) {
            hintTextNum(dataList.size(), 10);
        }

    }

    public BottomDrugDialogSpe binData(List<CheckAdviceDetailsResEntity> dataList) {
        this.dataList = dataList;
        return this;
    }

    public BottomDrugDialogSpe binData(List<CheckAdviceDetailsResEntity> dataList , int dFrom) {
        this.dataList = dataList;
        this.dFrom = dFrom;
        return this;
    }

    /**
     * Read only once, in initView, where it is handed to the adapter; binding it after the first
     * show does not reach the adapter.
     */
    public BottomDrugDialogSpe binDelListener(DialogDrugListAdapter.DrugListDelListener drugListDelListener) {
        this.drugListDelListener = drugListDelListener;
        return this;
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so rootView and contentView exist before startAnim
        // uses them.
        super.show();
        startAnim();
    }

    /**
     * Before the views exist it dismisses at once; otherwise it only starts the closing
     * animation. The real dismiss runs when the fade ends, about 200 ms later.
     */
    @Override
    public void dismiss() {
        if (rootView == null || contentView == null) {
            super.dismiss();
            return;
        }
        endAnim();
    }

    /**
     * 展开动画
     */
    public void startAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        // Both animations last 200 ms; the content slides up from 500 px below its place while the
        // parent fades in.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 500, 0);
        translateAnimation.setDuration(200);
        contentView.startAnimation(translateAnimation);
    }

    /**
     * 关闭动画
     */
    public void endAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 500);
        translateAnimation.setDuration(200);
        contentView.startAnimation(translateAnimation);

        // The listener sits on the fade; when it ends, super.dismiss closes the window, going past
        // the overridden dismiss, which would only start this animation again.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BottomDrugDialogSpe.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void addData(CheckAdviceDetailsResEntity data) {
        // Identity check: when dataList and the adapter's list are one object, the adapter's
        // addData is the only append, so the item is not added twice; when they differ, as after
        // setNewData, both get it.
        if (dataList != adapter.getData()) {
            dataList.add(data);
        }
        adapter.addData(data);
    }

    public void addData(List<CheckAdviceDetailsResEntity> data) {
        if (dataList != adapter.getData()) {
            dataList.addAll(data);
        }
        adapter.addData(data);
    }

    /**
     * Replaces only the adapter's list; the dataList field keeps the old reference, and the title
     * and hint are refreshed from the new size.
     */
    public void setNewData(List<CheckAdviceDetailsResEntity> data) {
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
        upText(data.size());
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }


    /**
     * Sets the title count and a fixed-text hint naming max_SIZE; the hint shows only when
     * dataSize exceeds it, so 12 with a limit of 10 shows it and 10 hides it.
     */
    public void hintTextNum(int dataSize ,int max_SIZE) {
        String format = StringsUtils.getString(R.string.mediccloud_ninyixuanzhong_) + dataSize + StringsUtils.getString(R.string.mediccloud__leiyaopin);
        titleView.setText(SpanUtils.creatSPTextColorStr(format, dataSize + "", getContext().getResources().getColor(R.color.colorPrimary)));
        String hint = "注：双通道药品线上最多可开具"+max_SIZE+"种药品";
        hintView.setText(hint);
        if (dataSize <= max_SIZE) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }



    public void upText(int size) {
        String format = StringsUtils.getString(R.string.mediccloud_ninyixuanzhong_) + size + StringsUtils.getString(R.string.mediccloud__leiyaopin);
        titleView.setText(SpanUtils.creatSPTextColorStr(format, size + "", getContext().getResources().getColor(R.color.colorPrimary)));
        String hint = String.format(StringUtils.getString(R.string.mediccloud_dangeyaopinzuiduokaiju5zhong), (int) Math.ceil(size / 5.0));
        hintView.setText(hint);

        // Unlike initView, hiding here requires currentType to be set, plus either type 3 or a
        // size of at most 5; with currentType null both hint views stay visible. This branch also
        // toggles the outer llHintView.
        if (SelectCategoryDrugActivity.currentType != null
                && (SelectCategoryDrugActivity.currentType.getType() == 3 || size <= 5)) {
            hintView.setVisibility(View.GONE);
            llHintView.setVisibility(View.GONE);
        } else {
            llHintView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    public void hideHintText(){
        // These views are assigned in initView, so before the first show this returns without
        // doing anything.
        if (hintView == null || llHintView == null || titleView == null){
            return;
        }
        // The count comes from the adapter's current list, which setNewData and addData keep up to
        // date.
        String format = StringsUtils.getString(R.string.mediccloud_ninyixuanzhong_) + adapter.getData().size() + StringsUtils.getString(R.string.mediccloud__leiyaopin);
        titleView.setText(SpanUtils.creatSPTextColorStr(format, adapter.getData().size() + "", getContext().getResources().getColor(R.color.colorPrimary)));

        hintView.setVisibility(View.GONE);
        llHintView.setVisibility(View.GONE);
    }


}
