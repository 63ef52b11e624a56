/*
 * The schedule page gets its data through two separate callbacks, one per kind of list. The
 * contract fixes no order between them, so an implementation must cope with either list arriving
 * first.
 */
package com.soldenia.doctor.worktable.view.docopt;

import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity;

import java.util.List;

/**
 * The schedule management page: the doctor's services (which decide the tabs) and the
 * schedules of the chosen tab.
 */
public interface BindScheduleListView {
    void showScheduleList(List<ScheduResEntity> scheduResEntities);

    void bindPermission(List<PratisDataRes> data);
}
