/*
 * Each call builds UnionHospitalApi from a fresh BaseModel and sends the app code, the name
 * filter, a page number and a page size of 20. It hands the page's rows to the view together with
 * isGetMore, so the view can replace or append them. The only state is mPageNum, the last page
 * that loaded.
 */
package com.soldenia.doctor.worktable.presenter.impl2;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.UnionHospitalEntity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.api.UnionHospitalApi;
import com.soldenia.doctor.worktable.presenter.IUnionHospitalPresenter;
import com.soldenia.doctor.worktable.view.IUnionHospitalView;

/**
 * Asks the server for the union hospitals page by page: a first page resets the paging, a
 * further page asks for the next one; each page goes to the view.
 */
public class BHUnionHospitalPresenter implements IUnionHospitalPresenter {
    private static final int PAGE_SIZE = 20;
    private final IUnionHospitalView<UnionHospitalEntity> mView;
    private final BaseModel mModel = new BaseModel();
    /**
     * Moves only on a successful answer. Example: after page 1, a "more" request asks for page 2.
     * If it fails, mPageNum stays 1 and the next "more" request asks for page 2 again.
     */
    private int mPageNum = 1;

    public BHUnionHospitalPresenter(IUnionHospitalView<UnionHospitalEntity> view) {
        mView = view;
    }

    @Override
    public void getUnionHospitalList(final boolean isGetMore, String hospitalName) {
        // Computed before the request and captured by the observer, so each overlapping call
        // remembers which page it asked for.
        final int pageNum = isGetMore ? mPageNum + 1 : 1;
        mModel.createFitApi(UnionHospitalApi.class)
                .getUnionHospitalList(VertifyDataUtil.getInstance().getAppCode(), hospitalName, pageNum, PAGE_SIZE)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<PageEntity<UnionHospitalEntity>>>() {
                    @Override
                    public void onReqNext(ResponseBody<PageEntity<UnionHospitalEntity>> body) {
                        PageEntity<UnionHospitalEntity> page = body.getData();
                        // Set even when the page holds no data, in which case the view gets null,
                        // just as it does on failure.
                        mPageNum = pageNum;
                        mView.showList(isGetMore, page == null ? null : page.getList());
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        ToastUtils.showShort(msg);
                        // mPageNum stays as it was, so a retry asks for the same page.
                        mView.showList(isGetMore, null);
                    }
                });
    }
}
