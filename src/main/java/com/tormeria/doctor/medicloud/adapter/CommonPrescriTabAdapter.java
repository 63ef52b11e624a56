/*
 * Supplies a four-tab pager of prescription lists. Each tab is a CommonEleRecipeListFragment
 * created once in the constructor, with its own status type plus the shared audit flag and
 * department value. titles, fragments and getCount are kept in the same order, so position i pairs
 * title i with fragment i.
 */
package com.tormeria.doctor.medicloud.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tormeria.doctor.medicloud.fragment.news.CommonEleRecipeListFragment;

import java.util.ArrayList;

public class CommonPrescriTabAdapter extends FragmentStatePagerAdapter {
    /**
     * The order must match the fragments list: pending, reasonable, unreasonable, then all
     * prescriptions.
     */
    String[] titles = new String[]{"待审核", "合理", "不合理","全部处方"};
    ArrayList<Fragment> fragments = new ArrayList<>();
    Fragment CommonEleRecipeListFragmentOne, CommonEleRecipeListFragmentTwo, CommonEleRecipeListFragmentThree,CommonEleRecipeListFragmentFour;

    public CommonPrescriTabAdapter(FragmentManager fm, Boolean isPrescriptionAudit,int SuggestedDepartments) {
        super(fm);
        //type 1 待审核  2 审核通过  3 审核不通过  0 全部处方
        CommonEleRecipeListFragmentOne = CommonEleRecipeListFragment.Companion.newInstance(1,isPrescriptionAudit,SuggestedDepartments);
        CommonEleRecipeListFragmentTwo = CommonEleRecipeListFragment.Companion.newInstance(2,isPrescriptionAudit,SuggestedDepartments);
        CommonEleRecipeListFragmentThree = CommonEleRecipeListFragment.Companion.newInstance(3,isPrescriptionAudit,SuggestedDepartments);
        CommonEleRecipeListFragmentFour = CommonEleRecipeListFragment.Companion.newInstance(0,isPrescriptionAudit,SuggestedDepartments);
        fragments.add(CommonEleRecipeListFragmentOne);
        fragments.add(CommonEleRecipeListFragmentTwo);
        fragments.add(CommonEleRecipeListFragmentThree);
        fragments.add(CommonEleRecipeListFragmentFour);
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Positions come from the pager and stay within 0 to 3, the range fixed by getCount.
        return titles[position];
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at 4. Adding a tab means adding a title, a fragment and raising this count
        // together.
        return 4;
    }
}
