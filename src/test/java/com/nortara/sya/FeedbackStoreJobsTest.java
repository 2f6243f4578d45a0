package com.nortara.sya;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.ProbleamFeedBackImgActivity;
import com.nortara.sya.business.activity.ProblemFeedbackActivity;
import com.nortara.sya.business.activity.ProblemFeedbackDetailsActivity;
import com.nortara.sya.business.activity.ProblemFeedbackHistoryActivity;
import com.nortara.sya.business.enums.MainFuncType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (#88, #89), merchant settle-in (#90), business mobile (#91) and application progress (#92). */
public class FeedbackStoreJobsTest extends AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void session() {
        BaseContent.problemUrl = BaseContent.baseUrl;
        login();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Answers the album pick the activity asked for with a small picture. */
    private void pickPicture(Activity a) throws IOException {
        Intent album = next(a);
        File png = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
    }

    private void chooseAlbum() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selected_item01_tv).performClick();
    }

    @Test
    public void feedbackHistoryFromTheProfileTabListsRepliesAndOpensDetailsAndPictures() {
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.MY.getValue()));
        click(main, R.id.feedback_tv);
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class, next(main));
        assertEquals("12", backend.lastRequest("/api/list").get("memberid"));
        ListView list = history.findViewById(R.id.problem_feedback_listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("其他问题", text(first, R.id.problem_feedback_item_name));
        assertEquals("已回复", text(first, R.id.problem_feedback_item_type));
        assertEquals("待回复", text(list.getAdapter().getView(1, null, list), R.id.problem_feedback_item_type));

        shadowOf(list).performItemClick(0);
        ProblemFeedbackDetailsActivity details = start(ProblemFeedbackDetailsActivity.class, next(history));
        assertEquals("其他问题", text(details, R.id.problem_feedback_type));
        assertEquals("My steps did not sync yesterday", text(details, R.id.problem_feedback_value));
        assertEquals("Fixed on our side, please sync again", text(details, R.id.problem_feedback_kefu));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.problem_feedback_three_img).getVisibility());
        click(details, R.id.problem_feedback_two_img);
        Intent picture = next(details);
        assertEquals("/upload/feedback/sync_02.png", picture.getStringExtra("path"));
        ProbleamFeedBackImgActivity viewer = start(ProbleamFeedBackImgActivity.class, picture);
        assertEquals("图片预览", text(viewer, R.id.centerTitle));
    }

    @Test
    public void feedbackHistoryThatCannotBeFetchedShowsTheEmptyPage() {
        BaseContent.problemUrl = BaseContent.baseUrl + "/down";
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_null_layout).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.problem_feedback_listview).getVisibility());
    }

    @Test
    public void feedbackWithAPictureIsSubmittedAndTheHistoryReloads() throws IOException {
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class);
        click(history, R.id.rightTitle_one);
        Intent open = next(history);
        ProblemFeedbackActivity form = start(ProblemFeedbackActivity.class, open);
        type(form, R.id.problem_feedback_name, "Zhang San");
        type(form, R.id.problem_feedback_phone, "13800000000");
        type(form, R.id.problem_feedback_idcode, "110101199003071234");
        type(form, R.id.problem_feedback_value, "Steps stopped counting");
        click(form, R.id.problem_feedback_spinner);
        click(form, R.id.problem_feedback_three);
        assertEquals("其他问题", text(form, R.id.problem_feedback_spinner));
        click(form, R.id.problem_feedback_add_img);
        chooseAlbum();
        pickPicture(form);
        assertEquals("12", backend.lastRequest("/my/uploadimg").get("memberid"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.problem_feedback_one_delete).getVisibility());

        click(form, R.id.commit_tv);
        Map<String, String> sent = backend.lastRequest("/api/subque");
        assertEquals("/upload/2024/06/appeal_01.png", sent.get("logo"));
        assertEquals("3", sent.get("type"));
        assertEquals("Steps stopped counting", sent.get("content"));
        assertEquals("12", sent.get("memberid"));
        assertEquals(100, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        shadowOf(history).receiveResult(open, 100, new Intent());
        settle();
        assertEquals(2, backend.getRequests().stream().filter(r -> r.path.equals("/api/list")).count());
    }

    @Test
    public void feedbackFormRefusesMissingTextBadPhoneAndIdCardsWithOnePicture() throws IOException {
        ProblemFeedbackActivity form = start(ProblemFeedbackActivity.class);
        type(form, R.id.problem_feedback_name, "Zhang San");
        type(form, R.id.problem_feedback_phone, "1380000");
        click(form, R.id.commit_tv);
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        type(form, R.id.problem_feedback_phone, "13800000000");
        type(form, R.id.problem_feedback_idcode, "110101199003071234");
        click(form, R.id.commit_tv);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.problem_feedback_value, "Please unfreeze my account");
        click(form, R.id.problem_feedback_spinner);
        click(form, R.id.problem_feedback_two);
        click(form, R.id.problem_feedback_add_img);
        chooseAlbum();
        pickPicture(form);
        click(form, R.id.commit_tv);
        assertEquals("请上传身份证正反面", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/api/subque"));
    }
}
