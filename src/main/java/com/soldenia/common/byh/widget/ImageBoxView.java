/*
 * Picking, uploading and displaying run in one chain. The add tile starts a headless PickFragment,
 * which reports the chosen Uri to upload(). upload reads the whole file into memory, posts it
 * base64-encoded through UploadApi, and on a 200 response with data records the returned address
 * and inserts a thumbnail just before the add tile. urlList and the thumbnails grow together, so
 * the addresses keep the order of the images shown. The host context must be a FragmentActivity.
 */
package com.soldenia.common.byh.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.Pretty;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.util.UploadUtils;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A row of uploaded images with an add button at its end: add picks an image from the phone,
 * uploads it and shows it; getUrlList() gives the addresses of the uploaded ones, in order.
 */
public class ImageBoxView extends LinearLayout {

    /** The image upload: the file as base64, answering its address. */
    public interface UploadApi {
        /**
         * Retrofit builds this interface through BaseModel.createFitApi. The map, with its
         * fileName and file keys, is sent as the request body.
         */
        @POST("/cloud/sysinfocloud/file/uploadImage")
        Observable<ResponseBody<String>> uploadImage(@Body Map<String, String> body);
    }

    /**
     * Holds the addresses in upload order. Only successful uploads are added.
     */
    private final List<String> urlList = new ArrayList<>();
    private final TextView add;
    /**
     * This is java.lang.Runnable, unlike the UploadUtils.Runnable the picker uses.
     */
    private Runnable uploadSucceed;

    public ImageBoxView(Context context) {
        this(context, null);
    }

    public ImageBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        add = new TextView(context);
        add.setText("+");
        add.setTextSize(28);
        add.setGravity(Gravity.CENTER);
        add.setOnClickListener(v -> pick());
        // The add tile is a 64dp square and always stays the last child.
        addView(add, new LayoutParams(dp(64), dp(64)));
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** Runs after each image is uploaded. */
    public void injectUploadSucceed(Runnable uploadSucceed) {
        this.uploadSucceed = uploadSucceed;
    }

    public List<String> getUrlList() {
        // Returns a copy, so callers cannot change the view's own list.
        return new ArrayList<>(urlList);
    }

    private void pick() {
        // The context is cast here, so a view created with any other kind of context throws
        // ClassCastException on the first tap.
        PickFragment.pick((FragmentActivity) getContext(), this::upload);
    }

    private void upload(Uri uri) {
        byte[] bytes;
        // try-with-resources closes the stream. A missing file throws FileNotFoundException, an
        // IOException caught below. A null stream is treated by the loop as an empty file.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            bytes = out.toByteArray();
        } catch (IOException e) {
            ToastUtils.showShort("图片读取失败");
            return;
        }
        Map<String, String> body = new HashMap<>();
        // getLastPathSegment can be null for a Uri without a path, in which case fileName is sent
        // as null.
        body.put("fileName", uri.getLastPathSegment());
        // NO_WRAP keeps the base64 text on one line, with no line breaks.
        body.put("file", Base64.encodeToString(bytes, Base64.NO_WRAP));
        // onNext adds views, which Android allows only on the main thread, so the composed
        // schedulers must deliver results there.
        new BaseModel().createFitApi(UploadApi.class).uploadImage(body)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<String>>() {
                    @Override
                    public void onNext(ResponseBody<String> response) {
                        // A non-200 code or missing data shows the server's message and records
                        // nothing.
                        if (response.getCode() != 200 || response.getData() == null) {
                            ToastUtils.showShort(response.getMsg());
                            return;
                        }
                        urlList.add(response.getData());
                        ImageView image = new ImageView(getContext());
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LayoutParams params = new LayoutParams(dp(64), dp(64));
                        params.setMarginEnd(dp(8));
                        // getChildCount() - 1 is the add tile's index, so each new image lands
                        // just before it. For example, with two images shown, the tile is at 2 and
                        // the third image is inserted at 2.
                        addView(image, getChildCount() - 1, params);
                        // The thumbnail is loaded from the local Uri, not from the uploaded
                        // address.
                        Pretty.create().loadImage(uri).into(image);
                        if (uploadSucceed != null) uploadSucceed.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request adds nothing to urlList and does not run uploadSucceed.
                        ToastUtils.showShort("图片上传失败");
                    }
                });
    }

    /** Asks the system for an image on behalf of the view and hands back the chosen one. */
    public static class PickFragment extends Fragment {
        private UploadUtils.Runnable<Uri> picked;

        /**
         * commitNow attaches the fragment synchronously, so startActivityForResult on the next
         * line has an attached fragment to start from.
         */
        static void pick(FragmentActivity activity, UploadUtils.Runnable<Uri> picked) {
            PickFragment fragment = new PickFragment();
            fragment.picked = picked;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "ImageBoxView.pick").commitNow();
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick or an empty result skips the upload. So does a null picked, which
            // happens when the fragment is recreated through its no-argument constructor, because
            // picked is a plain field.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && picked != null) {
                picked.run(data.getData());
            }
            // The fragment removes itself after every result, whether or not an image was picked.
            // commitAllowingStateLoss tolerates the result arriving after the activity has saved
            // its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
