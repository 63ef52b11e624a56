/*
 * Loads a JSON asset file and parses it with Gson into a RegionCtitiesEntity, either as an
 * Observable that emits once and completes or as a direct call. Both paths share
 * getCititesByAssets, which yields null on any read error. Both treat null or empty text as
 * failure: the Observable signals an IllegalAccessError, and the direct call shows a toast and
 * returns null.
 */
package com.soldenia.common.byh.util;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.soldenia.common.byh.entity.RegionCtitiesEntity;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RegionCitiesUtil {
    private Context mContext;

    public RegionCitiesUtil(Context context) {
        mContext = context;
    }

    public Observable<RegionCtitiesEntity> getRegioCities(String fileName){
        // The asset is read at subscription time, on whatever scheduler the subscriber chooses.
        return Observable.create(emitter -> {
            String cititesByAssets = getCititesByAssets(fileName);

            if(android.text.TextUtils.isEmpty(cititesByAssets)){
                emitter.onError(new IllegalAccessError("json is null"));
                return;
            }
            Gson gson = new Gson();
            emitter.onNext(gson.fromJson(cititesByAssets, RegionCtitiesEntity.class));
            emitter.onComplete();

        });
    }

    public RegionCtitiesEntity getNormalRegioCities(String fileName){
            String cititesByAssets = getCititesByAssets(fileName);
            if(android.text.TextUtils.isEmpty(cititesByAssets)){
                ToastUtils.showShort("city data is null");
                return null;
            }
                Gson gson = new Gson();

            return gson.fromJson(cititesByAssets, RegionCtitiesEntity.class);
    }

    private String getCititesByAssets(String fileName) {
        try {
            InputStream inputStream = mContext.getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 0;
            // Copies the asset in 4 KB chunks until read returns -1, then decodes the bytes with
            // the platform default charset.
            byte[] buf = new byte[1024 * 4];
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            return new String(outputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
