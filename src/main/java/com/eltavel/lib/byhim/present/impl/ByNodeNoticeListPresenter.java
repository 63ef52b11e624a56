/*
 * Drives an IMsgNoticeView. getMsgNoticeList fetches one page of notices for the doctor id from
 * VertifyDataUtil and tells the view whether to append or replace. Both order lookups go through
 * reqOrderDetail, which posts the loaded OrderDetailEntity on the default EventBus for whichever
 * subscriber handles that type. The only state kept is the last loaded page number.
 */
package com.eltavel.lib.byhim.present.impl;

import com.eltavel.lib.byhim.api.MsgNoticeApi;
import com.eltavel.lib.byhim.present.IMsgNoticeListPresenter;
import com.eltavel.lib.byhim.view.IMsgNoticeView;
import com.eltavel.module.onlineoutser.vp.model.ConsuModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.OrderDetailEntity;
import com.soldenia.common.byh.entity.v2.PushNoticeEntity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The notice list of the logged-in doctor, 20 a page; and the consultation order of a tapped
 * notice, posted on EventBus when it arrives.
 */
public class ByNodeNoticeListPresenter implements IMsgNoticeListPresenter {
    private static final int PAGE_SIZE = 20;
    private final IMsgNoticeView<PushNoticeEntity> mView;
    /**
     * The last page that loaded. It starts at 1, so a first "more" call before any load asks for
     * page 2.
     */
    private int mPageIndex = 1;

    public ByNodeNoticeListPresenter(IMsgNoticeView<PushNoticeEntity> view) {
        mView = view;
    }

    @Override
    public void getMsgNoticeList(boolean isGetMore, boolean onlyUnread, String serviceType) {
        // For example, after pages 1 and 2 have loaded, "more" asks for page 3 and a refresh asks
        // for page 1.
        int page = isGetMore ? mPageIndex + 1 : 1;
        mView.showLoading();
        // Each call builds a fresh API instance and switches threads through SchedulesSwitch
        // before subscribing.
        new BaseModel().createFitApi(MsgNoticeApi.class)
                .getMsgNoticeList(VertifyDataUtil.getInstance().getDoctorId(), serviceType, onlyUnread, page, PAGE_SIZE)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<List<PushNoticeEntity>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PushNoticeEntity>> body) {
                        // The page number moves only on success, so a failed "more" asks for the
                        // same page again next time. A refresh that succeeds resets it to 1.
                        mPageIndex = page;
                        mView.hideLoading();
                        // isGetMore is handed through so the view knows whether to append or
                        // replace.
                        mView.showList(isGetMore, body.getData());
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        mView.showErr(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErr(e.getMessage());
                    }
                });
    }

    @Override
    public void reqConsuInfo(int jumpType, String orderViewId) {
        // Both lookups fetch the same order detail by orderViewId.
        reqOrderDetail(orderViewId);
    }

    @Override
    public void reqClcConsuInfo(int jumpType, String orderViewId) {
        reqOrderDetail(orderViewId);
    }

    private void reqOrderDetail(String orderViewId) {
        mView.showLoading();
        new ConsuModel().getOrderDetail(orderViewId)
                .subscribe(new RxBaseObserver<ResponseBody<OrderDetailEntity>>() {
                    @Override
                    public void onReqNext(ResponseBody<OrderDetailEntity> body) {
                        mView.hideLoading();
                        // With no data nothing is posted, but the loading state is still cleared.
                        if (body.getData() != null) EventBus.getDefault().post(body.getData());
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        mView.showErr(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErr(e.getMessage());
                    }
                });
    }
}
