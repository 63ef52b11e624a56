/*
 * Feeds the speed-buy list's pager with one SpeedBuyTabFragment per tab.
 */
package com.eltavel.module.onlineoutser.speed_buy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eltavel.module.onlineoutser.speed_buy.fragment.SpeedBuyTabFragment

/** The three tabs of the speed-buy list: to prescribe, to modify, all orders. */
class SpeedBuyActivityTabAdapter(fm: FragmentManager, private val fromType: Boolean) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int = 3

    /**
     * Position 0 to 2 picks the tab, and fromType goes unchanged to each fragment. The pager calls
     * this only when it holds no fragment for that position.
     */
    override fun getItem(position: Int): Fragment = SpeedBuyTabFragment.newInstance(fromType, position)
}
