/*
 * Receives a prescription-detail response. When the body is non-null, it loads
 * NewEleRecipeDetailsFragment as the root of container id in the given activity; a null body only
 * shows a toast.
 */
package com.tormeria.doctor.medicloud

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.medicloud.entity.res.NewEleDetailsRes
import com.tormeria.doctor.medicloud.fragment.NewEleRecipeDetailsFragment
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.widget.ProgressObserverOV

import me.yokeyword.fragmentation.SupportActivity

class CreateProvideActivityObserver(private val supportActivity: SupportActivity?, private val id: Int, private val mainId: String) : ProgressObserverOV<ResponseBody<NewEleDetailsRes>>() {

    override fun attachContext(): Context = ForegroundCallbacks.get().forceActivity

    override fun reqErr(code: Int, errCode: String) {

    }

    override fun next(t: ResponseBody<NewEleDetailsRes>?) {
        // There is no return here, so a body whose data is null still reaches loadRootFragment.
        if (t == null) {
            ToastUtils.showShort("暂无详情")
        }
        t?.apply {
            supportActivity?.loadRootFragment(id, NewEleRecipeDetailsFragment(data, true, mainId,-1))
        }

    }


}
