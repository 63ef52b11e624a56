package com.eltavel.module.onlineoutser.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.CommunityChatList;
import com.eltavel.module.onlineoutser.data.CommunityChatParam;
import com.eltavel.module.onlineoutser.data.DeleteIMGroupParam;
import com.eltavel.module.onlineoutser.data.ItemCommunityChat;
import com.eltavel.module.onlineoutser.data.ItemCommunityChatUser;
import com.eltavel.module.onlineoutser.db.dao.HytMessageDao;
import com.eltavel.module.onlineoutser.ui.activity.IMCommunityGroupChatActivity;
import com.eltavel.module.onlineoutser.ui.adapter.ItemCommunityAdapter;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.model.NDEIMModel;
import com.eltavel.module.onlineoutser.vp.model.TeamReferralModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseFragment;
import com.soldenia.common.byh.event.HXIMMsgEvent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.BottomDeleteDialog;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.widget.common.byh.HorizonLineDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;

/**
 * Paged list of community group chats. Rows with unread messages are moved to the top.
 */
public class IMCommunityGroupChatListFragment extends BaseFragment {
    private ItemCommunityAdapter itemCommunityAdapter;
    /**
     * 1-based page index. Refresh resets it to 1 and load-more raises it before requesting.
     */
    private int mLoadMoreIndex = 1;
    private int fromType = 0;

    @Override
    protected void goStart() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        mRv = (RecyclerView) findViewById(R.id.patient_list);
        if (getArguments() != null) {
            fromType = getArguments().getInt("fromType", 0);
        }

        itemCommunityAdapter = new ItemCommunityAdapter(new ArrayList<>());
        itemCommunityAdapter.setType(fromType);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.addItemDecoration(new HorizonLineDecoration());
        mRv.setAdapter(itemCommunityAdapter);

        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index is raised before the request, and an empty page leaves it raised.
                mLoadMoreIndex += 1;
                getData();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoadMoreIndex = 1;
                getData();
            }
        });
        itemCommunityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), IMCommunityGroupChatActivity.class);
                // The first member with userType 1 supplies the patient extras. If there is none,
                // those extras are not set.
                List<ItemCommunityChatUser> groupUserList = itemCommunityAdapter.getData().get(position).getGroupUserList();
                for (int i = 0; i < groupUserList.size(); i++) {
                    if (groupUserList.get(i).getUserType() == 1) {
                        intent.putExtra("patientName", groupUserList.get(i).getUserName());
                        intent.putExtra("patientId", groupUserList.get(i).getPatientId());
                        break;
                    }
                }

                intent.putExtra("groupName", itemCommunityAdapter.getData().get(position).getGroupName());
                // The list must be Serializable at runtime, or this cast throws
                // ClassCastException.
                intent.putExtra("groupUser", (Serializable) groupUserList);
                intent.putExtra("groupId", itemCommunityAdapter.getData().get(position).getGroupId());
                // The chat screen receives the session id under the key "admId".
                intent.putExtra("admId", itemCommunityAdapter.getData().get(position).getSessionId());
                intent.putExtra("roomNum", itemCommunityAdapter.getData().get(position).getRoomNum());

                startActivity(intent);
            }
        });


        itemCommunityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.im_group_delete) {
                    // Deleting is offered only when Constants.isNCZK(). Otherwise tapping the
                    // delete view does nothing.
                    if (Constants.isNCZK()) {
                        showDeleteDialog(position);
                    }
                } else {
                    // Any other child view opens the chat exactly as a row tap does.
                    Intent intent = new Intent(getActivity(), IMCommunityGroupChatActivity.class);
                    List<ItemCommunityChatUser> groupUserList = itemCommunityAdapter.getData().get(position).getGroupUserList();
                    for (int i = 0; i < groupUserList.size(); i++) {
                        if (groupUserList.get(i).getUserType() == 1) {
                            intent.putExtra("patientName", groupUserList.get(i).getUserName());
                            intent.putExtra("patientId", groupUserList.get(i).getPatientId());
                            break;
                        }
                    }

                    intent.putExtra("groupName", itemCommunityAdapter.getData().get(position).getGroupName());
                    intent.putExtra("groupUser", (Serializable) groupUserList);
                    intent.putExtra("groupId", itemCommunityAdapter.getData().get(position).getGroupId());
                    intent.putExtra("admId", itemCommunityAdapter.getData().get(position).getSessionId());
                    intent.putExtra("roomNum", itemCommunityAdapter.getData().get(position).getRoomNum());

                    startActivity(intent);
                }

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches using whatever page index is current, not necessarily page 1.
        getData();
    }

    /**
     * Default ThreadMode.POSTING, so getData runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(HXIMMsgEvent event) {
        getData();
    }

    private void getData() {
        NDEIMModel ndeimModel = new NDEIMModel();
        // Sends the current page index and 10 as the item count per load.
        ndeimModel.getCommunityChatList(new CommunityChatParam(
                VertifyDataUtil.getInstance().getUserId(), VertifyDataUtil.getInstance().getRealOrganId(),
                fromType, 0, mLoadMoreIndex, 10
        ))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserver<ResponseBody<CommunityChatList>>(this) {

            @Override
            public void onReqNext(ResponseBody<CommunityChatList> communityChatListResponseBody) {
                if (communityChatListResponseBody.getData() != null && communityChatListResponseBody.getData().getContent() != null && !communityChatListResponseBody.getData().getContent().isEmpty()) {
                    List<ItemCommunityChat> list = communityChatListResponseBody.getData().getContent();
                    // Local unread counts keyed by session id. A missing key counts as 0, and only
                    // positive counts replace the server's value.
                    HashMap<String, Integer> longIntegerHashMap = HytMessageDao.Companion.getAllUnread();
                    for (ItemCommunityChat itemCommunityChat : list) {
                        if (!longIntegerHashMap.isEmpty()) {
                            // The null check avoids a NullPointerException when unboxing a missing
                            // count.
                            int unreadNum = longIntegerHashMap.get(itemCommunityChat.getSessionId()) == null ? 0 : longIntegerHashMap.get(itemCommunityChat.getSessionId());
                            if (unreadNum > 0) {
                                itemCommunityChat.setUnread(unreadNum);
                            }
                        }
                    }

                    // Page 1 replaces the list and hides the empty view. Later pages append.
                    if (mLoadMoreIndex == 1) {
                        itemCommunityAdapter.setNewData(list);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.no_data).setVisibility(View.GONE);

                        smartRefreshLayout.finishRefresh();
                    } else {
                        itemCommunityAdapter.addData(list);
                        smartRefreshLayout.finishLoadmore();
                    }
                    // Reorders all loaded items, earlier pages included, by unread count
                    // descending, e.g. 0, 3, 1 becomes 3, 1, 0. Ties keep their order because
                    // Collections.sort is stable. Click positions index into this sorted list.
                    Collections.sort(itemCommunityAdapter.getData(), new Comparator<ItemCommunityChat>() {
                        @Override
                        public int compare(ItemCommunityChat t1, ItemCommunityChat t2) {
                            return t2.getUnread() - t1.getUnread();
                        }
                    });
                    itemCommunityAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the no-data view. An empty later page only ends
                    // the load-more spinner.
                    if (mLoadMoreIndex == 1) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadmore();
                    }

                }
            }
        });
    }

    /**
     * The position is captured now; deleteIm reads whatever item sits there when the user
     * confirms.
     */
    private void showDeleteDialog(int position) {
        BottomDeleteDialog bottomDeleteDialog = new BottomDeleteDialog(getActivity());
        bottomDeleteDialog.setTitleContent("解散群聊后，群成员都将被移除慢病团队群聊", "解散");
        bottomDeleteDialog.show();
        bottomDeleteDialog.regDeleteClickBack(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                deleteIm(position);
                return null;
            }
        });
    }

    private void deleteIm(int position) {
        TeamReferralModel model = new TeamReferralModel();
        model.deleteIMGroup(new DeleteIMGroupParam(
                itemCommunityAdapter.getData().get(position).getSessionId(),
                VertifyDataUtil.getInstance().getDoctorId(),
                VertifyDataUtil.getInstance().getAppCode())

        ).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new RxBaseObserver<ResponseBody<String>>() {
            @Override
            public void onReqNext(ResponseBody<String> mReponse) {
                // Reloads the current page and shows the server's returned text as a toast.
                getData();
                ToastUtils.INSTANCE.show(mReponse.getData());
            }
        });

    }

    private RecyclerView mRv;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_community_group_chat_list;
    }
}
