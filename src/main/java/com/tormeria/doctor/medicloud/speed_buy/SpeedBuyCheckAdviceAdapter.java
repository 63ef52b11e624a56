/*
 * convert fills each row from its CheckAdviceDetailsResEntity and registers the two child clicks,
 * which the host handles through the adapter's item child listener. Observers run on the calling
 * thread after the base class has already changed the list, so they read the new contents. Other
 * changes, such as addData, do not run them.
 */
package com.tormeria.doctor.medicloud.speed_buy;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.soldenia.common.util.StringsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drug rows of the speed-buy check screen: name, spec, amount, usage and remark, with the edit
 * area (layout_edit) and the delete button (tv_dele) delivered as item child clicks. Observers
 * added with addDataObserver run after each setNewData and remove, as in CheckAdviceAdpater.
 */
public class SpeedBuyCheckAdviceAdapter extends BaseQuickAdapter<CheckAdviceDetailsResEntity, BaseViewHolder> {

    /**
     * Observers run in the order they were added, and adding the same one twice runs it twice.
     */
    private final List<Runnable> dataObserver = new ArrayList<>();

    public SpeedBuyCheckAdviceAdapter(List<CheckAdviceDetailsResEntity> data) {
        super(R.layout.mediccloud_speed_buy_checkadvice_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAdviceDetailsResEntity item) {
        // Each label keeps its prefix when the value is null; for example, a null drugNum shows as
        // x followed by a space.
        helper.setText(R.id.commonName, item.getCommonName())
                .setText(R.id.drugSpec, "规格：" + (item.getDrugSpec() == null ? "" : item.getDrugSpec()))
                .setText(R.id.commonNumber, "x " + (item.getDrugNum() == null ? "" : item.getDrugNum()))
                .setText(R.id.usage, StringsUtils.getString(R.string.mediccloud_yongfayongliang_) + (item.getUsageDesc() == null ? "" : item.getUsageDesc()))
                .setText(R.id.remarks, StringsUtils.getString(R.string.mediccloud_beizhu_) + (item.getRemark() == null ? "" : item.getRemark()))
                .addOnClickListener(R.id.layout_edit)
                .addOnClickListener(R.id.tv_dele);
    }

    public void addDataObserver(Runnable runnable) {
        dataObserver.add(runnable);
    }

    @Override
    public void setNewData(List<CheckAdviceDetailsResEntity> data) {
        super.setNewData(data);
        notifyDataObserver();
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        notifyDataObserver();
    }

    /**
     * Called after the base update in both overrides, never before it.
     */
    private void notifyDataObserver() {
        for (Runnable runnable : dataObserver) {
            runnable.run();
        }
    }
}
