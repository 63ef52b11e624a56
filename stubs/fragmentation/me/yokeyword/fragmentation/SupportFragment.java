/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), which no registry
 * serves: a Fragment that knows its SupportActivity (_mActivity), is told when it becomes
 * visible (onSupportVisible, with onLazyInitView the first time), and starts or pops fragments
 * through its activity; a fragment started for a result hands its result to its starter when
 * it is popped.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {
    public static final int RESULT_OK = -1;
    protected SupportActivity _mActivity;
    private boolean lazyInitDone;
    private SupportFragment requester;
    private int requestCode;
    private int resultCode;
    private Bundle resultData;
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
            // This always passes null. Fragmentation passes the fragment's saved instance state
            // here.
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

    public void start(ISupportFragment toFragment) {
        _mActivity.start(toFragment);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.requester = this;
        toFragment.requestCode = requestCode;
        start(toFragment);
    }

    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void pop() {
        SupportFragment to = requester;
        _mActivity.pop();
        if (to != null) to.onFragmentResult(requestCode, resultCode, resultData);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, toFragment).commitNow();
        toFragment.dispatchSupportVisible();
    }
}
