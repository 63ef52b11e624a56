/*
 * Lets the user pick one drug usage entry from a grid in a top-anchored dialog whose height
 * reaches down to a bound anchor view. Callers bind the anchor, list, optional title, adapter type
 * and a click callback before the first show, since onCreate reads them once. Choosing an item
 * marks it as the only checked entry, reports it through OnClickItem and closes the dialog.
 * Opening and closing use a fade and a slide animation, and keyboard changes re-measure the dialog
 * and show it again.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.adapter.BGZyPinCiAdapter;
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList;
import com.soldenia.common.byh.util.TextUtils;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomDrugDialogSpe extends Dialog {

    /**
     * Anchor window coordinates; only index 1 sizes the window, and it stays {0, 0} without an
     * anchor.
     */
    int[] locs = {0, 0};
    ViewGroup rootView;
    ImageView titleView;
    ViewGroup contentView;
    private RecyclerView mRv;
    List<DrugUsageList> dataList;
    private BGZyPinCiAdapter adapter;
    View author;
    private Activity parActivity;
    private TextView hintView;
    /**
     * Passed to the adapter's constructor in initView; later changes do not reach the adapter.
     */
    int type;
    String title;
    private OnClickItem onClick;

    public CommonBottomDrugDialogSpe(Activity activity) {
        super(activity, R.style.mediccloud_bottom_dialog);
        this.parActivity = activity;
    }

    public CommonBottomDrugDialogSpe bindListener(OnClickItem clickItem) {
        onClick = clickItem;
        return this;
    }


    public CommonBottomDrugDialogSpe bindAuthor(View v) {
        this.author = v;
        return this;
    }

    public CommonBottomDrugDialogSpe bindTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonBottomDrugDialogSpe bindType(int type) {
        this.type = type;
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
        getPosition();
        appCompat();
        setContentView(R.layout.nde_mediccloud_bottom_drug_list_dialog);
        if (getWindow() != null) {
            // The height is the anchor's y minus the status bar: an anchor at y = 1500 with a 60
            // px bar gives 1440 px from the top.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, locs[1] - BarUtils.getStatusBarHeight());
            getWindow().setGravity(Gravity.TOP);
        }
        setCanceledOnTouchOutside(true);
        initView();
        // On keyboard changes a visible dialog is closed, re-measured and shown again, so its
        // bottom edge follows the anchor.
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

        getWindow().setWindowAnimations(0);
    }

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
        titleView = findViewById(R.id.ndeClose);
        hintView = findViewById(R.id.nde_worktable_hint);

        // The bound title replaces the hint text only when it is non-empty; otherwise hintView
        // keeps its existing text.
        if (!TextUtils.isEmpty(title)) {
            hintView.setText(title);
        }

        int column = 2;

        // Two columns by default, and one when Constants.isJJZYPT() is true.
        if (Constants.isJJZYPT()) {
            column = 1;
        }
        mRv.setLayoutManager(new GridLayoutManager(getContext(), column));
        adapter = new BGZyPinCiAdapter(new ArrayList<>(), type);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: with 3 items and position 1, items 0 and 2 get dCheck false and
                // item 1 gets true. The adapter position is used directly as an index into
                // dataList.
                for (int i = 0; i < dataList.size(); i++) {
                    DrugUsageList durationList = dataList.get(i);
                    if (i ==  position){
                        durationList.setdCheck(true);
                    }else{
                        durationList.setdCheck(false);
                    }
                }
                adapter.notifyLoadMoreToLoading();
                // onClick must be bound with bindListener before any selection, because it is
                // called without a null check; the dialog closes after the callback.
                onClick.click(dataList.get(position));

                dismiss();
            }
        });
        mRv.setAdapter(adapter);
        adapter.setNewData(dataList);

        // The ndeClose image acts as the close button.
        titleView.setOnClickListener(v -> dismiss());


        rootView = findViewById(R.id.parent);
        // A press that reaches the parent starts the animated dismiss; returning false does not
        // consume the event.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });

    }

    public CommonBottomDrugDialogSpe binData(List<DrugUsageList> dataList) {
        this.dataList = dataList;
        return this;
    }

    @Override
    public void show() {
        super.show();
        startAnim();
    }

    /**
     * Always animated: endAnim reads rootView and contentView, which are set in initView, so this
     * expects the dialog to have been created.
     */
    @Override
    public void dismiss() {
        endAnim();
    }

    /**
     * 展开动画
     */
    public void startAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        // Each animation lasts 200 ms: the content slides up from 500 px below while the parent
        // fades in.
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

        // The window actually closes through super.dismiss when the fade ends, going past the
        // overridden dismiss.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CommonBottomDrugDialogSpe.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void addData(DrugUsageList data) {
        // Appends to dataList only when it is a different object from the adapter's list, so a
        // shared list does not get the item twice.
        if (dataList != adapter.getData()) {
            dataList.add(data);
        }
        adapter.addData(data);
    }

    public void addData(List<DrugUsageList> data) {
        if (dataList != adapter.getData()) {
            dataList.addAll(data);
        }
        adapter.addData(data);
    }


    /**
     * Back presses also go through the animated close.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }


    /**
     * Receives the chosen entry after its dCheck flag has been set.
     */
    public interface OnClickItem {
        void click(DrugUsageList durationList);
    }

}
