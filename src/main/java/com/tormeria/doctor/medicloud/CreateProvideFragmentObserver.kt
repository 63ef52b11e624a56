/*
 * Handles a prescription-detail response by pushing NewEleRecipeDetailsFragment onto the given
 * fragment's stack with start, whereas the activity observer replaces a root container; a missing
 * body or missing data only shows a toast.
 */
package com.tormeria.doctor.medicloud

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.medicloud.entity.res.NewEleDetailsRes
import com.tormeria.doctor.medicloud.fragment.NewEleRecipeDetailsFragment
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.widget.ProgressObserverOV

import me.yokeyword.fragmentation.SupportFragment

class CreateProvideFragmentObserver(private val supportFragment: SupportFragment?, private val mainId: String) : ProgressObserverOV<ResponseBody<NewEleDetailsRes>>() {

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity

    override fun reqErr(code: Int, errCode: String) {
    }

    override fun next(t: ResponseBody<NewEleDetailsRes>?) {
        // A body whose data is null also shows the toast. The start below runs only when
        // data is present.
        if (t == null || t.data == null) {
            ToastUtils.showShort("暂无详情")
            return
        }
        // After the early return t is known to be non-null, so the safe call always enters apply;
        // the fragment gets data, true and mainId, with -1 as the last argument.
        t?.apply {
            supportFragment?.start(NewEleRecipeDetailsFragment(data, true, mainId,-1))
        }
    }


}
