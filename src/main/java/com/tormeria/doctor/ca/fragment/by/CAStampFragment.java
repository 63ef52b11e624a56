/*
 * Shows the doctor's stamp and hospital name, and lets the doctor redraw the stamp through
 * BJCASDK.drawStamp. A stored stamp string is either an http URL, loaded through Pretty, or Base64
 * image data decoded by stringtoBitmap. Under Constants.isJXSXKYY() the button works in two taps:
 * a successful drawing is only displayed and the button relabelled, and the next tap runs syncCa.
 * syncCa compares the server's stamp with the one held in DataHelper. In other configurations a
 * drawn stamp is written straight into DataHelper.
 */
package com.tormeria.doctor.ca.fragment.by;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.bumptech.glide.Glide;
import com.tormeria.doctor.ca.DataHelper;
import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.entity.DoctorCAParam;
import com.tormeria.doctor.ca.entity.DoctorStatusEntity;
import com.tormeria.doctor.ca.model.by.impl.ByModel;
import com.google.gson.Gson;
import com.soldenia.common.Pretty;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.luck.picture.lib.tools.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.util.Map;

public class CAStampFragment extends BaseFragment implements IToolView {
    LinearLayout layoutSync;
    public ImageView vStamp;
    public TextView vHospital;
    public TextView vUpdateStamp;
    public TextView imgSync;

    public static CAStampFragment newInstance() {

        // The arguments bundle stays empty; everything shown is read from DataHelper and
        // VertifyDataUtil.
        Bundle args = new Bundle();

        CAStampFragment fragment = new CAStampFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_by_fragment_ca_stamp;
    }


    @Override
    public void init() {
        vStamp = (ImageView) findViewById(rootView, R.id.vStamp);
        vHospital = (TextView) findViewById(rootView, R.id.vHospital);
        vUpdateStamp = (TextView) findViewById(rootView, R.id.vUpdateStamp);
        imgSync = (TextView) findViewById(rootView, R.id.imgSync);
        layoutSync = (LinearLayout) findViewById(rootView, R.id.synlayout);
        vToolTitleTextView.setText(R.string.ca_chakanqianzhang);
        String stamp = DataHelper.INSTANCE.getStampUrl();
        // Mapping null to an empty string keeps the startsWith check below from throwing.
        if (stamp == null) stamp = "";
        // the stamp is either a URL or Base64 image data
        if (stamp.startsWith("http")) {
            Pretty.create().loadImage(stamp).into(vStamp);
        } else {
            Glide.with(mContext).load(stringtoBitmap(stamp)).into(vStamp);
        }
        String hospitaName = VertifyDataUtil.getInstance(mContext).getUserInfo().getHospitalName();
        // Concatenating with an empty string makes a null hospital name show as the text null.
        vHospital.setText("" + hospitaName);
        vUpdateStamp.setOnClickListener(view -> {
            if (Constants.isJXSXKYY()) {
                // The button label doubles as the step marker. After a successful drawing it reads
                // 保存签名, and only then does a tap save instead of opening the drawing pad again.
                if (vUpdateStamp.getText().toString().equals("保存签名")) {

                    syncCa();

                } else {
                    BJCASDK.getInstance().drawStamp(_mActivity, DataHelper.INSTANCE.getClientId(), new YWXListener() {
                        @Override
                        public void callback(String result) {
                            //解析result

                            Gson gson = new Gson();
                            // The SDK answers with JSON. A status of 0 means success, and the
                            // drawn image arrives Base64-encoded under stampPic.
                            Map map = gson.fromJson(result, Map.class);

                            if (Integer.parseInt(map.get("status").toString()) == 0) {
                                //操作成功

                                String stampPic = map.get("stampPic").toString();
                                // Rotating by 0 leaves the image as decoded. In this branch the
                                // new stamp is displayed but not stored in DataHelper, which
                                // syncCa later compares against.
                                vStamp.setImageBitmap(rotate(stringtoBitmap(stampPic), 0));
                                layoutSync.setVisibility(View.VISIBLE);
                                vUpdateStamp.setText("保存签名");
                            }
                        }
                    });
                }
            } else {
                BJCASDK.getInstance().drawStamp(_mActivity, DataHelper.INSTANCE.getClientId(), new YWXListener() {
                    @Override
                    public void callback(String result) {
                        //解析result

                        Gson gson = new Gson();
                        Map map = gson.fromJson(result, Map.class);

                        if (Integer.parseInt(map.get("status").toString()) == 0) {
                            //操作成功

                            String stampPic = map.get("stampPic").toString();
                            vStamp.setImageBitmap(rotate(stringtoBitmap(stampPic), 0));
                            // Here the drawn stamp replaces the stored one immediately, with no
                            // server sync step.
                            DataHelper.INSTANCE.setStampUrl(stampPic);
                        }
                    }
                });
            }
        });
        imgSync.setOnClickListener(v -> {
            // A manual retry of the same server comparison that the save tap runs.
            syncCa();
        });
    }


    private void syncCa() {
        ByModel byModel = new ByModel();
        // Runs regardless of isJXSXKYY. It uses the same request fields and lifecycle binding as
        // the settings screen.
        byModel.synDoctorCa(new DoctorCAParam(VertifyDataUtil.getInstance().getUserInfo().getCredNo(), VertifyDataUtil.getInstance().getUserInfo().getContactMobile(), VertifyDataUtil.getInstance().getDoctorId(), VertifyDataUtil.getInstance().getHospitalId() + "")).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressDialogObserver<ResponseBody<DoctorStatusEntity>>() {
            @Override
            public void onNext(ResponseBody<DoctorStatusEntity> entity) {
                if (entity.getCode() == 200) {
                    String tem = DataHelper.INSTANCE.getStampUrl();
                    String tem1 = entity.getData().getStamp();
                    // Logs the stored and server stamps side by side for comparing.
                    Log.v("img---", tem + "   \n   " + tem1);

                    // an unchanged stamp means the new one has not reached the server
                    if (tem != null && tem.equals(entity.getData().getStamp())) {
                        ToastUtils.s(mContext, "同步失败,请在次点击保存按钮");
                    } else {
                        // The server's stamp is loaded as a URL and the label goes back to 更新签名,
                        // so the next tap redraws again.
                        Pretty.create().loadImage(tem1).into(vStamp);
                        vUpdateStamp.setText("更新签名");
                    }


                } else {
                    // A non-200 reply only shows a toast; the displayed stamp and the label stay
                    // as they were.
                    ToastUtils.s(mContext, "请去CA厂商进行注册");
                }
            }

            @Override
            protected Context attachContext() {
                return mContext;
            }
        });
    }

    @Override
    public View getVToolView() {
        // Supplies the toolbar view for the IToolView contract.
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        // Closing pops this fragment off the fragment stack.
        pop();
    }

    final Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Malformed Base64 throws IllegalArgumentException, which is caught, leaving the
            // result null. BitmapFactory also returns null for bytes it cannot decode as an image.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap rotate(final Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        // Applies the rotation matrix to the full bitmap area; the filter flag smooths the result
        // when the angle is not a multiple of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
