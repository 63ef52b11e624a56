package com.soldenia.doctor.worktable;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity;
import com.soldenia.doctor.worktable.module.docopt.DocOptImplModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The doctor-operations module (W12): the doctor's schedules of a service type. */
@RunWith(RobolectricTestRunner.class)
public class DocOptTest {
    private List<ScheduResEntity> schedules(int type) {
        Object[] got = new Object[1];
        new DocOptImplModule().reqScheduleManagerList(type).subscribe(new RxBaseObserver<ResponseBody<List<ScheduResEntity>>>() {
            @Override
            public void onReqNext(ResponseBody<List<ScheduResEntity>> body) {
                got[0] = body.getData();
            }
        });
        waitFor(() -> got[0] != null);
        @SuppressWarnings("unchecked") List<ScheduResEntity> list = (List<ScheduResEntity>) got[0];
        return list;
    }

    @Test
    public void consultationSchedulesOfTheLoggedInDoctor() {
        WorktableSteps.logIn("13800000001", "doctor123");
        List<ScheduResEntity> consult = schedules(2);
        assertEquals(1, consult.size());
        assertEquals(2, consult.get(0).getScheduleDateAndRangeVos().size());
        assertEquals(5, consult.get(0).getScheduleDateAndRangeVos().get(0).getScheduleRangeAndCountList().get(0).getAvailableCount());
        assertEquals(0, schedules(3).get(0).getScheduleDateAndRangeVos().size());
    }
}
