/*
 * Shows the stored portrait and opens UpPicBottomDialog with this image's view id. The picked
 * result comes back as a ByhCommEvent.UploadImg event, and onPicked loads it into the same
 * ImageView.
 */
package com.soldenia.doctor.worktable;

import android.view.View;
import android.widget.ImageView;

import com.soldenia.common.Pretty;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.UpPicBottomDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The doctor's head portrait, large; 更换头像 takes a new one with the camera or from the gallery
 * and shows it.
 */
public class PersonHeadIconFragment extends BaseFragment implements IToolView {
    private ImageView vHeadImg;

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_person_head;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText("头像");
        // Kept in a field so that onPicked can load into it later.
        vHeadImg = findViewById(R.id.worktabHeadIconImg);
        UserInfoVOBean user = VertifyDataUtil.getInstance().getUserInfo();
        // With no stored user the URL is null, and the default header image shows.
        Pretty.create().loadImage(user == null ? null : user.getHeadPortrait())
                .placeholder(R.drawable.ic_byh_comm_header).err(R.drawable.ic_byh_comm_header).into(vHeadImg);
        findViewById(R.id.worktabHeadIconChange).setOnClickListener(v ->
                new UpPicBottomDialog(getActivity(), R.id.worktabHeadIconImg).show());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicked(ByhCommEvent.UploadImg event) {
        // The id passed to the dialog comes back in the event, so events for other view ids are
        // ignored.
        if (event.getViewId() == R.id.worktabHeadIconImg) {
            // Only the first picked photo is shown.
            Pretty.create().loadImage(event.getPhotoInfoList().get(0)).err(R.drawable.ic_byh_comm_header).into(vHeadImg);
        }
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
