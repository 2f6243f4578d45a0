/*
 * Checks the task centre, the activity and contribution logs and the membership-grade screen, all
 * reached from one MainActivity started in @Before after login. open() discards any intents the
 * main screen has already launched, clicks a view and returns the intent that the click started.
 * fromProfile() first switches to the profile tab so the log and grade entries exist. Each test
 * then starts the returned intent and checks texts, row counts and the request fields sent.
 */
package com.nortara.sya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nortara.sya.business.activity.ActiveActivity;
import com.nortara.sya.business.activity.ContributionValueActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MembershipGradeActivity;
import com.nortara.sya.business.activity.TaskActivity;
import com.ruffian.library.indicatorseekbar.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Task centre, activity-value log, contribution-value log, membership grade. */
public class TaskJobsTest extends AppTest {

    /**
     * The helpers share this screen, and it is replaced before every test.
     */
    private MainActivity main;

    @Before
    public void mainScreen() {
        login();
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
    }

    /** Clicks the view of the main screen and returns the screen it opened. */
    private Intent open(int id) {
        // Calls next until it returns null, so the intent returned below comes from this click and
        // not from one launched earlier.
        while (next(main) != null) {
        }
        main.findViewById(id).performClick();
        settle();
        return next(main);
    }

    /** The profile tab, from which the logs and the membership grade are opened. */
    private Intent fromProfile(int id) {
        // Anything the profile tab click launches is discarded by the second open().
        open(R.id.main_tab_my);
        return open(id);
    }


    private static RecyclerView.ViewHolder row(Activity activity, int list, int position) {
        // Returns null for a row that has not been laid out, and the caller's itemView access
        // would then throw.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void taskCentreShowsTotalsTasksAndMyTasksAndSendsABuyWithThePassword() {
        TaskActivity task = start(TaskActivity.class, open(R.id.task_rtv));
        // The two activity values are shown joined with " + ".
        assertEquals("12.5 + 3.0", text(task, R.id.activite_tv));
        assertEquals("256.125", text(task, R.id.total_candy_tv));
        assertEquals(3, ((RecyclerView) task.findViewById(R.id.task_scroll_rv)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) task.findViewById(R.id.my_task_rv)).getAdapter().getItemCount());
        assertEquals("T2001", ((TextView) row(task, R.id.my_task_rv, 0).itemView.findViewById(R.id.sn_tv)).getText());

        // Buying the first scroll task opens a password dialog, and confirming with an empty field
        // only shows a toast.
        row(task, R.id.task_scroll_rv, 0).itemView.findViewById(R.id.exchange_tv).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        pwd.findViewById(R.id.comfirm_tv).performClick();
        assertEquals("请输入兑换密码", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.pwd_et)).setText("135790");
        pwd.findViewById(R.id.comfirm_tv).performClick();
        settle();
        // The request sends the typed password and the first task's id, 101, and the toast that
        // follows shows the error text.
        Map<String, String> sent = backend.lastRequest("/task/buytask");
        assertEquals("135790", sent.get("tradepwd"));
        assertEquals("101", sent.get("taskid"));
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityLogShowsTheValueAndItsRecords() {
        ActiveActivity log = start(ActiveActivity.class, fromProfile(R.id.activite_tv));
        assertEquals("当前活跃度:12.5+3.0", text(log, R.id.title_detail_tv));
        assertEquals(3, ((RecyclerView) log.findViewById(R.id.attr_rv)).getAdapter().getItemCount());
        assertEquals("完成初级任务", ((TextView) row(log, R.id.attr_rv, 0).itemView.findViewById(R.id.title_tv)).getText());
        // The log loads its first page, numbered from 1.
        assertEquals("1", backend.lastRequest("/my/activitylog").get("page"));
    }

    @Test
    public void contributionLogShowsTheValueAndItsRecords() {
        ContributionValueActivity log = start(ContributionValueActivity.class, fromProfile(R.id.contribution_tv));
        assertEquals("当前贡献值:150.0", text(log, R.id.title_detail_tv));
        assertEquals(2, ((RecyclerView) log.findViewById(R.id.attr_rv)).getAdapter().getItemCount());
        assertEquals("+100", ((TextView) row(log, R.id.attr_rv, 0).itemView.findViewById(R.id.detail_tv)).getText());
    }

    @Test
    public void membershipGradeShowsTheLevelFeeAndProgressToTheNextLevel() {
        MembershipGradeActivity grade = start(MembershipGradeActivity.class, fromProfile(R.id.level_tv));
        assertEquals("LV2", text(grade, R.id.level_tv));
        assertEquals("Lv3", text(grade, R.id.next_level_tv));
        assertEquals("交易手续费:25%", text(grade, R.id.fee_tv));
        // With a bar maximum of 300 and progress of 150, 300 − 150 = 150 is still needed, which is
        // the amount the tip shows.
        assertEquals("再获取150.0值贡献可升级", text(grade, R.id.next_level_tips_tv));
        IndicatorSeekBar bar = grade.findViewById(R.id.next_level_pb);
        assertEquals(300, bar.getMax());
        assertEquals(150, bar.getProgress());
        assertEquals(6, ((RecyclerView) grade.findViewById(R.id.level_rv)).getAdapter().getItemCount());
    }
}
