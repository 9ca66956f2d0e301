package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fenrivan.followup.clander.ScheduleDao;
import com.fenrivan.followup.clander.ScheduleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The calendar's schedules on the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleStorageTest {

    private static ScheduleInfo schedule(String date, String time, String content) {
        ScheduleInfo info = new ScheduleInfo();
        info.date = date;
        info.time = time;
        info.content = content;
        return info;
    }

    @Test
    public void schedulesAreStoredListedByDateUpdatedAndDeleted() {
        ScheduleDao dao = new ScheduleDao(RuntimeEnvironment.getApplication());
        int first = dao.insertForId(schedule("2024-05-01", "09:00", "复诊"));
        int second = dao.insertForId(schedule("2024-05-01", "09:00", "电话随访"));
        dao.insert(schedule("2024-05-02", "10:00", "查房"));
        assertNotEquals(first, second);

        List<ScheduleInfo> day = dao.findByDate("2024-05-01");
        assertEquals(2, day.size());
        assertEquals("复诊", dao.findById(first).content);

        ScheduleInfo changed = dao.findById(second);
        changed.time = "15:30";
        changed.content = "改期";
        dao.upDateById(changed);
        assertEquals("15:30", dao.findById(second).time);
        assertEquals("2024-05-01", dao.findById(second).date);

        dao.deleteById(first);
        day = dao.findByDate("2024-05-01");
        assertEquals(1, day.size());
        assertEquals("改期", day.get(0).content);
        assertEquals(1, dao.findByDate("2024-05-02").size());
    }
}
