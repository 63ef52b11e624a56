/*
 * Shows a bottom-anchored single-choice list dialog. Callers chain with(), optionally bindTitle(),
 * then one bindData overload, and finally show(). Each item becomes a display string: either a
 * named field read by reflection, or the key of a Map.Entry. show() fills a RecyclerView with Data
 * rows and records the tapped row in the shared position field. The OK button then hands the
 * original item at that index to the callback and dismisses, while cancel only dismisses.
 */
package com.soldenia.common.byh.help;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.byh.inter.DouRunnable;
import com.soldenia.doctor.libdata.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

/**
 * 通用底部单选列表弹窗
 */
public class ComBottomListDialogHelper<T> {
    String title;
    List<T> dataList = new ArrayList<>();
    /**
     * Name of the field read by reflection for each row's text, or "map" to use entry keys; while
     * null or empty, show() renders no rows.
     */
    String filed;
    /**
     * Index of the highlighted row, shared by the item click listener and the OK handler. -1 means
     * nothing is chosen, so OK shows a toast instead of calling back. It is never reset between
     * show() calls on one helper.
     */
    int position = -1;
    DouRunnable<T> clickData;

    Context mContext;

    private ComBottomListDialogHelper(Context mContext) {
        this.mContext = mContext;
    }

    public static <T> ComBottomListDialogHelper<T> with(Context mContext) {
        // Built as a raw type, so the generic T is whatever the caller's assignment infers.
        return new ComBottomListDialogHelper(mContext);
    }

    public ComBottomListDialogHelper<T> bindData(List<T> dataList, String filed, DouRunnable<T> clickData) {
        this.dataList = dataList;
        this.filed = filed;
        this.clickData = clickData;
        // The assignment above runs first, so a null argument ends up as an empty list and show()
        // can call size() without a null check.
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        }
        return this;
    }

    /**
     * Only a non-empty list whose first element is a Map.Entry is accepted; later elements are not
     * checked.
     */
    public ComBottomListDialogHelper<T> bindData(List<T> dataList, DouRunnable<T> clickData) {
        if (dataList==null){
            this.dataList=new ArrayList<>();
            // A null list clears earlier data but keeps any earlier field name and callback.
            return this;
        }
        if(dataList.size()==0){
            return this;
        }
        if(!(dataList.get(0).getClass() == Map.Entry.class || Map.Entry.class.isAssignableFrom(dataList.get(0).getClass()))){
            // An empty or non-entry list returns here, leaving all earlier bindings as they were.
            return this;
        }
        this.dataList = dataList;
        // "map" selects the key-based branch in creatStrList.
        this.filed="map";
        this.clickData = clickData;
        return this;
    }

    public ComBottomListDialogHelper<T> bindTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        AnyLayer.dialog(mContext)
                .gravity(Gravity.BOTTOM)
                .contentView(R.layout.bottom_team_dialog_layout)
                .backgroundDimAmount(0.6f)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new Layer.DataBinder() {
                    @Override
                    public void bindData(final Layer armLayer) {
                        ((DialogLayer) armLayer).removeSoftInput();
                        // This return and the one below happen before the title is set, so an
                        // empty dialog also has no title.
                        if (dataList.size() == 0) {
                            return;
                        }
                        if (TextUtils.isEmpty(filed)) {
                            return;
                        }
                        // Rows are built in dataList order, so an adapter index maps directly back
                        // to dataList, which the OK handler relies on.
                        Adapter adapter = new Adapter(creatStrList());// 单选
                        RecyclerView mRv = armLayer.getView(R.id.mRv);
                        mRv.setAdapter(adapter);
                        mRv.setLayoutManager(new LinearLayoutManager(mContext));
                        mRv.setHasFixedSize(true);
                        autoAdjustHeight(mRv);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position1) {
                                // Clears the previous highlight first so at most one row is
                                // marked. For example, tapping row 2 and then row 5 unmarks 2,
                                // marks 5, and leaves position at 5.
                                if (position != -1) {
                                    adapter.getData().get(position).setSelect(false);
                                    adapter.notifyItemChanged(position);
                                }
                                adapter.getData().get(position1).setSelect(true);
                                position = position1;
                                adapter.notifyItemChanged(position);
                            }
                        });
                        ((TextView) armLayer.getView(R.id.title)).setText(title);
                    }
                })
                .onClick(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View view) {
                        if (position == -1) {
                            ToastUtils.showShort(R.string.commbyh_qingxuanze);
                            return;
                        }
                        if (clickData != null)
                            clickData.runnable(dataList.get(position), position);
                        // The dialog closes only after a valid choice; with no choice it stays
                        // open.
                        layer.dismiss();
                    }
                }, R.id.ok)
                .onClickToDismiss(R.id.cancel)
                .show();
    }

    /**
     * Posting defers the check until after layout, so the measured height is real. If the list is
     * taller than half the screen, its height is set to half of its own measured height. For
     * example, on a 2000px screen a 1400px list becomes 700px and scrolls, while a 900px list is
     * left alone.
     */
    private void autoAdjustHeight(RecyclerView mRv) {
        mRv.post(new Runnable() {
            @Override
            public void run() {
                if (mRv.getMeasuredHeight() > ScreenUtils.getScreenHeight() / 2) {
                    ViewGroup.LayoutParams layoutParams = mRv.getLayoutParams();
                    layoutParams.height = mRv.getMeasuredHeight() / 2;
                    mRv.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 转化be->data (string)
     */
    private List<Data> creatStrList() {
        List<Data> strings = new ArrayList<>();
        switch (filed) {
            case "map":
                // Unchecked cast that assumes every element is a Map.Entry; a null key throws on
                // toString().
                for (Map.Entry<T, T> t : (List<Map.Entry<T, T>>) dataList) {
                    strings.add(new Data(t.getKey().toString(), false));
                }
                break;
            default:
                for (T t : dataList) {
                    // Reads the named field of each item through ReflectUtils and uses its string
                    // form as the row text.
                    strings.add(new Data(ReflectUtils.reflect(t).field(filed).toString(), false));
                }
        }
        return strings;
    }


    /**
     * Row model holding the display text and a selection flag; the setters return this so calls
     * can be chained.
     */
    public static class Data {
        String content;
        boolean isSelect;

        public String getContent() {
            return content;
        }

        public Data setContent(String content) {
            this.content = content;
            return this;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public Data setSelect(boolean select) {
            isSelect = select;
            return this;
        }

        public Data(String content, boolean isSelect) {
            this.content = content;
            this.isSelect = isSelect;
        }
    }

    /**
     * Binds each Data row to the item layout and colours the selected row's text differently from
     * the rest.
     */
    private static class Adapter extends BaseQuickAdapter<Data, BaseViewHolder> {
        public Adapter(List<Data> data) {
            super(R.layout.com_bottom_autoheihgt_list_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Data item) {
            helper.setText(R.id.strId, item.getContent());
            if (item.isSelect) {
                helper.setTextColor(R.id.strId, Color.parseColor("#3576E0"));
            } else {
                helper.setTextColor(R.id.strId, Color.parseColor("#333333"));
            }
        }
    }


}
