/*
 * Posts a reactivation request carrying the app id, device info and current MSSP id read from
 * configuration, on whatever thread runs it. Nothing is reported back: there is no Handler, and
 * any exception is only printed to the stack trace.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;

import cn.org.bjca.amiibo.protocols.ReActiveRequest;
import cn.org.bjca.amiibo.protocols.ReActiveResponse;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.SdkHelper;

/**
 * 重新激活
 */
public class ReActiveTask implements Runnable {

    private Context context;

    private ReActiveTask() {
    }

    public ReActiveTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ReActiveRequest request = new ReActiveRequest();
            request.setAppId(ConfigReader.getValue(context, "APP_ID"));
            request.setDeviceInfo(SdkHelper.getDeviceInfo(context));
            // CURRENT_MSSP_ID is the value that RegWithAuthCodeTask stores after a successful
            // registration.
            request.setMsspID(ConfigReader.getValue(context, "CURRENT_MSSP_ID"));
            // The request object is passed directly here, not first turned into JSON with
            // JsonUtils.toJson2 as the other tasks do.
            ReActiveResponse response = HttpHelper.postAndParse(context, "m/reactive", request, ReActiveResponse.class);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
