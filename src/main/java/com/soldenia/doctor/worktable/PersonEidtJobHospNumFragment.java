/*
 * Edits one text field of the doctor's record. The type argument picks the endpoint and the body
 * key that the save uses, and a successful save posts WorkTabEvent.UpdatePersonInfo before popping
 * this page.
 */
package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.api.PersonInfoApi;
import com.soldenia.doctor.worktable.event.WorkTabEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Edits the doctor's post (argument type 1) or card-building unit (type 2), starting from the
 * shown text ("value"): saving asks the server, then the personal information reloads and this
 * page closes.
 */
public class PersonEidtJobHospNumFragment extends BaseFragment implements IToolView {
    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_edit;
    }

    @Override
    public void init() {
        // Missing arguments or a missing type key mean type 1; any value other than 1 is treated
        // as the unit.
        final int type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        vToolTitleTextView.setText(type == 1 ? "职务" : "建卡单位");
        EditText edit = findViewById(R.id.worktabPersonEdit);
        // A missing value argument leaves the field empty.
        edit.setText(getArguments() == null ? "" : getArguments().getString("value"));
        findViewById(R.id.worktabPersonSave).setOnClickListener(v -> {
            Map<String, String> body = new HashMap<>();
            // The API is created on each tap from a fresh BaseModel.
            PersonInfoApi api = new BaseModel().createFitApi(PersonInfoApi.class);
            Observable<ResponseBody<Object>> call;
            if (type == 1) {
                // The body holds just one key, post or creditCard, with the trimmed text; an empty
                // text is sent too.
                body.put("post", edit.getText().toString().trim());
                call = api.modifyPost(body);
            } else {
                body.put("creditCard", edit.getText().toString().trim());
                call = api.modifyCreditCard(body);
            }
            call.compose(SchedulesSwitch.applySchedulers()).subscribe(new RxBaseObserver<ResponseBody<Object>>() {
                @Override
                public void onReqNext(ResponseBody<Object> response) {
                    // The event goes out before the pop, so listeners can reload while this page
                    // closes.
                    EventBus.getDefault().post(new WorkTabEvent.UpdatePersonInfo());
                    pop();
                }

                @Override
                public void onReqErr(int code, String msg, String errCode) {
                    // On an error the page stays open with the typed text.
                    ToastUtils.showShort(msg);
                }
            });
        });
    }

    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        pop();
    }
}
