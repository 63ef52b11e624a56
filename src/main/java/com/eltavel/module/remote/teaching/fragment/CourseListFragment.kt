/*
 * Shows a course's videos as a list and, for the selected row, posts its courseware and video over
 * EventBus. The list and course id live in the companion object, so the data constructor must run
 * before goStart. Every instance, including one rebuilt through the no-argument constructor, reads
 * the last values stored there. The adapter's currentPlay drives both the posted events and the
 * row highlight.
 */
package com.eltavel.module.remote.teaching.fragment

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavel.module.remote.teaching.R
import com.eltavel.module.remote.teaching.entity.req.SaveRecord
import com.eltavel.module.remote.teaching.entity.res.VideoModelListBean
import com.eltavel.module.remote.teaching.model.RemoteTeachModel
import com.eltavel.module.remote.teaching.toLruPdfData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.event.toVideoPlayUrl
import com.soldenia.common.byh.util.DelayRun
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.byh.widget.ProgressObserverOV
import kotlinx.android.synthetic.main.remote_teaching_course_layout.view.*
import org.greenrobot.eventbus.EventBus
import kotlin.properties.Delegates

class CourseListFragment() : BaseFragment() {
    constructor (
        data: List<VideoModelListBean>,
        courseId: Int
    ) : this() {
        // These go into the companion, not the instance, so a later fragment built with other data
        // overwrites them for every instance.
        Com.courseId_ = courseId
        Com.data = data
    }

    protected override fun getLayoutId(): Int {
        return R.layout.remote_teaching_course_layout
    }


    protected override fun goStart() {
        // When no data has been stored, the adapter stays null and the list shows nothing.
        view!!.mRv.adapter = data?.let {
            Adapter(
                it
            )
        }
        view!!.mRv.setLayoutManager(LinearLayoutManager(mContext))

        view!!.mRv.setHasFixedSize(true)

    }

    class Adapter(data: List<VideoModelListBean>) :
        BaseQuickAdapter<VideoModelListBean, BaseViewHolder>(
            R.layout.remote_teaching_course_rv_item,
            data
        ) {
        /**
         * Every assignment, even of the same index, posts the courseware and video events again
         * and rebinds the rows, so the highlight follows the selected row.
         */
        private var currentPlay: Int by Delegates.observable(-1, { property, oldValue, newValue ->
            if (data.size > newValue) {
                // With an empty list, the first selection of 0 posts nothing but still rebinds the
                // rows.
                sendplayCurrent(newValue)
            }
            notifyDataSetChanged()
        })

        init {
            // 播放第一个视频
            DelayRun.run { currentPlay = 0 }
        }

        override fun convert(helper: BaseViewHolder?, item: VideoModelListBean?) {
            helper?.getView<View>(R.id.rootView)?.setOnClickListener {
                // Setting currentPlay rebinds the rows, so this row takes the highlight colour and
                // the others lose it.
                currentPlay = helper.adapterPosition
                // Only taps save a study record; the automatic first selection posts events but
                // records nothing.
                item?.let { sendRecord(it) }
            }
            helper?.setText(R.id.video_name, item?.name)
            // While currentPlay is -1, no adapterPosition matches, so every row gets the #333333
            // colour.
            var current = currentPlay
            if (helper != null) {
                if (current == helper.adapterPosition) {
                    helper.setTextColor(R.id.video_name, Color.parseColor("#3576E0"))
                } else {
                    helper.setTextColor(R.id.video_name, Color.parseColor("#333333"))
                }
            }
        }

        /**
         * Neither the result nor errors are acted on, and a missing doctorId is sent as user id 0.
         */
        fun sendRecord(bean: VideoModelListBean) {
            RemoteTeachModel().saveStudyRecord(
                SaveRecord(
                    Com.courseId_,//课程id
                    bean.id,//课件id
                    VertifyDataUtil.getInstance().doctorId?.toInt() ?: 0//已学完用户id
                )
            ).subscribe(object : ProgressObserverOV<ResponseBody<Any>>(false) {

                override fun next(t: ResponseBody<Any>) {

                }

                override fun attachContext(): Context {
                    return mContext
                }

                override fun reqErr(code: Int, errCode: String?) {

                }


            })
        }


        fun sendplayCurrent(position: Int) {
            // Null or empty courseware still posts an event, carrying an empty list instead of a
            // one-element one.
            val courseware = data[position]?.courseware
            EventBus.getDefault()
                .post(
                    if (courseware.isNullOrEmpty()) emptyList<String>().toLruPdfData()
                    else listOf(courseware).toLruPdfData()
                )
            // Name and video are joined with ';', e.g. "Intro" and "a.mp4" give "Intro;a.mp4"
            // before toVideoPlayUrl.
            EventBus.getDefault().post(
                data[position].let { it.name + ";" + it.video }.toVideoPlayUrl()
            )
        }

    }

    companion object Com {
        var data: List<VideoModelListBean>? = null
        var courseId_: Int = 0
    }
}
