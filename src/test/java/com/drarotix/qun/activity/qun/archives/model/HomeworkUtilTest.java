package com.drarotix.qun.activity.qun.archives.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity;
import com.drarotix.qun.utils.xson.Xson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J17 archives: a student's archive names each recent homework as handed in, handed in late or not handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // this rule needs none of the app start that Xnw does
public class HomeworkUtilTest {

    @Test
    public void archivesHomeworkIsNamedHandedInLateOrMissing() {
        Context context = RuntimeEnvironment.getApplication();
        // the member archive's answer read as the archive screen reads it
        PersonArchivesActivity.ResponseData archive = new Xson().fromJsonClass("{\"errcode\":0,\"last_homework_list\":["
                + "{\"wid\":\"71\",\"course\":\"Maths\",\"committed\":1,\"delay_commit\":0},"
                + "{\"wid\":\"72\",\"course\":\"Art\",\"committed\":1,\"delay_commit\":1},"
                + "{\"wid\":\"73\",\"course\":\"Music\",\"committed\":0}]}", PersonArchivesActivity.ResponseData.class);
        List<Homework> homework = archive.getHomeworkList();

        assertEquals(context.getString(R.string.commited_tip), HomeworkUtil.INSTANCE.getCommittedType(context, homework.get(0)));
        assertEquals(context.getString(R.string.delay_commit_str), HomeworkUtil.INSTANCE.getCommittedType(context, homework.get(1)));
        assertEquals(context.getString(R.string.uncommited_tip), HomeworkUtil.INSTANCE.getCommittedType(context, homework.get(2)));
        assertEquals(context.getString(R.string.gg_str), HomeworkUtil.INSTANCE.getScoreType(context, homework.get(2)));
    }
}
