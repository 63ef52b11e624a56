/*
 * Shows one filtered list of doctors per page and keeps its ticks in step with a shared selection.
 * load builds a ConsultationDoctorReq from the page's type and orderType arguments plus the
 * filters collected so far, then replaces the rows with the response. refreshTicks then marks the
 * rows against the selection cached under "Selectlist". EduDelEventId events drive both steps: a
 * map merges into the filters and reloads, while a null map only re-marks the current rows. Events
 * are handled only while the page's view exists.
 */
package com.soldenia.doctor.worktable.fragment.dyncfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.SelectDocadapter;
import com.soldenia.doctor.worktable.entity.req.ConsultationDoctorReq;
import com.soldenia.doctor.worktable.event.EduDelEventId;
import com.soldenia.doctor.worktable.module.ConsultationDoctorModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the consultation-doctor picker (type 0 union experts, 1 famous experts): the
 * doctors that pass the picker's filters, ticked when they are in the cached selection
 * ("Selectlist"). A filter event narrows the list; an event without a filter refreshes the ticks.
 */
public class SelectDocView extends Fragment {
    private SelectDocadapter mAdapter;
    /**
     * Holds the collected filter values by key. load reads only organIdList, departmentId and
     * professionCode, and any key never sent stays null in the request.
     */
    private final Map<String, String> mFilters = new HashMap<>();

    /**
     * Needed by the framework, which recreates fragments through the no-argument constructor and
     * restores their saved arguments. type and orderType survive that because they live in the
     * arguments, not in fields.
     */
    public SelectDocView() {
    }

    public SelectDocView(int type, int orderType) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("orderType", orderType);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.worktab_select_doc_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.selectDocList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SelectDocadapter(getContext(), requireArguments().getInt("type"));
        list.setAdapter(mAdapter);
        // Registered after the adapter exists and before the first load, so onFilter and
        // refreshTicks always find mAdapter set.
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    public void onDestroyView() {
        // Unregisters together with the view, pairing with the register in onViewCreated. EventBus
        // holds its subscribers, so without this a page whose view is gone would keep reloading on
        // filter events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void load() {
        ConsultationDoctorReq req = new ConsultationDoctorReq();
        req.setExpertType(requireArguments().getInt("type"));
        req.setOrderType(requireArguments().getInt("orderType"));
        // A filter that was never sent comes out of the map as null.
        req.setOrganIdList(mFilters.get("organIdList"));
        req.setDepartmentId(mFilters.get("departmentId"));
        req.setProfessionCode(mFilters.get("professionCode"));
        new ConsultationDoctorModel().getDoctorList(req).subscribe(new RxBaseObserver<ResponseBody<PageEntity<ContentBean>>>() {
            @Override
            public void onReqNext(ResponseBody<PageEntity<ContentBean>> body) {
                if (mAdapter == null) return;
                PageEntity<ContentBean> page = body.getData();
                // A missing page or a missing list becomes an empty list, so setNewData and the
                // tick refresh always receive a list.
                List<ContentBean> doctors = page == null || page.getList() == null ? new ArrayList<>() : page.getList();
                mAdapter.setNewData(doctors);
                // Runs after every reload, because the rows of the new response must be matched
                // against the selection again.
                refreshTicks();
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void refreshTicks() {
        // Reads the selection stored under "Selectlist" as a list of ContentBean. The anonymous
        // TypeToken subclass keeps the generic element type for the parse.
        List<ContentBean> selected = LruCacheHelper.INSTANCE.getFromJson("Selectlist", new TypeToken<List<ContentBean>>() {
        });
        mAdapter.initMap(mAdapter.getData(), selected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilter(EduDelEventId event) {
        // A null map means only the selection changed, so the rows are kept and re-marked without
        // any request.
        if (event.getMap() == null) {
            refreshTicks();
        } else {
            // putAll merges filters. After {organIdList} and then {departmentId}, the next request
            // carries both, and a later value for a key replaces the earlier one. Sending a key
            // with a null value makes load pass null for it again.
            mFilters.putAll(event.getMap());
            load();
        }
    }
}
