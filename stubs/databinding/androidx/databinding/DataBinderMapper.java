/*
 * Stand-in for the data binding runtime's DataBinderMapper (androidx.databinding), which no
 * registry serves: what each module's DataBinderMapperImpl answers. A mapper returns null for a
 * layout it does not own; collectDependencies names the mappers of the modules it builds on.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
