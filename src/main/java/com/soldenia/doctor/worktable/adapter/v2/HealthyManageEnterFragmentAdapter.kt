/*
 * Supplies the pages and tab titles of a fragment pager whose contents depend on type and on
 * platform checks. The constructor fills mFragmentList and mTitles in parallel. getItem, getCount
 * and getPageTitle then read them by position, so both lists must stay the same length. Only the
 * current page is resumed, per the behavior flag passed to the base adapter.
 */
package com.soldenia.doctor.worktable.adapter.v2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.soldenia.common.byh.ByPlatform
import com.soldenia.doctor.worktable.fragment.SerPkgFragment
import com.soldenia.doctor.worktable.fragment.v2.HealthyManageCheckFragment
import com.soldenia.doctor.worktable.fragment.v2.HealthyManageDataWaringFragment
import com.soldenia.doctor.worktable.fragment.v2.NdeHealthWareFragment
import com.norbetro.Constants

class HealthyManageEnterFragmentAdapter(fragmentManager: FragmentManager, var type: Int) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList = ArrayList<Fragment>()
    /**
     * Starts with one title that the branches below either keep, overwrite or extend, and index 0
     * always lines up with the first fragment added.
     */
    private var mTitles = mutableListOf("健康检测")


    init {

        val HealthyManageCheckFragment = HealthyManageCheckFragment.createHealthyManageCheckFragment()
        val HealthyManageDataWaringFragment = HealthyManageDataWaringFragment.createHealthyManageDataWaringFragment(-1, "")

        val fragmentOnlyNDEHealw = NdeHealthWareFragment.createNdeHealthWareFragment()
        val serPkgFragment = SerPkgFragment()

        // type 1 yields a single page; any other value yields one page on the matching platforms,
        // otherwise three.
        if (type == 1) {
            mFragmentList.add(HealthyManageCheckFragment)
        } else {
            if (ByPlatform.hasXaJde() || Constants.isHLWZS()) {
                mTitles[0] = "数据告警"

                mFragmentList.add(fragmentOnlyNDEHealw)
            } else {
                mTitles[0] = "慢病团队群聊"
                if (Constants.isNCZK()) {
                    mTitles.add("渠道群聊")

                } else {
                    mTitles.add("社区群聊")

                }
                mTitles.add("数据告警")

                // Both community pages load the same route, and only this first one carries
                // fromType 1. Each result is cast to Fragment, which throws if navigation returns
                // null or anything else.
                val mCommunityFragment = ARouter.getInstance().build("/OnlineConsultationRouter/im/community/IMCommunityFragment").withInt("fromType", 1).navigation() as Fragment
                mFragmentList.add(mCommunityFragment)

                val communityFragment = ARouter.getInstance().build("/OnlineConsultationRouter/im/community/IMCommunityFragment").navigation() as Fragment
                mFragmentList.add(communityFragment)


                mFragmentList.add(fragmentOnlyNDEHealw)
            }
        }
    }


    override fun getItem(position: Int) = mFragmentList[position]
    override fun getCount() = mFragmentList.size
    override fun getPageTitle(position: Int) = mTitles[position]

}
