/*
 * onCreate builds the observer and dispatcher before any view and calls the subclass hook
 * afterViewCreated last, so mThis, mHttp, mObserver and mToolbar are all set inside it; onDestroy
 * cancels the requests still running.
 */
package com.eltavel.module.onlineoutser.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltavel.module.onlineoutser.api.HttpDispatcher;

/**
 * Base of the consultation module's form screens: a toolbar (title, back, menu) above the
 * screen's layout (getLayoutId), the screen's start in afterViewCreated, and its request
 * dispatcher mHttp, whose loading and errors go through mObserver.
 */
public abstract class BHBaseActivity extends AppCompatActivity {
    protected Activity mThis;
    protected BHDataObserver mObserver;
    protected HttpDispatcher mHttp;
    protected Toolbar mToolbar;

    protected abstract int getLayoutId();

    protected abstract void afterViewCreated();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThis = this;
        mObserver = new BHDataObserver(this);
        mHttp = new HttpDispatcher(mObserver);
        // A vertical LinearLayout holds the toolbar and then the inflated layout, so a subclass
        // layout carries no toolbar of its own.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        mToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        root.addView(mToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Attaching to the root places the layout below the toolbar.
        LayoutInflater.from(this).inflate(getLayoutId(), root, true);
        setContentView(root);
        setSupportActionBar(mToolbar);
        afterViewCreated();
    }

    public HttpDispatcher getMHttp() {
        return mHttp;
    }

    /**
     * A String overload that passes on to Activity.setTitle, whose title the support action bar
     * shows once it is set.
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        // Requests are disposed before the activity is torn down, so no answer is delivered to a
        // destroyed screen.
        mHttp.cancel();
        super.onDestroy();
    }
}
