/*
 * Drives one chat from two sources: history pages fetched from the server by order and business
 * code, and live messages delivered by TXMsgListener. Both go through toItem, which turns a
 * HytMessage into a card payload when cardClass names a class this chat registered a binder for;
 * mShownIds drops any msgId that either path has already shown. initImChat must run before
 * anything that reads mProps or mData, and it waits for initEvent when the views don't exist yet.
 * Sends build a JSON custom element and hand it to the TIM conversation of the chat's peer.
 */
package com.eltavel.module.onlineoutser.im.fragment;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.api.IMApiService;
import com.eltavel.module.onlineoutser.base.BHBaseFragment;
import com.eltavel.module.onlineoutser.data.ArticleCardBindData;
import com.eltavel.module.onlineoutser.data.AssistantPatientBindData;
import com.eltavel.module.onlineoutser.data.BGInfo;
import com.eltavel.module.onlineoutser.data.CheckInspectInfo;
import com.eltavel.module.onlineoutser.data.CommunityHealthBindData;
import com.eltavel.module.onlineoutser.data.CommunityWarnBindData;
import com.eltavel.module.onlineoutser.data.DoctorCardProps;
import com.eltavel.module.onlineoutser.data.DoctorTipsBindData;
import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.eltavel.module.onlineoutser.data.DrugUnReasonableInfo;
import com.eltavel.module.onlineoutser.data.GetIMRecord;
import com.eltavel.module.onlineoutser.data.IMMsgBean;
import com.eltavel.module.onlineoutser.data.MedOpins;
import com.eltavel.module.onlineoutser.data.MedicalRecord;
import com.eltavel.module.onlineoutser.data.PatientDoctorCardBindData;
import com.eltavel.module.onlineoutser.data.PatientFormBindData;
import com.eltavel.module.onlineoutser.data.QuePictureInfo;
import com.eltavel.module.onlineoutser.data.RecommendDoctorsBindData;
import com.eltavel.module.onlineoutser.data.TeamReferralProps;
import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.eltavel.module.onlineoutser.db.HytDirectionType;
import com.eltavel.module.onlineoutser.db.HytMessageType;
import com.eltavel.module.onlineoutser.db.HytReadStatusType;
import com.eltavel.module.onlineoutser.db.entity.HytData;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.TXMsgListener;
import com.eltavel.module.onlineoutser.im.business.MessageListener;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.other.ChatType;
import com.eltavel.module.onlineoutser.im.utils.JsonUtil;
import com.eltavel.module.onlineoutser.im.view.ChattingFooter;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;
import com.eltavel.module.onlineoutser.news.entity.MediaCopyBean;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordProps;
import com.eltavel.module.onlineoutser.ui.adapter.ArticleCardAdapter;
import com.eltavel.module.onlineoutser.ui.adapter.CaseViewBinder;
import com.eltavel.module.onlineoutser.ui.adapter.MedOpinsAdapterBinder;
import com.eltavel.module.onlineoutser.ui.adapter.SpeedBuyUnReasonableBinder;
import com.eltavel.module.onlineoutser.ui.adapter.ToDrugStoreBinder;
import com.eltavel.module.onlineoutser.ui.binder.DoctorCardAdapterBinder;
import com.eltavel.module.onlineoutser.ui.binder.TeamReferralAdapterBinder;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The chat content of an order: the history from the server, then the messages the IM runtime
 * (TXMsgListener) hears for the order, each shown as its card (bindCustomMessges) or as a text;
 * the footer sends texts through IM and opens the function panel (funItemClick).
 */
public class ImFragment extends BHBaseFragment {

    /** Told when the order's "over number" (pass) went through. */
    public interface OnOverListener {
        void onOverResult();
    }

    /**
     * Both stay null until initImChat runs, and most methods below dereference them, so those
     * methods must not run before it.
     */
    protected ChatProps mProps;
    protected HytData mData;
    protected ChattingFooter mChattingFooter;
    /**
     * Starts as a no-op, and setOverListener maps null back to one, so it is never null.
     */
    protected OnOverListener mListener = () -> { };

    private RecyclerView mList;
    private final MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    private final Items mItems = new Items();
    /**
     * msgIds already in mItems; add returning false is how both history and live messages skip a
     * duplicate.
     */
    private final Set<String> mShownIds = new HashSet<>();
    /**
     * Empty until initImChat fills it; toItem shows a message as a card only when its class is a
     * key here.
     */
    private Map<Class, ItemViewBinder> mBinders = new LinkedHashMap<>();
    /**
     * Functions given by setFooterFuncs; null means initImChat falls back to defaultFuncs.
     */
    private List<FuncPanel.Item> mFuncs;
    private boolean mNoVideo;
    private int mOverTip;
    /**
     * An initImChat call made before the views existed; initEvent runs it once and then clears it.
     */
    private Runnable mPendingInit;
    /**
     * mPage is the last page asked for, mLoading blocks a second request while one is in flight,
     * and mMore says whether the last page came back full.
     */
    private int mPage = 1;
    private boolean mLoading;
    private boolean mMore;
    /**
     * Kept in a field so that removeListener receives the very object addListener got; a new
     * method reference each time would not match it.
     */
    private final MessageListener mMsgListener = this::onImMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_fragment;
    }

    @Override
    protected void initEvent() {
        mList = getView().findViewById(R.id.chat_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.setItems(mItems);
        mList.setAdapter(mAdapter);
        // At the top of the list, the page before the ones shown is asked for.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy < 0 is an upward scroll, and canScrollVertically(-1) being false means the
                // top is reached; mLoading keeps one gesture from asking twice.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && mMore && !mLoading && mProps != null) {
                    loadPage(mPage + 1);
                }
            }
        });
        mChattingFooter = getView().findViewById(R.id.chat_footer);
        mChattingFooter.setCallback(new ChattingFooter.Callback() {
            @Override
            public void onSend(String text) {
                sendText(text);
            }

            @Override
            public void onFunc(String key) {
                funItemClick(key);
            }
        });
        // afterViewCreated runs before the queued init, so subclass setup is in place when the
        // chat opens.
        afterViewCreated();
        if (mPendingInit != null) {
            // The field is cleared before the init runs, so initImChat, now finding the footer
            // set, does not queue itself again.
            Runnable init = mPendingInit;
            mPendingInit = null;
            init.run();
        }
    }

    /** Runs once the chat's views exist. */
    public void afterViewCreated() {
    }

    public Activity getMThis() {
        return mThis;
    }

    public void setOverListener(OnOverListener listener) {
        mListener = listener == null ? () -> { } : listener;
    }

    public void initImChat(ChatProps props, HytData data) {
        initImChat(props, data, false);
    }

    /**
     * Opens the chat of props with the custom-message fields of data; noVideo leaves the video and
     * voice calls out of the function panel.
     */
    public void initImChat(ChatProps props, HytData data, boolean noVideo) {
        // A second call made before the views exist replaces the queued one, so only the latest
        // props open.
        if (mChattingFooter == null) {
            // The views are not made yet: the chat opens once they are.
            mPendingInit = () -> initImChat(props, data, noVideo);
            return;
        }
        mProps = props;
        mData = data;
        mNoVideo = noVideo;
        // Built only after mProps is set, because the drug-store binder reads the props' drug
        // type.
        mBinders = bindCustomMessges();
        for (Map.Entry<Class, ItemViewBinder> e : mBinders.entrySet()) {
            mAdapter.register(e.getKey(), e.getValue());
        }
        // Functions given earlier take precedence over the defaults.
        mChattingFooter.setFuncs(mFuncs != null ? mFuncs : defaultFuncs());
        IMManager.INSTANCE.setCurrentPeer(props.getPeer());
        // Removing first keeps a repeated initImChat from registering the listener twice.
        TXMsgListener.INSTANCE.removeListener(mMsgListener);
        TXMsgListener.INSTANCE.addListener(mMsgListener);
        markRead();
        // mItems is not cleared, so reopening keeps the rows already shown, and mShownIds drops
        // the repeats from page 1.
        loadPage(1);
    }

    /** Asks for a page of the history (1: the latest). */
    private void loadPage(int page) {
        // mPage moves before the request so that the error handler can step it back; serverMessage
        // clears mLoading.
        mPage = page;
        mLoading = true;
        GetIMRecord record = new GetIMRecord();
        // userId is null until an IM login succeeds, and it is sent as it stands.
        record.setUserId(IMManager.INSTANCE.getUserId());
        record.setAppointmentId(mProps.getSubId());
        record.setBusinessCode(mData.getBusinessCode());
        record.setPage(page);
        reqImMsgs(record);
    }

    /** The functions of the panel of a chat of this kind. */
    protected List<FuncPanel.Item> defaultFuncs() {
        List<FuncPanel.Item> items = new ArrayList<>();
        // With noVideo the default panel is empty; a consultation-and-MDT chat (isConsAndMdt) gets
        // video but no voice.
        if (!mNoVideo) {
            items.add(new FuncPanel.Item(getString(R.string.onlineoutser_shipin), R.drawable.ic_video_item, "video"));
            if (!mProps.isConsAndMdt()) {
                items.add(new FuncPanel.Item("语音问诊", R.drawable.ic_audio_item, "audio"));
            }
        }
        return items;
    }

    /** Replaces the functions of the panel. */
    public void setFooterFuncs(List<FuncPanel.Item> items) {
        mFuncs = items;
        if (mChattingFooter != null) {
            mChattingFooter.setFuncs(items);
        }
    }

    /** The chat is only read: no footer. */
    public void setOnly() {
        hideChatFooter();
    }

    public void hideChatFooter() {
        if (mChattingFooter != null) mChattingFooter.setVisibility(android.view.View.GONE);
    }

    public void showChatFooter() {
        if (mChattingFooter != null) mChattingFooter.setVisibility(android.view.View.VISIBLE);
    }

    /** Closes the open function panel; false when there was nothing to close. */
    public boolean backPress() {
        return mChattingFooter != null && mChattingFooter.closePanel();
    }

    /** The patient's gender (1 male) of the chat. */
    public int getGender() {
        return mProps == null ? 0 : mProps.getGender();
    }

    /**
     * The card binders: the payload class of each message kind and its binder. Messages whose
     * kind has no binder here are shown as text.
     */
    public Map<Class, ItemViewBinder> bindCustomMessges() {
        // A LinkedHashMap keeps the order in which the binders reach the adapter in initImChat.
        Map<Class, ItemViewBinder> map = new LinkedHashMap<>();
        // HytMessage has its own binder, which draws texts and every message that stays unparsed.
        map.put(HytMessage.class, new MsgItemBinder());
        map.put(MedicalRecord.class, new CaseViewBinder(null));
        map.put(MedOpins.class, new MedOpinsAdapterBinder());
        map.put(DoctorCardProps.class, new DoctorCardAdapterBinder());
        map.put(TeamReferralProps.class, new TeamReferralAdapterBinder());
        map.put(ArticleCardBindData.class, new ArticleCardAdapter());
        // The drug type is read once, when the map is built; with no props it is 0.
        map.put(DrugStoreInfo.class, new ToDrugStoreBinder(mProps == null ? 0 : mProps.getDrugType()));
        map.put(DrugUnReasonableInfo.class, new SpeedBuyUnReasonableBinder());
        return map;
    }

    /** The payload class of the cards of a message kind, or null for a text. */
    public static Class<?> cardClass(HytMessageType type) {
        if (type == null) return null;
        // Only kinds listed here can become cards: Advice gives MedOpins, while TEXT, PICTURE or
        // System give null and stay plain messages.
        switch (type) {
            case Case: return MedicalRecord.class;
            case Advice: return MedOpins.class;
            case TeamReferral: return TeamReferralProps.class;
            case DoctorCard: return DoctorCardProps.class;
            case referralCopy: return MediaCopyBean.class;
            // Prescribe and TreatmentCard share one payload class.
            case Prescribe:
            case TreatmentCard: return MedicalRecordProps.class;
            case recommService: return RecommendDoctorsBindData.class;
            case assDocImInfo: return AssistantPatientBindData.class;
            case ARTICLE: return ArticleCardBindData.class;
            case DOCTOR: return PatientDoctorCardBindData.class;
            case FORM_URL: return PatientFormBindData.class;
            case WARN: return CommunityWarnBindData.class;
            case Health: return CommunityHealthBindData.class;
            case DOCTOR_TIPS: return DoctorTipsBindData.class;
            case BG_CHAT: return BGInfo.class;
            case SPEED_DRUG_STORE: return DrugStoreInfo.class;
            case SPEED_BUY_DRUG_UNREASONABLE: return DrugUnReasonableInfo.class;
            case PICTURECARD: return QuePictureInfo.class;
            case CHECK_INSPECT_STORE: return CheckInspectInfo.class;
            default: return null;
        }
    }

    /** The row of a message: its card when this chat binds the kind and the body reads as it. */
    protected Object toItem(HytMessage message) {
        Class<?> card = cardClass(message.getMessageType());
        // A card needs three things: a card class for the kind, a binder registered for that
        // class, and a body to parse. With the default binders, an Advice message with a JSON body
        // becomes a MedOpins row, while a DOCTOR message stays a HytMessage because
        // PatientDoctorCardBindData has no binder.
        if (card != null && mBinders.containsKey(card) && !TextUtils.isEmpty(message.getBody())) {
            try {
                Object item = JsonUtil.gson.fromJson(message.getBody(), card);
                // Gson gives null for a body such as "null", which falls through to the plain
                // message.
                if (item != null) return item;
            } catch (Exception e) {
                // A body that does not parse into the class is logged and shown as the plain
                // message, so one bad card cannot break the list.
                Log.d("ImFragment", "card " + card.getSimpleName() + " unreadable: " + e.getMessage());
            }
        }
        return message;
    }

    /** Loads a page of the order's history; serverMessage shows it. */
    protected void reqImMsgs(GetIMRecord data) {
        IMApiService api = IMApiService.Companion.get();
        if (api == null) return;
        // Fetched on an IO thread and delivered on the main thread, bound by AutoDispose to this
        // fragment's lifecycle, so a late response is dropped.
        api.getIMRecord(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> {
                    if ("1".equals(response.getCode())) {
                        serverMessage(response.getData());
                    } else {
                        ToastUtils.INSTANCE.show(response.getMsg());
                    }
                }, throwable -> {
                    // On a network error the page number steps back, so the next scroll to the top
                    // asks for the same page again; page 1 stays at 1.
                    mLoading = false;
                    if (mPage > 1) mPage--;
                    ToastUtils.INSTANCE.show("获取聊天记录失败");
                });
    }

    /** Shows a page of history (oldest first) above what is shown. */
    protected void serverMessage(List list) {
        mLoading = false;
        // Pages are taken as 10 rows: 10 or more means an older page may exist, while 7 rows, for
        // example, ends paging.
        mMore = list != null && list.size() >= 10;
        if (list == null || list.isEmpty()) return;
        List<Object> rows = new ArrayList<>();
        for (Object o : list) {
            // Server beans are converted, HytMessage rows pass through, and any other object
            // becomes a row as it is, outside the msgId check.
            HytMessage m = o instanceof IMMsgBean ? fromServer((IMMsgBean) o) : o instanceof HytMessage ? (HytMessage) o : null;
            if (m == null) {
                rows.add(o);
            } else if (mShownIds.add(m.getMsgId())) {
                rows.add(toItem(m));
            }
        }
        // first is read before the insert, so only the first non-empty page scrolls to the newest
        // row.
        boolean first = mItems.isEmpty();
        mItems.addAll(0, rows);
        mAdapter.notifyDataSetChanged();
        if (first && !mItems.isEmpty()) mList.scrollToPosition(mItems.size() - 1);
    }

    private HytMessage fromServer(IMMsgBean bean) {
        // A bean without a msgId gets a random one, so it cannot match any other copy of the
        // message.
        HytMessage m = new HytMessage(bean.getMsgId() == null ? UUID.randomUUID().toString() : bean.getMsgId());
        m.setSender(bean.getSender());
        m.setName(bean.getSenderName());
        // The sender is compared with the logged-in account; before login, every message counts as
        // received.
        m.setDirection(bean.getSender() != null && bean.getSender().equals(IMManager.INSTANCE.getUserId())
                ? HytDirectionType.Send : HytDirectionType.Receive);
        // History rows are marked read as they load.
        m.setReadStatus(HytReadStatusType.Had);
        // Date takes sendTime as milliseconds since the epoch.
        m.setDate(new Date(bean.getSendTime()));
        // Every history row is tied to the props' order id, whatever order the bean came from.
        m.setSubId(mProps.getSubId());
        HytMessageType type = HytMessageType.TEXT;
        try {
            // valueOf is exact and case-sensitive, so "text" or a kind not listed keeps TEXT.
            if (bean.getMsgType() != null) type = HytMessageType.valueOf(bean.getMsgType());
        } catch (IllegalArgumentException ignored) {
            // an unknown kind is shown as its text
        }
        m.setMessageType(type);
        m.setBody(bean.getContent());
        return m;
    }

    private void onImMessage(HytMessage message) {
        if (mProps == null) return;
        // A message belongs to this chat when its subId is one of the props' orders, or, failing
        // that, when its converId is the peer; for example, subId A1 against orders [A1, A2]
        // matches whatever the converId is.
        boolean ours = message.getSubId() != null && mProps.subIds().contains(message.getSubId());
        if (!ours && message.getConverId() != null) ours = message.getConverId().equals(mProps.getPeer());
        if (ours) onNewMsg(message);
    }

    /** The order's messages are read once the chat shows them. */
    private void markRead() {
        // Assistant-doctor chats leave the read state alone.
        if (mProps.isAssistantDoctor()) return;
        List<String> subIds = mProps.subIds();
        // Rows are marked per order id on an IO thread; onErrorComplete swallows a database error
        // so it never reaches the UI.
        io.reactivex.Completable.fromAction(() -> {
            for (String subId : subIds) HytDatabase.Companion.getMessageDao().markRead(subId);
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
        // The IM side is marked read on the same conversation that sends use: the group
        // conversation for group chats, C2C otherwise.
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                mProps.getChatType() == ChatType.Group ? TIMConversationType.Group : TIMConversationType.C2C, mProps.getPeer());
        if (conversation != null) conversation.setReadMessage(null, null);
    }

    /** Shows a message that arrived (or was sent) after the chat opened. */
    public void onNewMsg(HytMessage message) {
        // Stops on null, on a msgId already shown, or when the list view does not exist.
        if (message == null || !mShownIds.add(message.getMsgId()) || mList == null) return;
        // Only received messages trigger markRead, which updates both the database and the IM
        // conversation.
        if (message.getDirection() == HytDirectionType.Receive) markRead();
        mItems.add(toItem(message));
        // Inserting at the end and scrolling there keeps the newest message in view.
        mAdapter.notifyItemInserted(mItems.size() - 1);
        mList.scrollToPosition(mItems.size() - 1);
    }

    /** Sends text to the chat's peer (or group) as the order's text message. */
    protected void sendText(String text) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                mProps.getChatType() == ChatType.Group ? TIMConversationType.Group : TIMConversationType.C2C,
                mProps.getPeer());
        // A missing conversation, as before an IM login, or an empty peer stops the send with a
        // toast and keeps the typed text.
        if (conversation == null || TextUtils.isEmpty(mProps.getPeer())) {
            ToastUtils.INSTANCE.show("发送失败，请重新登录");
            return;
        }
        VertifyDataUtil user = VertifyDataUtil.getInstance(Utils.getApp());
        HytData body = new HytData();
        body.setApplicationCode(mData.getApplicationCode());
        body.setBusinessCode(mData.getBusinessCode());
        body.setMsgType(HytMessageType.TEXT.name());
        // Each send gets a fresh UUID as its msgId.
        body.setMsgId(UUID.randomUUID().toString());
        body.setUserAction(2000);
        body.setText(text);
        body.setAppointmentId(mProps.getSubId());
        body.setGroupId(mData.getGroupId());
        body.setSenderName(user.getDocName());
        body.setDoctorName(user.getDocName());
        body.setDoctorHeadUrl(user.getHeaderIcon());
        // HytData's fields form the JSON body; messageType 0 and admissionId are added on top of
        // them.
        com.google.gson.JsonObject json = JsonUtil.gson.toJsonTree(body).getAsJsonObject();
        json.addProperty("messageType", 0);
        json.addProperty("admissionId", mProps.getSubId());
        // The input clears only once IM confirms the send, so a failed send keeps the text for a
        // retry.
        send(conversation, json, () -> {
            if (mChattingFooter != null) mChattingFooter.clearInput();
        });
    }

    /** Sends a business card (messageType 2) of the kind, its payload as data, to the chat's peer. */
    public void sendCard(String businessCode, Object data) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                mProps.getChatType() == ChatType.Group ? TIMConversationType.Group : TIMConversationType.C2C,
                mProps.getPeer());
        if (conversation == null) {
            ToastUtils.INSTANCE.show("发送失败，请重新登录");
            return;
        }
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("applicationCode", mData.getApplicationCode());
        // A card is messageType 2, with its payload under data and its kind under businessCode.
        json.addProperty("messageType", 2);
        json.addProperty("businessCode", businessCode);
        json.addProperty("admissionId", mProps.getSubId());
        // The payload goes through the shared Gson, so its field names follow that Gson's
        // settings.
        json.add("data", JsonUtil.gson.toJsonTree(data));
        send(conversation, json, () -> { });
    }

    /** Sends the JSON as a custom message of the conversation; sent runs once it has gone. */
    private void send(TIMConversation conversation, com.google.gson.JsonObject json, Runnable sent) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(Charset.defaultCharset()));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // On failure only a toast shows; sent runs on success alone.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.INSTANCE.show("发送失败");
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                sent.run();
            }
        });
    }

    /**
     * A function of the panel was tapped. The team referral and the group video call are handled
     * here; the chats add their own.
     */
    protected void funItemClick(String index) {
        // Keys come from the panel items, such as "video" or "audio"; a key not matched here does
        // nothing unless a subclass overrides this method.
        if ("teamReferral".equals(index)) {
            funItemTeamReferral();
        } else if ("overNumber".equals(index)) {
            changeOverNumberResult(1);
        } else if ("video".equals(index) && mProps != null && mProps.isConsAndMdt()) {
            RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (!granted) {
                            ToastUtils.INSTANCE.show("请打开照相机、麦克风权限");
                        } else {
                            EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(0));
                        }
                    });
        }
    }

    /**
     * Does nothing here; chats that offer a team referral override it.
     */
    protected void funItemTeamReferral() {
    }

    /** The order's pass ("over number") state: 1 asked for. */
    public void changeOverNumberResult(int overTip) {
        mOverTip = overTip;
    }

    @Override
    public void onDestroy() {
        // Removed first, so no message reaches a fragment that is being destroyed.
        TXMsgListener.INSTANCE.removeListener(mMsgListener);
        // currentPeer is cleared only if it still names this chat's peer, so a chat opened since
        // then keeps its value.
        if (mProps != null && mProps.getPeer() != null && mProps.getPeer().equals(IMManager.INSTANCE.getCurrentPeer())) {
            IMManager.INSTANCE.setCurrentPeer(null);
        }
        super.onDestroy();
    }
}
