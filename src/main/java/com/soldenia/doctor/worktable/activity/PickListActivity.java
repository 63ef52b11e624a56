/*
 * Runs the pick flow for its subclasses. start sets the title, binds names to a simple list and
 * calls loadRows. A row tap asks putResult for the extras, sets RESULT_OK with them and finishes.
 */
package com.soldenia.doctor.worktable.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldenia.common.base.kt.BaseActivity;
import com.soldenia.doctor.worktable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of names to pick one from (the doctor picker's hospital, department and title
 * filters): the subclass fills the rows with showRows and turns the picked row into the result
 * extras.
 */
public abstract class PickListActivity extends BaseActivity {
    /**
     * Backs the ArrayAdapter directly, so it is changed in place and never replaced.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    protected abstract String title();

    /** Asks for the rows; they come back through showRows. */
    protected abstract void loadRows();

    /** The extras that return the row at position. */
    protected abstract void putResult(Intent data, int position);

    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_pick_list;
    }

    @Override
    public void start() {
        vToolTitleTextView.setText(title());
        ListView list = findViewById(R.id.worktabPickList);
        // The adapter is created before loadRows is called. showRows notifies the adapter, so it
        // must not run before start.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            putResult(data, position);
            setResult(RESULT_OK, data);
            finish();
        });
        loadRows();
    }

    protected void showRows(List<String> rows) {
        names.clear();
        names.addAll(rows);
        // An empty list clears all rows.
        adapter.notifyDataSetChanged();
    }
}
