// Stand-in for BJCA's CTID identity SDK (identifycore; not served by any registry): it hands the person's name and ID number on as the identity data, with no camera or card reader.
package cn.org.bjca.identifycore.callback;

import android.content.Context;

import cn.org.bjca.identifycore.params.CtidReturnParams;

public abstract class IdentifyCallBack {
    protected final Context context;

    public IdentifyCallBack(Context context) {
        this.context = context;
    }

    public void onPreExecute() {
    }

    public abstract void onIdentifyCallBack(CtidReturnParams ctidReturnParams);
}
