/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), which no registry
 * serves: an AppCompatActivity that loads a root fragment into a container, starts further
 * fragments on top of it, pops them, and hands the back key to the fragment on top first.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportActivity extends AppCompatActivity {
    int containerId;

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        this.containerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, toFragment, toFragment.getClass().getName())
                .commitNow();
        toFragment.dispatchSupportVisible();
    }

    public void start(ISupportFragment to) {
        SupportFragment toFragment = (SupportFragment) to;
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = getTopFragment();
        // The transaction sets no animations, so the new fragment appears at once. Fragmentation
        // animates start and pop with its default fragment animator.
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName());
        if (top != null) ft.hide(top);
        ft.addToBackStack(toFragment.getClass().getName()).commit();
        fm.executePendingTransactions();
        toFragment.dispatchSupportVisible();
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
        SupportFragment top = getTopFragment();
        if (top != null) top.dispatchSupportVisible();
    }

    public SupportFragment getTopFragment() {
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            Fragment f = getSupportFragmentManager().getFragments().get(i);
            if (f instanceof SupportFragment && !f.isHidden()) return (SupportFragment) f;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) return;
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            finish();
        }
    }
}
