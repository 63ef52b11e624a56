/*
 * Shows one avatar image per ContentBean, loaded by Pretty from the item's head portrait into the
 * img view of adapter_image_item. The adapter holds the caller's list by reference. setList only
 * swaps that reference and does not call notifyDataSetChanged, so callers must notify the adapter
 * themselves.
 */
package com.soldenia.doctor.worktable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldenia.common.Pretty;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.doctor.worktable.R;

import java.util.List;

public class ImageTitleadapter extends RecyclerView.Adapter<ImageTitleadapter.Image> {
    private List<ContentBean> list;
    private Context mContext;

    public ImageTitleadapter(Context mContext, List<ContentBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setList(List<ContentBean> list) {
        this.list = list;
    }

    @Override
    public Image onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while still taking
        // layout params from the parent.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.adapter_image_item, parent, false);
        return new Image(contentView);
    }


    @Override
    public void onBindViewHolder(Image holder, int position) {
        ImageView img = holder.itemView.findViewById(R.id.img);
        Pretty.create().loadImage(list.get(position).getHeadPortrait()).bitmapTransform(2).into(img);

    }

    @Override
    public int getItemCount() {
        // The count comes straight from list.size(), so the list passed in must not be null.
        return list.size();
    }

    class Image extends RecyclerView.ViewHolder {
        TextView name;

        public Image(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
