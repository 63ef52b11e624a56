/*
 * Shows a row per image path: each row loads its image into the icon view. Tapping the icon opens
 * a viewer with every path and the tapped position. The delete button either reports to the
 * adapter's child-click listener or is hidden when the adapter is read-only.
 */
package com.soldenia.common.byh.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.Pretty;
import com.soldenia.common.byh.activity.MulitImageShowActivity;
import com.soldenia.doctor.libdata.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBoxAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Read-only when false; the one-argument constructor leaves it true, so the delete button
     * stays shown.
     */
    boolean operator=true;
    public ImageBoxAdapter(List<String> data) {
        super(R.layout.imagebox_content, data);
    }

    public ImageBoxAdapter(List<String> data, boolean operator) {
        super(R.layout.imagebox_content, data);
        this.operator = operator;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.delete);
        helper.getView(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data list must be an ArrayList, because it is cast, not copied, before going
                // into the intent.
                ArrayList<String>   imageMedia = (ArrayList<String> ) getData();
                Intent intent = new Intent(helper.getView(R.id.icon).getContext(),MulitImageShowActivity.class);
                intent.putStringArrayListExtra("images", imageMedia);
                // Read when the icon is tapped, so the position matches the item's current place
                // in the list.
                intent.putExtra("position", helper.getAdapterPosition());
                helper.getView(R.id.icon).getContext().startActivity(intent);
            }
        });
        Pretty.create().loadImage(item).into((ImageView)helper.getView(R.id.icon));
        // 不可操作时隐藏删除按钮
        if(!operator){
            // INVISIBLE rather than GONE, so the button keeps its space and rows keep the same
            // layout.
            helper.getView(R.id.delete).setVisibility(View.INVISIBLE);
        }
    }
}
