/*
 * goStart loads the course list once and shows the course names in a simple ListView. A tapped row
 * is looked up in the same list by position. Showing a course reveals the live entry and swaps in
 * a CourseListFragment for its coursewares. Playback and the PDF link are driven by the EventBus
 * events VideoPlayUrl and LruPdfData, handled by onPlay and onCourseware.
 */
package com.eltavel.module.remote.teaching

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.remote.teaching.entity.res.CourseBean
import com.eltavel.module.remote.teaching.fragment.CourseListFragment
import com.eltavel.module.remote.teaching.model.RemoteTeachModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.event.VideoPlayUrl
import com.soldenia.common.byh.widget.ProgressObserverOV
import org.greenrobot.eventbus.Subscribe

/**
 * 远程教学 (route /RemoteTeachingRouter/remoteteaching/module/TeachingActivity), opened from the
 * worktable: the courses from the server; a tapped course shows its coursewares (CourseListFragment),
 * whose played video runs in the player with the PDF courseware below it, a tap opening the PDF;
 * its live entry opens the course's live room (ByLiveActivity).
 */
class TeachingActivity : BaseActivity() {
    /**
     * The adapter rows are built from this list, so a row's position indexes the course it shows.
     */
    private var courses: List<CourseBean> = emptyList()

    override fun getContentLayoutId(): Int = R.layout.remote_teaching_activity

    override fun goStart() {
        vToolTitleTextView.setText(R.string.remote_teaching_title)
        val list = findViewById<ListView>(R.id.teachingCourses)
        list.setOnItemClickListener { _, _, position, _ -> showCourse(courses[position]) }
        RemoteTeachModel().getCourseList().subscribe(object : ProgressObserverOV<ResponseBody<List<CourseBean>>>() {
            override fun attachContext(): Context = mContext

            // A failed load is ignored and the list stays empty.
            override fun reqErr(code: Int, msg: String?) {}

            override fun next(response: ResponseBody<List<CourseBean>>) {
                // Null data becomes an empty list, so a later tap cannot index into a stale list.
                courses = response.data ?: emptyList()
                list.adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, courses.map { it.name })
            }
        })
    }

    private fun showCourse(course: CourseBean) {
        findViewById<TextView>(R.id.teachingLive).apply {
            visibility = View.VISIBLE
            // The listener is replaced on every course tap, so the live entry always opens the
            // course shown last.
            setOnClickListener {
                // The live room gets type 2 and the course id twice: as a long businessId and as a
                // string courseId.
                ARouter.getInstance().build("/RemoteTeachingRouter/live/ByLiveActivity")
                    .withInt("type", 2).withLong("businessId", course.id.toLong())
                    .withString("courseId", course.id.toString()).navigation(mContext)
            }
        }
        // replace removes the previous course's fragment, so only one course's coursewares are
        // shown. Null coursewares become an empty list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.teachingCoursewares, CourseListFragment(course.coursewares ?: emptyList(), course.id))
            .commit()
    }

    /** The courseware to play, "name;video url". */
    @Subscribe
    fun onPlay(play: VideoPlayUrl) {
        // Example: "Intro;v.mp4" shows the title Intro and plays v.mp4. With no semicolon, both
        // the title and the path are the whole string.
        findViewById<TextView>(R.id.teachingPlaying).text = play.url.substringBefore(";")
        findViewById<VideoView>(R.id.teachingVideo).apply {
            setVideoPath(play.url.substringAfter(";"))
            start()
        }
    }

    /** The PDF courseware of the item played. */
    @Subscribe
    fun onCourseware(data: LruPdfData) {
        val pdf = findViewById<TextView>(R.id.teachingPdf)
        // The old click is cleared, so after an item without PDFs a tap no longer opens the
        // previous item's PDF.
        if (data.pdfs.isEmpty()) {
            pdf.setText(R.string.remote_teaching_no_pdf)
            pdf.setOnClickListener(null)
        } else {
            // Only the first PDF is shown and opened; any later entries are ignored. The URL goes
            // to whichever app handles ACTION_VIEW.
            pdf.text = data.pdfs[0]
            pdf.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.pdfs[0]))) }
        }
    }
}
