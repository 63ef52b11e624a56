/*
 * A bottom dialog that shows mixed area and classify filter entries in one RecyclerView through a
 * MultiTypeAdapter. The close and cancel buttons dismiss it, and the OK button calls the listener
 * passed to setData. initView creates the list view binding, the adapter and the backing Items.
 * setData replaces the contents in place and refreshes, so it depends on initView having run,
 * because items is only assigned there.
 */
package com.soldenia.doctor.policy.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.soldenia.doctor.libdata.R;
import com.soldenia.doctor.policy.adapter.PolicyMainAreaAdapter;
import com.soldenia.doctor.policy.adapter.PolicyMainClassifyAdapter;
import com.soldenia.doctor.policy.bean.PolicyMainAreaEntity;
import com.soldenia.doctor.policy.bean.PolicyMainClassifyEntity;
import com.soldenia.widget.common.BottomDialog;

import java.util.ArrayList;

import me.drakeet.multitype.Items;

public class BottomListFilterSelectDialog extends BottomDialog {
    private PolicyMainAreaAdapter areaAdapter = new PolicyMainAreaAdapter();
    private PolicyMainClassifyAdapter classifyAdapter = new PolicyMainClassifyAdapter();
    private MultiTypeAdapter drawerAdapter = new MultiTypeAdapter();
    private Items items;
    private RecyclerView listView;
    private OkAndCancelClickListener clickListener;

    public BottomListFilterSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_list_select;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_del).setOnClickListener(view -> { dismiss(); });
        listView = mRootView.findViewById(R.id.policyMainDrawerFilter);
        mRootView.findViewById(R.id.policyMainDrawerCancel).setOnClickListener(view -> { dismiss(); });
        // OK does not dismiss the dialog; whether it closes is left to the listener.
        mRootView.findViewById(R.id.policyMainDrawerOk).setOnClickListener(view -> {

            if(clickListener!=null){
                clickListener.okClick();
            }
        });
        drawerAdapter = new MultiTypeAdapter();
        classifyAdapter = new PolicyMainClassifyAdapter();
        areaAdapter = new PolicyMainAreaAdapter();
        items = new Items();

        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(drawerAdapter);
        // Each entity class maps to its own binder, so area and classify rows can be mixed in any
        // order in one list.
        drawerAdapter.register(PolicyMainAreaEntity.class,new PolicyMainAreaAdapter());
        drawerAdapter.register(PolicyMainClassifyEntity.class,new PolicyMainClassifyAdapter());
        // The adapter keeps this same Items instance, which setData later clears and refills.
        drawerAdapter.setItems(items);
    }
    public void setData(ArrayList<Object> items ,OkAndCancelClickListener clickListener){
        // If either argument is null, the list is emptied and the references to the list view,
        // listener and adapter are dropped instead of being updated.
        if(items==null|| clickListener==null){
            listView.removeAllViews();
            listView = null;
            this.items.clear();
            this.clickListener = null;
            drawerAdapter = null;
        }else{
            this.items.clear();
            // For example, passing [area, classify, classify] shows three rows in that order.
            // notifyDataSetChanged redraws every row because no diff is computed.
            this.items.addAll(items);
            this.clickListener = clickListener;
            drawerAdapter.setItems(this.items);
            drawerAdapter.notifyDataSetChanged();
        }
    }
    public interface OkAndCancelClickListener{
        void okClick();
    }
}
