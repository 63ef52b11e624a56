/*
 * Lists drugs in a bottom-sheet layout, showing each name and its dosage with a unit chosen by the
 * isBD flag. Row taps and delete taps are forwarded to a single DrugListDelListener.
 */
package com.tormeria.doctor.medicloud.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.flyco.roundview.RoundFrameLayout;
import com.norbetro.Constants;

import java.util.List;

public class DialogDrugListAdapter extends BaseQuickAdapter<CheckAdviceDetailsResEntity, BaseViewHolder> {
    public DialogDrugListAdapter(List<CheckAdviceDetailsResEntity> data) {
        super(R.layout.mediccloud_bottom_drug_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {
        helper.setText(R.id.worktable_drugName, item.getCommonName());
        // Under isBD the dosage is followed by the measure unit, otherwise by the whole packing
        // unit. There is no space between them, so dosage 2 and unit "box" give "2box".
        if(Constants.isBD()){
            helper.setText(R.id.worktable_drugNumber, item.getDrugDosage() + item.getMeasureUnit());
        } else {
            helper.setText(R.id.worktable_drugNumber, item.getDrugDosage() + item.getWholePackingUnit());
        }
        // Listeners are set again on every bind. The position is read from the holder at click
        // time, so it reflects moves since binding. Taps are ignored while no listener is set.
        helper.getView(R.id.llclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drugListDelListener!=null){
                    drugListDelListener.drugEdit(helper.getAdapterPosition(),item);
                }
            }
        });
        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) helper.getView(R.id.worktable_delete);
        roundFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drugListDelListener!=null){
                    drugListDelListener.drugDel(helper.getAdapterPosition(),item);
                }
            }
        });

    }

    /**
     * The listener can be set or replaced at any time, because the click handlers read the field
     * only when tapped.
     */
    public void setDrugListDelListener(DrugListDelListener drugListDelListener) {
        this.drugListDelListener = drugListDelListener;
    }

    private DrugListDelListener drugListDelListener;
    /**
     * drugEdit fires for the whole row and drugDel for the delete button; both receive the current
     * adapter position and the bound item.
     */
    public interface DrugListDelListener{
        void drugEdit(int pos,CheckAdviceDetailsResEntity drugBean);
        void drugDel(int pos,CheckAdviceDetailsResEntity drugBean);
    }
}
