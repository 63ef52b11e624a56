/*
 * Loads a doctor's inquiry list and a fuzzy-matched hospital list for ReferOrderView. Both
 * requests go through the presenter's own DocOptImplModule and are not bound to any lifecycle. An
 * inquiry response with no data, or an inquiry error, makes the view show its empty state. A
 * hospital response without data or with an error leaves the view untouched.
 */
package com.eltavel.module.onlineoutser.vp.present;

import com.eltavel.module.onlineoutser.data.req.NetinQuiryReqBody;
import com.eltavel.module.onlineoutser.data.res.FuzzyQueryOrgansEntity;
import com.eltavel.module.onlineoutser.data.res.ListBean;
import com.eltavel.module.onlineoutser.data.res.NetinQuiryListResEntity;
import com.eltavel.module.onlineoutser.ui.view.ReferOrderView;
import com.eltavel.module.onlineoutser.vp.model.DocOptImplModule;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.widget.RxBaseObserver;

import java.util.List;

import io.reactivex.annotations.NonNull;

public class ReferOrderPresenter extends BasePresenter<ReferOrderView, DocOptImplModule> implements ReferOrderP {
    /**
     * A separately created DocOptImplModule used for both requests in place of the base
     * presenter's m.
     */
    private DocOptImplModule mDocOptModule = new DocOptImplModule();

    @Override
    public void doctorNetinquiryList(NetinQuiryReqBody body) {
        mDocOptModule.doctorNetinquiryList(body)
                .subscribe(new ProgressObserver<ResponseBody<NetinQuiryListResEntity>>(v) {
                    @Override
                    public void onReqNext(@NonNull ResponseBody<NetinQuiryListResEntity> responseBody) {
                        NetinQuiryListResEntity dt = responseBody.getData();
                        if (dt != null) {
                            // A null or empty list inside non-null data still goes to
                            // showNetinList, not to noDatas.
                            List<ListBean> dl = dt.getList();
                            v.showNetinList(dl);
                        } else {
                            v.noDatas();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The base error handling runs first, then the view switches to its empty
                        // state.
                        super.onError(e);
                        v.noDatas();
                    }
                });
    }

    @Override
    public void reqHosList(String keyword) {
        mDocOptModule.fuzzyQueryOrgans(keyword)
                .subscribe(new RxBaseObserver<ResponseBody<List<FuzzyQueryOrgansEntity>>>() {

                    @Override
                    public void onReqNext(@io.reactivex.annotations.NonNull ResponseBody<List<FuzzyQueryOrgansEntity>> responseBody) {
                        // Null data leaves the current hospital list on screen unchanged.
                        if (responseBody.getData() != null) {
                            v.showHosList(responseBody.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Lookup errors are ignored, so a failed search simply shows no new results.
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });
    }
}
