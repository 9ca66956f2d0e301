package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenrivan.followup.clander.ScheduleDao;
import com.fenrivan.followup.clander.ScheduleInfo;
import com.fenrivan.followup.clander.TemplateDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The calendar's schedules and templates on the app's SQLite database. */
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

    @Test
    public void templatesShareTheDatabaseAndDeleteByTheirId() {
        TemplateDao templates = new TemplateDao(RuntimeEnvironment.getApplication());
        int id = templates.insertForId("复诊提醒", "请按时复诊");
        new ScheduleDao(RuntimeEnvironment.getApplication()).insert(schedule("2024-06-01", "08:00", "门诊"));
        assertEquals(1, templates.getTemplateInfos().size());
        assertEquals(1, templates.deleteById(id));
        assertTrue(templates.getTemplateInfos().isEmpty());
    }
}
