/*
 * Multitype binder that shows one unreasonable-medication notice. It displays the remark text and
 * a tappable area that opens a routed screen with the item's recipe number, main id and flag.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.DrugUnReasonableInfo;

import me.drakeet.multitype.ItemViewBinder;

public class SpeedBuyUnReasonableBinder extends ItemViewBinder<DrugUnReasonableInfo, SpeedBuyUnReasonableBinder.DrugUnReasonableHolder> {

    @NonNull
    @Override
    protected DrugUnReasonableHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DrugUnReasonableHolder(inflater.inflate(R.layout.item_speed_buy_un_reasonable, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull DrugUnReasonableHolder holder, @NonNull DrugUnReasonableInfo item) {
        //不合理信息
        holder.t_reason.setText(item.getRemark());
        // The listener is set again on every bind, so a recycled holder always navigates with the
        // item now bound. The fixed jump type and the three item values travel as extras.
        holder.to_layout.setOnClickListener(v -> ARouter.getInstance()
                .build("/WorkTableRouter/framcontrwk/FrameNotitleActivity")
                .withInt("MSG_JUMP_TYPE", 86405)
                .withString("hisRecipeNo",item.getHisRecipeNo())
                .withString("mainId",item.getMainId())
                .withInt("fromZkIM",item.getJskfFlag())
                .navigation());
    }

    /**
     * Looks up the reason text view and the tappable layout once per inflated row; binds only set
     * their content.
     */
    static class DrugUnReasonableHolder extends RecyclerView.ViewHolder {
        TextView t_reason;
        LinearLayout to_layout;

        DrugUnReasonableHolder(@NonNull View itemView) {
            super(itemView);
            t_reason = itemView.findViewById(R.id.p_reason);
            //合理用药跳转
            to_layout = itemView.findViewById(R.id.un_reasonable_layout);
        }
    }
}
