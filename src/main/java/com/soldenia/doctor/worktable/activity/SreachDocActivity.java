/*
 * Searches consultation doctors by keyword and lists them with SelectDocadapter. The editor's
 * search action calls search, which sends the keyword with expert type -1 and the intent's
 * OrderType. search then marks the results against the selection stored under Selectlist in
 * LruCacheHelper. finish always sets RESULT_OK, so the caller is told to reload.
 */
package com.soldenia.doctor.worktable.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseActivity;
import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.SelectDocadapter;
import com.soldenia.doctor.worktable.entity.req.ConsultationDoctorReq;
import com.soldenia.doctor.worktable.module.ConsultationDoctorModel;

import java.util.List;

/**
 * Searches the consultation doctors by name; ticking one toggles it in the picker's selection as
 * on the picker's pages. Closing returns to the picker, which reloads the selection.
 */
public class SreachDocActivity extends BaseActivity {
    private SelectDocadapter mAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_search_doc;
    }

    @Override
    public void start() {
        vToolTitleTextView.setText("搜索医生");
        RecyclerView list = findViewById(R.id.selectDocList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // OrderType, 0 when absent, goes both to the adapter and to every request, so both use the
        // same order type.
        mAdapter = new SelectDocadapter(this, getIntent().getIntExtra("OrderType", 0));
        list.setAdapter(mAdapter);
        EditText search = findViewById(R.id.worktabSearchDocEdit);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a search. Returning true consumes that
            // action, and other actions pass through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    private void search(String keyword) {
        ConsultationDoctorReq req = new ConsultationDoctorReq();
        req.setExpertType(-1);
        req.setOrderType(getIntent().getIntExtra("OrderType", 0));
        req.setKeyword(keyword);
        new ConsultationDoctorModel().getDoctorList(req).subscribe(new RxBaseObserver<ResponseBody<PageEntity<ContentBean>>>() {
            @Override
            public void onReqNext(ResponseBody<PageEntity<ContentBean>> body) {
                mAdapter.setNewData(body.getData() == null ? null : body.getData().getList());
                // The stored selection is read again after every search, so the marks follow the
                // toggles made since the last search.
                List<ContentBean> selected = LruCacheHelper.INSTANCE.getFromJson("Selectlist", new TypeToken<List<ContentBean>>() {
                });
                // Uses the adapter's own data after setNewData, so the marks apply to exactly the
                // rows shown.
                mAdapter.initMap(mAdapter.getData(), selected);
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void finish() {
        // Every way out, the back key included, goes through finish, so the caller always gets
        // RESULT_OK with an empty intent.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
}
