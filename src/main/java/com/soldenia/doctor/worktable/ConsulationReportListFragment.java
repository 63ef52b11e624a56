/*
 * Shows consultation report pages in a tabbed pager with a search box above them. init sets the
 * toolbar title and attaches a ConsulationReportAdapter to the pager. It then links and styles the
 * tab strip and hooks the keyboard's search action. A search action hides the soft keyboard and
 * hands the trimmed text to the adapter's onChange, so filtering by keyword happens behind the
 * adapter, not in this fragment.
 */
package com.soldenia.doctor.worktable;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.util.TabLayoutHelper;
import com.soldenia.doctor.worktable.adapter.ConsulationReportAdapter;
import com.soldenia.doctor.worktable.inter.IReportSearchObservable;

public class ConsulationReportListFragment extends BaseFragment implements IToolView {

    @BindView(R2.id.vTabLayout)
    TabLayout vTabLayout;

    @BindView(R2.id.vViewPager)
    ViewPager vViewPager;

    @BindView(R2.id.vSearchEdtView)
    EditText vSearchEdtView;

    private ConsulationReportAdapter mConsulationReportAdapter;

    @Override
    public void init() {
        vToolTitleTextView.setText(getContext().getResources().getString(R.string.consulation_report_title));
        // The adapter gets the child fragment manager, which ties the pages it manages to this
        // fragment rather than to the host activity.
        mConsulationReportAdapter = new ConsulationReportAdapter(getChildFragmentManager());
        vViewPager.setAdapter(mConsulationReportAdapter);
        // Tabs are linked only after the adapter is set, because setupWithViewPager fills the tab
        // strip from the adapter's pages.
        initView();
        dispatchEvent();
    }

    private void dispatchEvent() {
        vSearchEdtView.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                HideKeyboard(rootView);
                // The text is trimmed, so "  abc " is sent as "abc". A blank box still calls
                // onChange, with an empty string.
                String keyWord = vSearchEdtView.getText().toString().trim();
                if (mConsulationReportAdapter != null && mConsulationReportAdapter instanceof IReportSearchObservable){
                    mConsulationReportAdapter.onChange(keyWord);
                }
            }
            // Returning false leaves the editor action unconsumed, so the EditText's default
            // handling still runs after the search is dispatched.
            return false;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.by_fragment_consulation_report;
    }

    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        _mActivity.finish();
    }

    private void setTabLayout() {
        new TabLayoutHelper.Builder(vTabLayout)
                .setIndicatorColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorHeight(4)
                .setIndicatorWith(100)
                .setTabItemMarginLeft(20)
                .setIndicatorDrawable(R.drawable.bg_tab_blue)
                .setNormalTextColor(getResources().getColor(R.color.color_666666))
                .setSelectedTextColor(getResources().getColor(R.color.colorPrimary))
                .setSelectedBold(false)
                .setIndicatorMargin(40)
                .setTabItemPadding(20)
                .build(15);
    }


    private void initView() {
        vTabLayout.setupWithViewPager(vViewPager);
        vTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Styling runs after setupWithViewPager, so the helper works on tabs already created from
        // the adapter.
        setTabLayout();
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method service reports it is active, using
        // the token of the application window that holds v.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
