/*
 * Shows a two-column grid of FrequencyListBean entries in a dialog that hangs from the top of the
 * window down to the top edge of an anchor view. Callers set the anchor, data, listener and title
 * through the bind methods before show(), because onCreate reads them on first show. onCreate
 * measures the anchor, sizes the window and then builds the views. Tapping an entry marks it
 * checked, passes it to the listener and closes the dialog, and showing and closing play 200 ms
 * fade and slide animations.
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
import com.tormeria.doctor.medicloud.adapter.nde.NDEPinCiAdapter;
import com.tormeria.doctor.medicloud.entity.res.FrequencyListBean;
import com.soldenia.common.byh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NDEBottomDrugDialogSpe extends Dialog {

    private NDEPinCiAdapter adapter;
    private RecyclerView mRv;
    ViewGroup contentView;
    List<FrequencyListBean> dataList;
    ViewGroup rootView;
    ImageView titleView;
    View author;
    /**
     * Window coordinates of the anchor, as filled by getLocationInWindow. Only locs[1], the
     * anchor's top edge, is used, and it stays 0 when no anchor was bound.
     */
    int[] locs = {0, 0};
    private TextView hintView;
    private OnClickItem onClick;
    private Activity parActivity;
    String title;

    public NDEBottomDrugDialogSpe(Activity activity) {
        super(activity, R.style.mediccloud_bottom_dialog);
        this.parActivity = activity;
    }


    /**
     * The item click handler calls this listener directly, so bind it before the dialog is shown.
     */
    public NDEBottomDrugDialogSpe bindListener(OnClickItem onClick) {
        this.onClick = onClick;
        return this;
    }


    public NDEBottomDrugDialogSpe bindAuthor(View author) {
        this.author = author;
        return this;
    }


    public NDEBottomDrugDialogSpe bindTitle(String title) {
        this.title = title;
        return this;
    }

    private void getPosition() {
        if (author == null) return;
        author.getLocationInWindow(locs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before appCompat and setLayout because both size the window from locs[1].
        getPosition();
        appCompat();
        setContentView(R.layout.nde_mediccloud_bottom_drug_list_dialog);
        if (getWindow() != null) {
            // The height stops the dialog at the anchor's top edge: an anchor at y=1200 with a 60
            // px status bar gives a 1140 px window, laid from the top.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, locs[1] - BarUtils.getStatusBarHeight());
            getWindow().setGravity(Gravity.TOP);
        }
        setCanceledOnTouchOutside(true);
        initView();
        // Re-position the dialog above the anchor whenever the soft keyboard changes
        KeyboardUtils.registerSoftInputChangedListener(parActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // Only an open dialog is rebuilt. The keyboard may move the anchor, so its
                // position is read again and the window is resized before showing.
                if (isShowing()) {
                    dismiss();
                    getPosition();

                    appCompat();
                    show();
                }


            }
        });
        // Clears the window's own transition so only the view animations from startAnim and
        // endAnim play.
        getWindow().setWindowAnimations(0);
    }

    /**
     * Sets the full-screen flag and repeats the height and top gravity from onCreate, so a
     * keyboard-driven re-show gets the new anchor height.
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
        titleView = findViewById(R.id.ndeClose);

        hintView = findViewById(R.id.nde_worktable_hint);
        if (!TextUtils.isEmpty(title)) {
            hintView.setText(title);
        }

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new NDEPinCiAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList, so dataList must hold the same items in the same
                // order as the adapter's list.
                dataList.get(position).setCheck(true);
                adapter.notifyItemChanged(position);
                onClick.click(dataList.get(position));
                dismiss();
            }
        });
        mRv.setAdapter(adapter);
        adapter.setNewData(dataList);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView = findViewById(R.id.parent);
        // A press that reaches the root view closes the dialog; returning false leaves the event
        // unconsumed.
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

    /**
     * Stores the reference only. initView hands it to the adapter on first show, so bind it before
     * show().
     */
    public NDEBottomDrugDialogSpe binData(List<FrequencyListBean> dataList) {
        this.dataList = dataList;
        return this;
    }


    @Override
    public void show() {
        // super.show() runs first so onCreate has created rootView and contentView before they are
        // animated.
        super.show();
        startAnim();
    }

    @Override
    public void dismiss() {
        endAnim();
    }

    /**
     * The root fades from transparent to opaque while the content slides up 500 px into place,
     * both over 200 ms.
     */
    public void startAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
        animation.setDuration(200);
        contentView.startAnimation(animation);
    }

    public void endAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 500.0f);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        // The dialog is really dismissed only after the fade-out finishes
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly, since the overridden dismiss would only start
                // endAnim again.
                NDEBottomDrugDialogSpe.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * When the adapter holds dataList itself, adapter.addData updates both. Otherwise dataList is
     * appended too, so click positions still line up with it.
     */
    public void addData(FrequencyListBean data) {
        if (adapter.getData() != dataList) dataList.add(data);
        adapter.addData(data);
    }

    public void addData(List<FrequencyListBean> data) {
        if (adapter.getData() != dataList) dataList.addAll(data);
        adapter.addData(data);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }


    public interface OnClickItem {
        void click(FrequencyListBean data);
    }


}
