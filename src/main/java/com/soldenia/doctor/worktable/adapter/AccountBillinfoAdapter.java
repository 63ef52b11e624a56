/*
 * Binds each ContentBean bill record into a list row that shows the service name, the creation
 * time and a signed amount. BaseQuickAdapter inflates by_item_account_billinfo_list for each row.
 * AccountBillinfoListHolder looks up the three TextViews once, and convert fills them on every
 * bind. The Context passed to the constructor is kept only to read colour resources.
 */
package com.soldenia.doctor.worktable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.util.TimeUtil;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.ContentBean;
import com.soldenia.doctor.worktable.util.ServCodeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountBillinfoAdapter extends BaseQuickAdapter<ContentBean, AccountBillinfoAdapter.AccountBillinfoListHolder> {

    private Context mContext;

    public AccountBillinfoAdapter(List data, Context context) {
        super(R.layout.by_item_account_billinfo_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(AccountBillinfoListHolder helper, ContentBean item) {

        // A servCode for which ServCodeEnum returns an empty or null name falls back to the
        // worktab_qitaleixing string.
        String entryName = ServCodeEnum.getServName(item.getServCode());
        if (!TextUtils.isEmpty(entryName)) {
            helper.vAccountSourceTv.setText(entryName);
        } else {
            helper.vAccountSourceTv.setText(StringsUtils.getString(R.string.worktab_qitaleixing));
        }

        // The Z in the pattern takes a numeric offset such as +0000, matching the sample format in
        // the comment below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        //yyyy-MM-dd'T'HH:mm:ss.SSS+0000
        String createTimeStr = "";
        String xCreateTime = item.getXCreateTime();
        if (!TextUtils.isEmpty(xCreateTime)) {
            // A value containing T is parsed with the pattern above and rewritten in TimeUtils'
            // default format. Any other value must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            if (xCreateTime.contains("T")) {
                Date d1 = TimeUtils.string2Date(item.getXCreateTime(), sdf);

                createTimeStr = TimeUtils.date2String(d1);
            } else {
                long timestamp = Long.parseLong(xCreateTime);
                createTimeStr = TimeUtil.timestamp2Str(timestamp);
            }
        }
        // An empty result leaves vAccountCreateTime untouched rather than clearing it.
        if (!TextUtils.isEmpty(createTimeStr)) {
            helper.vAccountCreateTime.setText(createTimeStr);
        }
        // billType 1 is shown with a plus sign in color_666666. Every other value, 0 included,
        // gets a minus sign in color_FFA826. For example, billMoney 12.5 with type 1 gives "+
        // 12.5" followed by the worktab_yuan string.
        if (item.getBillType() == 1) {
            helper.vAccountAcrualMoney.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            helper.vAccountAcrualMoney.setText("+ " + item.getBillMoney() + StringsUtils.getString(R.string.worktab_yuan));
        } else {
            helper.vAccountAcrualMoney.setTextColor(mContext.getResources().getColor(R.color.color_FFA826));
            helper.vAccountAcrualMoney.setText("- " + item.getBillMoney() + StringsUtils.getString(R.string.worktab_yuan));
        }

    }

    /**
     * Looks up the row's three TextViews once, when the holder is created, so convert can set them
     * directly on each bind.
     */
    public class AccountBillinfoListHolder extends BaseViewHolder {

        TextView vAccountSourceTv;
        TextView vAccountCreateTime;
        TextView vAccountAcrualMoney;

        public AccountBillinfoListHolder(View itemView) {
            super(itemView);

            vAccountSourceTv = itemView.findViewById(R.id.source_tv);
            vAccountCreateTime = itemView.findViewById(R.id.create_time_tv);
            vAccountAcrualMoney = itemView.findViewById(R.id.actual_money_tv);
        }
    }
}
