/*
 * Binds group chat rows with the group and community names and an unread badge. In the mode chosen
 * through setType, it also offers a delete button to group leaders.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.ItemCommunityChat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.Constants;

import java.util.List;

public class ItemCommunityAdapter extends BaseQuickAdapter<ItemCommunityChat, BaseViewHolder> {
    /**
     * Only the value 1 enables the delete-button logic; it stays 0 until setType is called.
     */
    private int fromType = 0;

    public ItemCommunityAdapter(List<ItemCommunityChat> data) {
        super(R.layout.item_im_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemCommunityChat item) {
        // Outside this branch the delete view's visibility is not touched. setGone with false
        // hides the view and with true shows it.
        if (Constants.isNCZK() && fromType == 1){
            if (item.isLeader().equals("1")) {
                helper.addOnClickListener(R.id.im_group_delete);
                helper.setVisible(R.id.im_group_delete, true);
            } else {
                helper.setGone(R.id.im_group_delete, false);
            }
        }
        helper.addOnClickListener(R.id.layout_root);
        helper.setText(R.id.group_name, item.getGroupName())
                .setText(R.id.community_name, item.getCommunityName());
        // The badge is shown with the count only for a positive unread number; otherwise it is
        // hidden.
        if (item.getUnread() > 0) {
            helper.setGone(R.id.cunread, true);
            helper.setText(R.id.cunread, item.getUnread()+"");
        } else {
            helper.setGone(R.id.cunread, false);
        }
    }

    public void setType(int type){
        this.fromType = type;
    }

}
