/*
 * Provides a text input that reports what the user types through a callback, but only after typing
 * pauses for 300 ms, and then on the main thread. Each edit goes from afterTextChanged into
 * stringSubject, whose debounced subscription calls searchBack if one is bound. A delete icon is
 * visible only while there is text, and it clears the text, which is itself reported as an empty
 * string. The subscription is disposed when the view leaves the window and rebuilt with a new
 * subject when the view comes back.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soldenia.common.byh.inter.Runnable;
import com.soldenia.doctor.libdata.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

public class NewSearchView extends FrameLayout {
    EditText inputView;
    ImageView deleteView;
    private String hintStr;
    /**
     * creatSubject replaces this with a new subject. The watcher reads the field on each edit, so
     * it always feeds the current subject.
     */
    private Subject<String> stringSubject;
    /**
     * Null until bindSearchBack is called; any text that leaves the debounce before then is
     * dropped.
     */
    private Runnable<String> searchBack;
    Disposable disposable;

    public NewSearchView(@NonNull Context context) {
        this(context, null);
    }

    public NewSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NewSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchView);
        hintStr = typedArray.getString(R.styleable.SearchView_defeaultHint);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Not attached here; it is added at the end of init with full width and wrapped height.
        View inflate = inflater.inflate(R.layout.new_search_view_layout, this, false);
        inputView = inflate.findViewById(R.id.iv_input);
        deleteView = inflate.findViewById(R.id.iv_delete);

        // Runs before the watcher is registered, so afterTextChanged never finds stringSubject
        // null.
        creatSubject();
        inputView.setHint(hintStr);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputView.getText().length() == 0) {
                    deleteView.setVisibility(GONE);
                } else {
                    deleteView.setVisibility(VISIBLE);
                }
                // Every change passes through here, including setText, cleanText and the delete
                // icon. Clearing the text therefore also reaches searchBack, as "" after the
                // pause.
                stringSubject.onNext(s.toString());
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText("");
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done action is consumed, by dropping focus; other actions return false
                // and keep their default handling.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    inputView.clearFocus();
                    return true;
                }
                return false;
            }
        });
        addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void creatSubject() {
        // Serialized so that onNext calls from several threads reach the subject one at a time.
        stringSubject = PublishSubject.<String>create().toSerialized();
        // debounce emits a text only after 300 ms pass with no newer one: "a", "ab" and "abc"
        // typed 100 ms apart yield just "abc". debounce emits on RxJava's computation scheduler,
        // hence the observeOn the main thread before the callback.
        stringSubject.ofType(String.class)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept for onDetachedFromWindow. The subject is created again in
                        // onAttachedToWindow after a detach, so text reaches searchBack once more.
                        disposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        if (searchBack != null) {
                            searchBack.runnable(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setHintStr(String hint1) {
        if (inputView != null) {
            this.hintStr = hint1;
            inputView.setHint(hintStr);
        }
    }

    /**
     * 清空文本
     */
    public void cleanText() {
        if (inputView != null) {
            inputView.getEditableText().clear();
        }
    }


    public void setText(String s) {
        inputView.setText(s);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach, disposable came from the synchronous subscribe in init and is still
        // live, so nothing is rebuilt. A new subject is made only after a detach has disposed the
        // old subscription.
        if (disposable != null && disposable.isDisposed()) {
            creatSubject();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Text typed while detached still goes into the old subject, but nothing listens to it any
        // more.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    public void bindSearchBack(Runnable<String> runnable1) {
        this.searchBack = runnable1;
    }

    public void showSearchIcon(boolean show) {
        findViewById(R.id.search_icon).setVisibility(show ? VISIBLE : GONE);
    }
}
