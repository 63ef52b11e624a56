/*
 * A tap on camera or album closes the sheet and hands the intent to a windowless PickFragment
 * added to the activity, because only that fragment receives the result. The fragment copies the
 * picture into a new cache file, posts the event and removes itself. viewId travels from the
 * constructor through pick into the fragment's field, so the event names the view the dialog was
 * opened for. The activity must be a FragmentActivity.
 */
package com.soldenia.common.byh.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.doctor.libdata.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Bottom dialog to take a photo with the camera or pick one from the gallery for a view: the
 * picture is kept as a file of the app's cache and posted as ByhCommEvent.UploadImg with the
 * view's id and the file's path.
 */
public class UpPicBottomDialog extends Dialog {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private final Activity activity;
    private final int viewId;

    public UpPicBottomDialog(Activity activity, int viewId) {
        super(activity);
        this.activity = activity;
        this.viewId = viewId;
        // The window feature is requested before setContentView, as Android requires. The sheet
        // then sits at the bottom across the full width.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commbyh_dialog_up_pic);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.upPicCamera).setOnClickListener(v -> pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
        findViewById(R.id.upPicAlbum).setOnClickListener(v -> pick(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM));
        findViewById(R.id.upPicCancel).setOnClickListener(v -> dismiss());
    }

    private void pick(Intent intent, int requestCode) {
        dismiss();
        PickFragment fragment = new PickFragment();
        fragment.viewId = viewId;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "UpPicBottomDialog.pick").commitNow();
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Receives the camera's or the gallery's answer and posts the picture's file. */
    public static class PickFragment extends Fragment {
        int viewId;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Each result gets a fresh name built from the current time, so earlier pictures
                // are kept.
                File file = new File(requireContext().getCacheDir(), "up_pic_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    // Without an output file, the camera returns a small Bitmap under the extra
                    // "data"; it is written as JPEG at quality 90.
                    if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                        Uri uri = data.getData();
                        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                            byte[] buf = new byte[8192];
                            // Copies the stream in 8 KB chunks until read returns -1 at the end.
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                    } else {
                        // A result of neither kind leaves file null, so nothing is posted.
                        file = null;
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("图片读取失败");
                    file = null;
                }
                if (file != null) {
                    EventBus.getDefault().post(new ByhCommEvent.UploadImg(viewId, Collections.singletonList(file.getAbsolutePath())));
                }
            }
            // Removes the fragment on every result, cancelled ones included.
            // commitAllowingStateLoss lets this run even after the activity's state was saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
