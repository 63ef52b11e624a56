// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.UI.Interface;

import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;

import java.util.ArrayList;

public interface BJCAAnySignDoubleViewListener {
    void onCancel();

    void onConfirm(ArrayList<ScaleBitmapAndPoints> characters);

    void onDelete();
}
