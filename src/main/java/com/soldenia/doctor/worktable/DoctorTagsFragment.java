/*
 * Shows and edits the doctor's tag list through MineCenterModuleImpl. load reads the tags for the
 * stored doctor id and rebuilds the rows. The add button and each row's delete both go through
 * request, which reloads after success, so the rows on screen come from the server's latest
 * answer.
 */
package com.soldenia.doctor.worktable;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.entity.req.DeleteTagsEntity;
import com.soldenia.doctor.worktable.entity.req.InsertTagsEntity;
import com.soldenia.doctor.worktable.entity.req.QueryTagsEntity;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;

import io.reactivex.Observable;

import java.util.ArrayList;

/** The doctor's skill tags (标签), as the server keeps them: 添加 adds the typed one, 删除 removes one. */
public class DoctorTagsFragment extends BaseFragment implements IToolView {
    private final MineCenterModuleImpl module = new MineCenterModuleImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_doctor_tags;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("标签");
        // The trimmed text is sent as typed; nothing here stops an empty tag, so the server's
        // answer decides.
        findViewById(R.id.worktabPersonSave).setOnClickListener(v -> request(module.insertTags(new InsertTagsEntity(
                VertifyDataUtil.getInstance().getDoctorId(), ((EditText) findViewById(R.id.worktabTagEdit)).getText().toString().trim()))));
        load();
    }

    /** Sends an add or a delete; on success the field is emptied and the tags read again. */
    private void request(Observable<ResponseBody> call) {
        call.subscribe(new RxBaseObserver<ResponseBody>() {
            @Override
            public void onReqNext(ResponseBody body) {
                ((EditText) findViewById(R.id.worktabTagEdit)).setText("");
                load();
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void load() {
        module.queryTags(new QueryTagsEntity(VertifyDataUtil.getInstance().getDoctorId()))
                .subscribe(new RxBaseObserver<ResponseBody<ArrayList<String>>>() {
                    @Override
                    public void onReqNext(ResponseBody<ArrayList<String>> body) {
                        LinearLayout rows = findViewById(R.id.worktabPersonRows);
                        // Rows are cleared before filling, so a reload replaces them instead of
                        // adding to them; null data leaves the list empty.
                        rows.removeAllViews();
                        if (body.getData() == null) return;
                        for (String tag : body.getData()) {
                            View row = LayoutInflater.from(mContext).inflate(R.layout.worktab_person_row, rows, false);
                            ((TextView) row.findViewById(R.id.worktabRowText)).setText(tag);
                            // Each delete captures its own tag text and removes by that text, so
                            // two equal tags send the same request.
                            row.findViewById(R.id.worktabRowDelete).setOnClickListener(v -> request(module.deleteTags(
                                    new DeleteTagsEntity(VertifyDataUtil.getInstance().getDoctorId(), tag))));
                            rows.addView(row);
                        }
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    public View getVToolView() {
        // The toolbar is looked up in the root view on each call.
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        // Closing goes back through the fragment stack with pop.
        pop();
    }
}
