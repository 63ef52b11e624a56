/*
 * Shows a paged list of stack entries for one drug type, ten per page, fetched through StackModule
 * and handed to SmartRefreshHelper. Callers launch it through startSelf, which stores the
 * DrugTypeData under the "type" extra that goStart reads back before the list is built. Tapping a
 * row opens StackDetailsActivity with that row's group id and the same drug type. When a Refresh
 * event reaches refresh, the list reloads from the first page; StackDetailsActivity posts one
 * after a successful delete.
 */
package com.tormeria.doctor.medicloud.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.adapter.StackAdapter;
import com.tormeria.doctor.medicloud.entity.res.StackResListEntity;
import com.tormeria.doctor.medicloud.model.StackModule;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.util.SmartRefreshHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StackAvtivity extends BaseActivity {
    StackModule module = new StackModule();
    private SmartRefreshHelper<StackResListEntity> helper;
    DrugTypeData drugTypeData;
    @Override
    public void goStart() {
        // This must run before initRv, because requestFirstPage there leads to post, which calls
        // drugTypeData.getType(); a launch without the "type" extra therefore fails with a
        // NullPointerException on the first load.
        drugTypeData= (DrugTypeData) getIntent().getSerializableExtra("type");
        initRv();
    }
    private void initRv() {
        RecyclerView mRv=findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        StackAdapter adapter=new StackAdapter(new ArrayList<>());
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                StackResListEntity entity= (StackResListEntity) baseQuickAdapter.getData().get(i);
                StackDetailsActivity.startSelf(StackAvtivity.this,entity.getGroupId(),drugTypeData);
            }
        });
        // The server page is the helper's index plus one, so index 2 requests page 3. The per-page
        // count of 10 is kept equal to the page size passed in post.
        helper = SmartRefreshHelper.with(findViewById(R.id.smartHelper),adapter).setEmptyId(R.layout.commbyh_by_state_empty)
                .setPerPageCount(10).init(new SmartRefreshHelper.RefreshCallback() {
                    @Override
                    public void doRequestData(int i) {
                        post(i+1);
                    }
                });
        helper.requestFirstPage(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_stack_activity_layout;
    }

    private void post(int page) {
        // AutoDispose ends the subscription with this activity's lifecycle, so no result reaches
        // the helper after the screen is gone.
        module.getStackList(page,10,drugTypeData.getType()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressObserver<ResponseBody<List<StackResListEntity>>>(this) {
            @Override
            public void onReqNext(ResponseBody<List<StackResListEntity>> listResponseBody) {
                helper.onSuccess(listResponseBody.getResult());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the helper still gets a null result, so the load it started
                // completes. The toast uses toString when the exception has no message.
                helper.onSuccess(null);
                ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        });
    }

    /**
     * With POSTING, the reload runs on the thread that posted the event, which is the request
     * callback in StackDetailsActivity.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(Refresh refresh){
        helper.requestFirstPage(false);
    }

    /**
     * Carries no data; only its type selects the refresh subscriber.
     */
    public static class Refresh{

    }
    /**
     * Puts the drug type under the same "type" key that goStart reads.
     */
    public static void startSelf(Context from, DrugTypeData drugTypeData){
        Intent intent=new Intent(from,StackAvtivity.class);
        intent.putExtra("type",drugTypeData);
        from.startActivity(intent);
    }
}
