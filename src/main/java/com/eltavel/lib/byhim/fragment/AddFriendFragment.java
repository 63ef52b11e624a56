/*
 * Searches for doctors by a typed or scanned keyword, lists the results and sends friend
 * validation requests to them. init reads the logged-in doctor id and user name, creates the
 * doctor-list and friend-validation presenters and wires the search bar and scan button. Both a
 * search action and a successful scan call reqDoctorsList, and the presenter answers through
 * bindDoctorsList, which builds the result list. Tapping an active add button calls
 * sendFriendValidate, whose reply comes back through showValidateResule; failures arrive through
 * onError.
 */
package com.eltavel.lib.byhim.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.lib.byhim.R;
import com.eltavel.lib.byhim.activity.ByScanActivity;
import com.eltavel.lib.byhim.bean.DoctorsEntity;
import com.eltavel.lib.byhim.holder.FriendsApplyHolder;
import com.eltavel.lib.byhim.present.impl.ReqDoctorsListPresent;
import com.eltavel.lib.byhim.present.impl.SendFriendValPresent;
import com.eltavel.lib.byhim.utils.ChangeUtil;
import com.eltavel.lib.byhim.view.IReqDoctorsListView;
import com.eltavel.lib.byhim.view.ISendFriendValidateView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.util.VertifyDataUtil;

import java.util.List;

public class AddFriendFragment extends BaseFragment implements
        IReqDoctorsListView,
        ISendFriendValidateView {

    /**
     * Request code that onActivityResult matches to recognise the return from ByScanActivity.
     */
    private static final int REQUEST_SCAN = 1;
    private EditText mSearchEdtView;
    private RecyclerView mAddFriendCycler;
    private ReqDoctorsListPresent mDoctorListPresent;
    private SendFriendValPresent mFriendValidatePresent;
    /**
     * Null when no user info is stored; it is still passed as the sender name in the validation
     * request.
     */
    private String mUserName;
    /**
     * Stays null unless a non-empty doctor id is stored, and the add click then only shows a
     * toast.
     */
    private String mLoginUserId;

    public static AddFriendFragment getInstance() {
        return new AddFriendFragment();
    }

    /**
     * Presenters are created before the listeners are attached, so a search or scan can use them
     * at once; rootView must already be inflated for the lookups.
     */
    @Override
    public void init() {
        String doctorId = VertifyDataUtil.getInstance(getContext()).getDoctorId();
        UserInfoVOBean userInfo = VertifyDataUtil
                .getInstance(getContext()).getUserInfo();
        if (userInfo != null)
            mUserName = userInfo.getName();
        if (!TextUtils.isEmpty(doctorId)) {
            mLoginUserId = doctorId;
        }
        mDoctorListPresent = new ReqDoctorsListPresent(this);
        mFriendValidatePresent = new SendFriendValPresent(this);
        mSearchEdtView = findViewById(rootView, R.id.search_bar);
        mSearchEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request; returning false leaves the
                // action unconsumed so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWords = mSearchEdtView.getText().toString().trim();
                    mDoctorListPresent.reqDoctorsList(getContext(), keyWords);
                }
                return false;
            }
        });
        // Started for a result so the scanned value comes back to onActivityResult under
        // REQUEST_SCAN.
        findViewById(rootView, R.id.byhim_scan).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), ByScanActivity.class), REQUEST_SCAN));
        mAddFriendCycler = findViewById(rootView, R.id.recycler_list);
        mAddFriendCycler.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /** The scanned code is searched as the keyword. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data leaves the search bar and list untouched.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            String keyWords = data.getStringExtra(ByScanActivity.RESULT);
            // The bar shows the scanned keyword as received, without the trim a typed search gets.
            mSearchEdtView.setText(keyWords);
            mDoctorListPresent.reqDoctorsList(getContext(), keyWords);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_addfriend_fragment;
    }

    @Override
    public void bindDoctorsList(List<DoctorsEntity> doctorsEntityList) {
        // Each result set builds a new adapter and replaces the old one, so the list only ever
        // shows the latest search.
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<DoctorsEntity, FriendsApplyHolder>(
                R.layout.im_addfriend_item, doctorsEntityList) {

            @Override
            protected void convert(final FriendsApplyHolder holder, final DoctorsEntity item) {
                holder.setImageView(R.id.left_img, item.getHeadPortrait());
                holder.setText(R.id.doc_name, item.getName());
                // Hospital and department are joined with one space, e.g. "A" and "B" give "A B";
                // a null part appears as "null" through string concatenation.
                String et = item.getRegHospitalName()
                        + " " + item.getHospitalDeptName();
                //医院科室

                holder.setText(R.id.yykeshi_name, et);
                // A 0 flag shows an active add button, and 1 shows a gray "added" label with no
                // click listener. Any other value leaves the button's look as it is, with no click
                // listener.
                holder.getView(R.id.add_friend).setOnClickListener(null);
                if (item.getIsFriend() == 0) {
                    holder.setBackgroundRes(R.id.add_friend,R.color.colorPrimary);
                    holder.setText(R.id.add_friend,R.string.byhim_jiaweihaoyou);
                    holder.setOnItemViewClickListener(R.id.add_friend, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String detailInfoToJson = ChangeUtil.changeDetailInfoToJson(getContext(),
                                    item);
                            // An empty JSON from ChangeUtil, or no login id, means the request
                            // cannot be built, so only a toast is shown.
                            if (TextUtils.isEmpty(detailInfoToJson) || mLoginUserId == null) {
                                showShortToast(getString(R.string.byhim_wufafasongyanzhengshenqing));
                            } else {
                                // The login id is parsed as a long and compared with the result's
                                // doctor id; on a match only a toast is shown, otherwise the
                                // request goes out with the login id, the target id as a string,
                                // the user name and the JSON.
                                if (item.getDoctorId() == Long.valueOf(mLoginUserId)) {
                                    ToastUtils.showLong(getString(R.string.byhim_bunengtianjiazijiweihaoyou));
                                } else
                                mFriendValidatePresent.sendFriendValidate(
                                        mLoginUserId,
                                        "3", "3", item.getDoctorId() + "",
                                        "3", "3", "",
                                        mUserName, detailInfoToJson
                                );
                            }
                        }
                    });
                } else if (1 == item.getIsFriend()) {
                    holder.setBackgroundRes(R.id.add_friend,R.color.im_color_gray_ccc);
                    holder.setText(R.id.add_friend,R.string.byhim_yitianjia);
                }

            }
        };
        // Replacing the adapter drops any listeners bound by the previous one.
        mAddFriendCycler.setAdapter(baseQuickAdapter);
    }

    @Override
    public void onError(String tipMsg) {
        // Empty messages are dropped, so no blank toast appears.
        if (TextUtils.isEmpty(tipMsg)) return;
        showShortToast(tipMsg);
    }

    @Override
    public void showValidateResule(ResponseBody result) {
        // Shown for every reply; the response body is not read.
        showShortToast("发送请求成功，待对方验证");
    }

}
