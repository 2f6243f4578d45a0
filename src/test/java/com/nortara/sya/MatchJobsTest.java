/*
 * Exercises the match screens under Robolectric against the recorded backend in `backend`. Each
 * test logs in first, starts an activity and reads list rows straight from their adapters through
 * `row`. It then checks the rendered text and the fields of the requests the screen sent.
 * Navigation is checked by taking the next intent the activity started and, where the flow goes
 * on, starting the target activity with that intent. One test swaps in a backend reading from
 * target/no-data and repoints `BaseContent.baseUrl` to cover the error path.
 */
package com.nortara.sya;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AgreementActivity;
import com.nortara.sya.business.activity.DetailedGradesActivity;
import com.nortara.sya.business.activity.MacthEventActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MatchDetailsActivity;
import com.nortara.sya.business.activity.MyGradesActivity;
import com.nortara.sya.business.activity.MyMatchActivity;
import com.nortara.sya.business.enums.MainFuncType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match list, details and enrolment, my matches, grades. */
public class MatchJobsTest extends AppTest {

    /**
     * Runs before every test, so each screen starts from a logged-in state.
     */
    @Before
    public void session() {
        login();
    }

    /**
     * Builds the item view straight from the adapter with no view to recycle, so rows can be read
     * without measuring or laying out the list. Each call inflates a fresh view, so clicks must go
     * to the view that was returned.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }


    /** The values of field in every request to path. */
    static Set<String> sent(BackendStandIn backend, String path, String field) {
        // A set keeps only distinct values, so repeats and order are lost and callers can only
        // check which values were sent.
        Set<String> values = new HashSet<>();
        for (BackendStandIn.Request r : backend.getRequests()) {
            // The path must match exactly; a request to a longer or differently written path is
            // not counted.
            if (r.path.equals(path)) {
                values.add(r.fields.get(field));
            }
        }
        return values;
    }

    @Test
    public void matchTabListsMatchesAndOpensDetailsAndMyMatches() {
        // The `pos` extra picks the match tab through the value of `MainFuncType.MATCH`.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("pos", MainFuncType.MATCH.getValue()));
        ListView list = main.findViewById(R.id.match_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("春季万步挑战", text(row(list, 0), R.id.match_name_title));
        assertEquals("抽奖时间: 2030-04-11 20:00:00", text(row(list, 1), R.id.lucky_draw_time));
        // Opening the tab asks for page 1 and sends the logged-in user's idcode.
        assertEquals("1", backend.lastRequest("/activityv1/list").get("page"));
        assertEquals("IC12", backend.lastRequest("/activityv1/list").get("idcode"));
        // Clicking position 1 opens details carrying id 32, the id of the second match, so the row
        // index maps to that row's activityId.
        shadowOf(list).performItemClick(1);
        Intent details = next(main);
        assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("32", details.getStringExtra("activityId"));
        // The title-bar button on the match tab leads to the user's own matches.
        main.findViewById(R.id.rightTitle_one).performClick();
        assertEquals(MyMatchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void homeMatchScreenListsMatchesAndOpensDetails() {
        MacthEventActivity events = start(MacthEventActivity.class);
        RecyclerView rv = events.findViewById(R.id.event_rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A RecyclerView creates child views only after measure and layout, so without these two
        // steps `getChildAt(0)` would be null; 720 by 1280 leaves room for the first row.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        rv.getChildAt(0).performClick();
        // The first row carries id 31, the same match the details tests use.
        assertEquals("31", next(events).getStringExtra("activityId"));
    }

    @Test
    public void detailsShowTheMatchKeepTheAgreementAndEnrol() {
        MatchDetailsActivity details = start(MatchDetailsActivity.class,
                new Intent(app, MatchDetailsActivity.class).putExtra("activityId", "31"));
        // The info request is sent while the activity starts, using the id from the intent extra.
        assertEquals("31", backend.lastRequest("/activityv1/info").get("activityId"));
        assertEquals("春季万步挑战", text(details.getWindow().getDecorView(), R.id.match_name_title));
        assertEquals("报名时间：2030-02-20-2030-02-28", text(details.getWindow().getDecorView(), R.id.registration_time));
        // The first disclaimer click opens the agreement with text taken from the info reply.
        details.findViewById(R.id.match_disclaimer).performClick();
        Intent agreement = next(details);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("参赛者自行承担运动风险。", agreement.getStringExtra("content"));
        // The agreement is driven as a real activity: check the box, confirm, then hand its result
        // back by hand with `receiveResult`, since Robolectric does not route results between
        // activities.
        AgreementActivity read = start(AgreementActivity.class, agreement);
        read.findViewById(R.id.user_agreement_check).performClick();
        read.findViewById(R.id.user_agreement_sure).performClick();
        shadowOf(details).receiveResult(agreement, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        // A second click must now pass isCheck true, proving the details screen kept the accepted
        // state from the returned result.
        details.findViewById(R.id.match_disclaimer).performClick();
        assertTrue(next(details).getBooleanExtra("isCheck", false));

        details.findViewById(R.id.match_sign_up).performClick();
        // Lets the enrol reply be handled before the toast and button checks.
        settle();
        assertEquals("31", backend.lastRequest("/activityv1/userActivity/enroll").get("activityId"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // After a successful enrol the sign-up button is hidden and the signed-up view is shown in
        // its place.
        assertEquals(View.GONE, details.findViewById(R.id.match_sign_up).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.sign_up).getVisibility());
    }

    @Test
    public void detailsErrorIsShownAndTheAgreementWaitsForData() throws Exception {
        // The old backend is stopped before it is replaced, and `baseUrl` is repointed so the
        // app's requests reach the new one.
        backend.stop();
        backend = new BackendStandIn(new File("target/no-data"));
        BaseContent.baseUrl = backend.start();
        MatchDetailsActivity details = start(MatchDetailsActivity.class,
                new Intent(app, MatchDetailsActivity.class).putExtra("activityId", "31"));
        assertEquals("no data for /activityv1/info", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.match_disclaimer).performClick();
        // With no match data loaded, the disclaimer shows a failure toast and starts nothing,
        // which `next` reports as null.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(next(details));
    }

    @Test
    public void myMatchesAskForEachKindAndOpenGrades() {
        MyMatchActivity mine = start(MyMatchActivity.class);
        ViewPager pager = mine.findViewById(R.id.my_match_viewpager);
        // Clicking the history tab label moves the pager to page 2; `settle` lets each page's
        // request finish.
        mine.findViewById(R.id.historical_eventstext).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        // The three pages each ask for their own type, 1 to 3; comparing as a set ignores the
        // order they were sent in.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), sent(backend, "/activityv1/userActivity/myActivity", "type"));
        // Takes the fragment the adapter holds for page 1. Its first match row has a nested list
        // of days, and day 1 is one that missed its target.
        View inHand = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        ListView days = row((ListView) inHand.findViewById(R.id.match_listview), 0).findViewById(R.id.match_challenge_listview);
        assertEquals("未达标", text(row(days, 1), R.id.match_name_title));
        View history = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        View won = row((ListView) history.findViewById(R.id.match_listview), 0);
        assertEquals("挑战成功", text(won, R.id.match_my_grades_status));
        // Clicking the grade title in a history row opens that match's details, here id 31.
        won.findViewById(R.id.match_my_grades_title).performClick();
        assertEquals("31", next(mine).getStringExtra("activityId"));
        mine.findViewById(R.id.rightTitle_one).performClick();
        assertEquals(MyGradesActivity.class.getName(), next(mine).getComponent().getClassName());
    }

    @Test
    public void gradesListResultsAndOpenTheDetails() {
        MyGradesActivity grades = start(MyGradesActivity.class);
        ListView list = grades.findViewById(R.id.my_grades_listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("步数挑战", text(first, R.id.title));
        // Each grade group row holds its own nested list of results. The second result in the
        // first group is the lost match with id 33.
        ListView results = first.findViewById(R.id.my_grades_data_listview);
        View lost = row(results, 1);
        assertEquals("冬季万步挑战", text(lost, R.id.match_my_grades_name));
        assertEquals("挑战失败", text(lost, R.id.match_my_grades_status));
        lost.findViewById(R.id.ll_onclick).performClick();
        Intent detail = next(grades);
        assertEquals("33", detail.getStringExtra("activityId"));

        DetailedGradesActivity details = start(DetailedGradesActivity.class, detail);
        // Starting the details screen with that intent sends the progress request for 33.
        assertEquals("33", backend.lastRequest("/activityv1/userActivity/get-activity-progress").get("activityId"));
        // The status here comes from the progress reply, not from the list row, which showed a
        // different status for the same match.
        assertEquals("挑战成功", text(details.getWindow().getDecorView(), R.id.details_status));
        ListView days = details.findViewById(R.id.my_grades_listview);
        assertEquals("步数：12000", text(row(days, 0), R.id.match_step_num));
        assertEquals("总公里：8.4 km", text(row(days, 0), R.id.match_all_km));
        assertEquals("未达标", text(row(days, 1), R.id.match_name_title));
    }

    @Test
    public void gradeDetailsWithoutAMatchSendNothing() {
        // Started without an activityId, the screen shows an error toast and sends no progress
        // request at all.
        start(DetailedGradesActivity.class);
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/activityv1/userActivity/get-activity-progress"));
    }
}
