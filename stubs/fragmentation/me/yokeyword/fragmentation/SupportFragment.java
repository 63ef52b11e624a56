/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), which no registry
 * serves: a Fragment that knows its SupportActivity (_mActivity), is told when it becomes
 * visible (onSupportVisible, with onLazyInitView the first time), and starts or pops fragments
 * through its activity.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;
    private boolean lazyInitDone;
    private boolean supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) _mActivity = (SupportActivity) context;
    }

    void dispatchSupportVisible() {
        if (getView() == null || supportVisible) return;
        supportVisible = true;
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(null);
        }
        onSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) supportVisible = false;
        else dispatchSupportVisible();
    }

    /** As the library does, a fragment shown by a plain transaction becomes visible once resumed. */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) dispatchSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportVisible = false;
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(SupportFragment toFragment) {
        _mActivity.start(toFragment);
    }

    public void pop() {
        _mActivity.pop();
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, toFragment).commitNow();
        toFragment.dispatchSupportVisible();
    }
}
