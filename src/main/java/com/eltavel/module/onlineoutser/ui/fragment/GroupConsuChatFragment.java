/*
 * Runs a group consultation chat screen on top of the shared IM fragment. Arguments from the host
 * choose the group and the order, build the chat properties and a service record, and pick the
 * chat mode from an integer flag. EventBus subscribers push system messages and sent messages into
 * the list, and can start a group video call. History comes from the server through a model, is
 * sorted, and is handed to the base class. Custom message types get their own row binders, and
 * teardown posts an event so the conversation list refreshes.
 */
package com.eltavel.module.onlineoutser.ui.fragment;

import android.os.Handler;

import com.blankj.utilcode.util.Utils;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.GetIMRecord;
import com.eltavel.module.onlineoutser.data.binder.GrpCasedescMsg;
import com.eltavel.module.onlineoutser.data.binder.GrpRecttMsg;
import com.eltavel.module.onlineoutser.data.res.ImCapMsgEntity;
import com.eltavel.module.onlineoutser.db.entity.HytData;
import com.eltavel.module.onlineoutser.im.UpdateSendMsgEvent;
import com.eltavel.module.onlineoutser.im.UpdateSysMsgUiEvent;
import com.eltavel.module.onlineoutser.im.fragment.ImFragment;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.other.ChatType;
import com.eltavel.module.onlineoutser.im.video.CallMgr;
import com.eltavel.module.onlineoutser.im.video.CallMsg;
import com.eltavel.module.onlineoutser.ui.activity.CallActivity;
import com.eltavel.module.onlineoutser.ui.adapter.GrpCaseDescBinder;
import com.eltavel.module.onlineoutser.ui.adapter.GrpRecttBinder;
import com.eltavel.module.onlineoutser.utils.FloatServiceHelpter;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.model.ConsuModel;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.LiveInfoEntity;
import com.soldenia.common.byh.entity.OrderDetailEntity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.inter.IConverExFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.widget.RxBaseObserver;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupConsuChatFragment extends ImFragment implements IConverExFragment {
    @Override
    public boolean backPressPage() {
        // Back handling is left entirely to the base fragment's backPress.
        return backPress();
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        // Runs after the base setup, so views such as mChattingFooter already exist when initChat
        // uses them.
        initChat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recUpdateSysMsgEvent(UpdateSysMsgUiEvent updateSysMsgUiEvent) {
        // System messages reach the visible list through the inherited onNewMsg.
        onNewMsg(updateSysMsgUiEvent.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSendMsgUpdateUiEvent(UpdateSendMsgEvent updateSendMsgEvent) {
        // Messages this user sends are added through the base implementation once the send result
        // is known.
        super.onNewMsg(updateSendMsgEvent.getMsg());
    }

    private void initChat() {

        if (getArguments() != null) {
            String groupId = getArguments().getString("GROUPCONSU_CONVERSATIONID");
            String orderId = getArguments().getString("GROUPCONSU_ORDERID");
            // The group id acts as the conversation peer and the order id as the business id.
            ChatProps props = new ChatProps(
                    groupId,
                    orderId
            );
            HytData hytData = new HytData();
            hytData.setBusinessCode("ychz");
            hytData.setApplicationCode("ychz");
            hytData.setAppointmentId(orderId);
            hytData.setGroupId(groupId);
            hytData.setDoctorName(VertifyDataUtil.getInstance(Utils.getApp()).getDocName());
            hytData.setDoctorHeadUrl(VertifyDataUtil.getInstance(Utils.getApp()).getHeaderIcon());
            // Only the order id is used as the sub id.
            props.setSubIdList(Collections.singletonList(orderId));
            props.setChatType(ChatType.Group);
            props.setConsAndMdt(true);
            // Bundle.getInt returns 0 for a missing key. A flag of 404 uses the initImChat
            // overload with an extra true argument, and any other value, 0 included, uses the
            // two-argument form.
            if (getArguments().getInt("IS_SHOW_VIDEO") == 404) {
                initImChat(props, hytData, true);
            } else {
                initImChat(props, hytData);
            }

            // A flag of 4 adds a single footer entry tagged "video". Tapping it is expected to end
            // in a LoadVideoEvent.
            if (4 == getArguments().getInt("IS_SHOW_VIDEO")) {
                List<FuncPanel.Item> data = new ArrayList<>();
                data.add(new FuncPanel.Item(StringsUtils.getString(R.string.onlineoutser_shipin), R.drawable.ic_video_item, "video"));
                setFooterFuncs(data);

            }
            mChattingFooter.showNormalLanguage(false);
        }

        // A flag of -123 switches the chat into the setOnly mode.
        if (getArguments().getInt("IS_SHOW_VIDEO") == -123) {
            setOnly();
        }
    }

    @Override
    public void onDestroyView() {
        // Posted before super.onDestroyView while mProps is still in place, so listeners can
        // refresh the entry for this sub id.
        EventBus.getDefault().post(new ByhCommEvent.UpdateTencImListEvent(mProps.getSubId()));
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadVideoEvent(ByhCommEvent.LoadVideoEvent event) {
        LiveInfoEntity liveInfoEntity = event.getLiveInfoEntity();
        OrderDetailEntity orderDetailEntity = event.getOrderDetailEntity();
        String docName = VertifyDataUtil.getInstance(Utils.getApp()).getDocName();
        CallMsg callMsg = new CallMsg();
        callMsg.setPeer(mProps.getPeer());
        // The same conversation id is used as both the peer and the group id of the call.
        callMsg.setGroupId(mProps.getPeer());
        callMsg.setAvatar(VertifyDataUtil.getInstance(Utils.getApp()).getHeaderIcon());
        callMsg.setName(FloatServiceHelpter.INSTANCE.getMCallName());
        callMsg.setPeerName(docName);
        callMsg.setPeerAvatar(orderDetailEntity.getDoctorHeadUrl());//img
        callMsg.setBusinessId(mProps.getSubId());
        callMsg.setBusinessCode("ychz");
        callMsg.setD_orderId(orderDetailEntity.getOrderId() + "");
        callMsg.setD_order_viewId(orderDetailEntity.getOrderViewId());
        callMsg.setMixStream(2);
        // The room id arrives as a string. A value that is not numeric makes parseInt throw before
        // any call is placed.
        callMsg.setRoomId(Integer.parseInt(liveInfoEntity.getRoomId()));
        CallMgr.INSTANCE.callGroup(callMsg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // A failed call only shows a centred retry toast, and no screen is opened.
                ToastUtils.INSTANCE.center(getMThis(), StringsUtils.getString(R.string.onlineoutser_hujiaoshibai_qingzhongshi));
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The callback may arrive after the fragment has left its activity, so the call
                // screen opens only while one is attached.
                if (getActivity() != null) {
                    startActivity(CallActivity.Companion.newIntent(getContext(), callMsg));
                }
            }
        });
    }

    @Override
    protected void reqImMsgs(GetIMRecord getIMRecord) {
        ConsuModel model = new ConsuModel();
        // AutoDispose ties the request to this fragment's lifecycle, so a late response is dropped
        // instead of touching a torn-down view.
        model.getTencImMgsList(getIMRecord).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new RxBaseObserver<ResponseBody<List<ImCapMsgEntity>>>() {
            @Override
            public void onReqNext(ResponseBody<List<ImCapMsgEntity>> listResponseBody) {
                // A null or empty page leaves the list unchanged.
                if (listResponseBody.getData() == null || listResponseBody.getData().isEmpty()) {
                    return;
                }
                List items = new ArrayList<>();
                for (ImCapMsgEntity caps : listResponseBody.getData()) {
                    items.add(caps.changeEntity());
                }
                // Sorting the raw list relies on the converted entities having a natural order, so
                // history is shown in that order and not in arrival order.
                Collections.sort(items);
                serverMessage(items);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void hideChatMainBar() {
        // The 100 ms delay lets the current layout pass finish before the footer hides. The
        // Handler uses the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideChatFooter();
            }
        }, 100);
    }

    @Override
    public void showChatMainBar() {
        // The same 100 ms delay is used when the footer is shown again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showChatFooter();
            }
        }, 100);
    }

    @Override
    public Map<Class, ItemViewBinder> bindCustomMessges() {
        // Adds to the base binder map, so a key already present there would be replaced by the
        // group binder.
        Map<Class, ItemViewBinder> map = super.bindCustomMessges();
        map.put(GrpRecttMsg.class, new GrpRecttBinder());
        map.put(GrpCasedescMsg.class, new GrpCaseDescBinder());
        return map;
    }
}
