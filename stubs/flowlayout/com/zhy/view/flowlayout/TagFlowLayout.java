/*
 * Stand-in for flowlayout's TagFlowLayout (com.zhy.view.flowlayout), which no registry serves: a
 * FlowLayout that shows the tags of its TagAdapter in wrapping rows, each in a checkable
 * TagView. Tapping a tag selects or unselects it (up to max_select tags, -1 for any number, 1
 * moves the selection, 0 for none) and then tells the OnTagClickListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldenia.doctor.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The selection is not saved in instance state here, while the library's TagFlowLayout restores
 * the checked positions after the view is recreated.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount;
    private final Set<Integer> selected = new HashSet<>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelectCount = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * The current selection is kept here, while the library clears its selected set when more tags
     * are already selected than the new count.
     */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        selected.clear();
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            LayoutParams tagParams = tagView.getLayoutParams();
            // A tag view without layout params gets a container with no margins here, while the
            // library gives that container a 5dp margin on every side.
            MarginLayoutParams containerParams = tagParams instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagParams)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            MarginLayoutParams childParams = new MarginLayoutParams(
                    tagParams != null ? tagParams.width : LayoutParams.WRAP_CONTENT,
                    tagParams != null ? tagParams.height : LayoutParams.WRAP_CONTENT);
            if (tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            tagViewContainer.addView(tagView, new android.widget.FrameLayout.LayoutParams(childParams));
            addView(tagViewContainer, containerParams);
            if (preChecked.contains(i)) {
                tagViewContainer.setChecked(true);
                selected.add(i);
            }
            final int position = i;
            tagView.setClickable(false);
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(tagViewContainer, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void toggleSelection(TagView view, int position) {
        if (view.isChecked()) {
            view.setChecked(false);
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            selected.clear();
            view.setChecked(true);
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            view.setChecked(true);
            selected.add(position);
        }
    }
}
