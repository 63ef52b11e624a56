/*
 * Keeps the online consultation conversation list in step with locally stored messages. updateList
 * fills each entry's last message, unread count and time from the message database, then re-sorts
 * by time. Afterwards, new-message callbacks and a main-thread EventBus event look up the latest
 * stored message and update the matching entry through updateMessageList. The no-argument
 * constructor registers with the message listener, onStart registers with EventBus and
 * onDestroyView removes both registrations. onStart must therefore run before the event can reach
 * this adapter.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.callback.LifeCyclerCallBack;
import com.eltavel.module.onlineoutser.data.res.TencConverRes;
import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.eltavel.module.onlineoutser.db.dao.HytMessageDao;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.TXMsgListener;
import com.eltavel.module.onlineoutser.im.business.MessageListener;
import com.eltavel.module.onlineoutser.im.utils.DateUtils;
import com.eltavel.module.onlineoutser.utils.MsgUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.Pretty;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.TextUtils;
import com.soldenia.common.util.StringUtil;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TencConverListAdapter extends BaseQuickAdapter<TencConverRes, BaseViewHolder> implements MessageListener, LifeCyclerCallBack {

    public TencConverListAdapter() {
        super(R.layout.byhim_tenc_converlist_item);
        // Only this constructor subscribes to incoming messages; the list constructor does not.
        TXMsgListener.INSTANCE.addListener(this);
    }

    public TencConverListAdapter(List<TencConverRes> data) {
        super(R.layout.byhim_tenc_converlist_item, data);
    }

    /*** 置顶刷新 **/
    public void updateList(List<TencConverRes> result, int topIndex) {
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                // Looks up the last stored message for the conversation by its order view id and
                // the current user. Entries with no stored message keep their own content, unread
                // count and time.
                HytMessage hytMessage = HytDatabase.Companion.getMessageDao().getLastMsgBySubId(result.get(i).getOrderViewId(),IMManager.INSTANCE.getUserId());
                if(hytMessage!=null){
                    result.get(i).setMsgContent(MsgUtil.getInstance().getMsgContent(hytMessage));
                    // The unread count comes from the database for the message's sub id, under the
                    // same fixed type key used throughout this class.
                    int unRead =  HytDatabase.Companion.getMessageDao().getImConsuUnreadBySubId(hytMessage.getSubId(),"ychz");
                    result.get(i).setUnRead(unRead);
                    if(hytMessage.getDate()!=null){
                        result.get(i).setCreateTime(hytMessage.getDate().getTime());
                    }
                }
            }
        }
        // Sorted by createTime, so entries updated above move according to their latest message
        // time.
        this.setNewData(MsgUtil.getInstance().sortList(result, TencConverRes::getCreateTime));
        notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, TencConverRes item) {
        if (item.getUnRead() > 0) {
            helper.setGone(R.id.unread, true);
            helper.setText(R.id.unread, item.getUnRead()+"");
        } else {
            helper.setGone(R.id.unread, false);
        }

       // Type 4 shows the video icon and type 5 the image icon; other types leave the icon as it
       // was.
       if(item.getOrderType()==4){
           helper.setImageResource(R.id.iv_consul_type, R.drawable.ic_consul_video);
       }else if(item.getOrderType()==5){
           helper.setImageResource(R.id.iv_consul_type, R.drawable.ic_consul_image);
       }
        String msgTime = DateUtils.getDefDateString(item.getCreateTime());
        //患者姓名
        String name = item.getGroupName();
        if (!TextUtils.isEmpty(name)) {
            // changeSubText shortens names with a limit of 12 and message text with a limit of 22;
            // empty values show the placeholder string instead.
            name = StringUtil.changeSubText(name, 12);
            helper.setText(R.id.name, name);
        } else {
            helper.setText(R.id.name, mContext.getString(R.string.commbyh_xml_zanwu));
        }
        helper.setText(R.id.reply_time, msgTime);
        //会话内容
        String talk = item.getMsgContent();
        if (!TextUtils.isEmpty(talk)) {
            talk = StringUtil.changeSubText(talk, 22);
            helper.setText(R.id.msgContent, talk);
        } else {
            helper.setText(R.id.msgContent, mContext.getString(R.string.commbyh_xml_zanwu));
        }

        String head_url = item.getPhoto();
        ImageView imageView = helper.getView(R.id.icon);
        // The same default icon is shown while the photo loads and when loading fails.
        Pretty.create()
                .loadImage(head_url)
                .placeholder(R.drawable.im_consul_item_icon)
                .err(R.drawable.im_consul_item_icon).into(imageView);
    }

    @Override
    public void onNewMessage(@NotNull HytMessage message) {
        // Re-reads the message from the database by id and works with that stored copy; if none is
        // found, the list is left as it is.
        HytMessage newMessage = HytMessageDao.Companion.getMessage(message.getMsgId());
        if(newMessage !=null){
            int unRead =  HytDatabase.Companion.getMessageDao().getImConsuUnreadBySubId(newMessage.getSubId(),"ychz");
            updateMessageList(newMessage,unRead);
        }
    }

    /** 医馆会话消息接收刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTencMsgListEvent(ByhCommEvent.UpdateTencImListEvent item) {
        // Runs on the main thread. The event carries only a sub id, so the last stored message for
        // that id and the current user is fetched first.
        HytMessage hytMessage = HytDatabase.Companion.getMessageDao().getLastMsgBySubId(item.getmSubId(),IMManager.INSTANCE.getUserId());
        if(hytMessage!=null){
            int unRead =  HytDatabase.Companion.getMessageDao().getImConsuUnreadBySubId(hytMessage.getSubId(),"ychz");
            updateMessageList(hytMessage,unRead);
        }
    }

    /**
     * Finds the first entry whose order view id equals the message's sub id, then updates its
     * text, time and unread count, re-sorts and redraws. If no entry matches, nothing changes.
     */
    private void updateMessageList(HytMessage message,int unRead) {
        String msg = MsgUtil.getInstance().getMsgContent(message);
        for(int i = 0; i< this.getData().size(); i++){
            if(this.getData().get(i).getOrderViewId().equals(message.getSubId())){
                this.getData().get(i).setMsgContent(msg);
                Date msgDate = message.getDate();
                if(msgDate!=null){
                    this.getData().get(i).setCreateTime(msgDate.getTime());
                }else{
                    this.getData().get(i).setCreateTime(new Date().getTime());
                }
                // Counts of zero or less are stored as 0, so -1 becomes 0.
                if(unRead>0){
                    this.getData().get(i).setUnRead(unRead);
                }else{
                    this.getData().get(i).setUnRead(0);
                }
                this.setNewData(MsgUtil.getInstance().sortList(this.getData(), TencConverRes::getCreateTime));
                this.notifyDataSetChanged();
                // Stopping here matters because setNewData has just replaced and re-ordered the
                // list, so the loop's indices no longer match it.
                break;
            }
        }
    }

    @Override
    public void onStart() {
        //注册更新会话消息列表事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check stops a second onStart from registering twice, which EventBus rejects with
            // an exception.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        TXMsgListener.INSTANCE.removeListener(this);
        EventBus.getDefault().unregister(this);
    }
}
