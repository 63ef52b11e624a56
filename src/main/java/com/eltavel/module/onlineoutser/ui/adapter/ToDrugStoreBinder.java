/*
 * Multitype binder for a prescription card sent to a pharmacy, showing the patient summary, drug
 * names, diagnosis and uploaded images. The drug type given to the constructor decides, for every
 * row, whether drugs appear as one joined text line or as one inflated row per drug. Sections with
 * no data are hidden, which matters because holders are reused across items.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.soldenia.common.byh.adapter.ImageBoxAdapter;

import me.drakeet.multitype.ItemViewBinder;

public class ToDrugStoreBinder extends ItemViewBinder<DrugStoreInfo, ToDrugStoreBinder.DrugStoreHolder> {
    /**
     * Compared only with 1; any other value takes the one-row-per-drug layout.
     */
    private int drugType;

    public ToDrugStoreBinder(int type) {
        this.drugType = type;
    }

    @NonNull
    @Override
    protected DrugStoreHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DrugStoreHolder(inflater.inflate(R.layout.online_chatting_to_drug_store, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull DrugStoreHolder holder, @NonNull DrugStoreInfo item) {
        // Name, sex and age are joined with slashes, and the age unit string is appended at the
        // end.
        holder.t_name.setText(item.getPatientName() + "/" + item.getPatientSex() + "/" + item.getPatienrAge() + StringUtils.getString(R.string.onlineoutser_sui));
        // Each branch shows its own drug view and hides the other one, so a card shows the drugs
        // in only one form.
        if (drugType == 1) {
            holder.drugList.setVisibility(View.GONE);
            holder.drug_name.setVisibility(View.VISIBLE);
            // Drugs are joined with "、" and nothing after the last one, so [A, B, C] gives
            // "A、B、C". An empty list clears the text a recycled holder may still show.
            holder.drug_name.setText("");
            if (item.getDrugs().size() > 0) {
                final StringBuilder builder = new StringBuilder("");
                for (int i = 0; i < item.getDrugs().size(); i++) {
                    if (i == item.getDrugs().size() -1)
                        builder.append(item.getDrugs().get(i));
                    else
                        builder.append(item.getDrugs().get(i) + "、");
                }
                holder.drug_name.setText(builder);
            }
        } else {
            holder.drugList.setVisibility(View.VISIBLE);
            holder.drug_name.setVisibility(View.GONE);
            // Old rows are removed first; otherwise a reused holder would keep the previous item's
            // drugs and add the new ones below them.
            holder.drugList.removeAllViews();
            if (item.getDrugs().size() > 0) {
                for (int i = 0; i < item.getDrugs().size(); i++) {
                    // One small row is inflated per drug name, in list order, so three drugs give
                    // three rows.
                    View itemV = View.inflate(holder.itemView.getContext(), R.layout.item_drug_name_size, null);
                    TextView name = itemV.findViewById(R.id.durg_name);
                    name.setText(item.getDrugs().get(i));
                    holder.drugList.addView(itemV);
                }
            }
        }
        // The diagnosis block appears only when the diagnosis text is non-empty.
        if (!TextUtils.isEmpty(item.getDiagnosis())) {
            holder.diag_layout.setVisibility(View.VISIBLE);
            holder.t_diag.setText(item.getDiagnosis());
        } else {
            holder.diag_layout.setVisibility(View.GONE);
        }
        // Images are shown in a three-column grid with a new adapter on each bind, together with a
        // total count such as 共5张 for five images. A null or empty list hides the whole block.
        if (item.getUploadData() != null && item.getUploadData().size() > 0) {
            holder.img_layout.setVisibility(View.VISIBLE);
            holder.img_list.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
            ImageBoxAdapter imageBoxAdapter = new ImageBoxAdapter(item.getUploadData(), false);
            holder.img_list.setAdapter(imageBoxAdapter);
            holder.t_num.setText("共" + item.getUploadData().size() + "张");
        } else {
            holder.img_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up all views once per inflated card; binding then only sets their content and
     * visibility.
     */
    static class DrugStoreHolder extends RecyclerView.ViewHolder {
        TextView t_name, t_num, drug_name, t_diag;
        LinearLayout diag_layout, drugList, img_layout;
        RecyclerView img_list;

        DrugStoreHolder(@NonNull View itemView) {
            super(itemView);
            t_num = itemView.findViewById(R.id.tv_num);
            t_name = itemView.findViewById(R.id.p_name);
            drug_name = itemView.findViewById(R.id.tv_drug_name);
            drugList = itemView.findViewById(R.id.drug_list);
            diag_layout = itemView.findViewById(R.id.layout_diagno);
            img_layout = itemView.findViewById(R.id.layout_img);
            t_diag = itemView.findViewById(R.id.diagno_name);
            img_list = itemView.findViewById(R.id.img_list);
        }
    }
}
