/*
 * Robolectric tests for the profile tab: the member's info and entry screens, avatar upload and
 * camera capture, the version screen with its download, and the forced update. profile() must run
 * first in each test. It logs in, opens MainActivity on the my tab, and stores it in main, which
 * tap() relies on to read the intent each entry started. photo() is package-level so other tests
 * can reuse a real picture file.
 */
package com.nortara.sya;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.ActiveActivity;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.CandySubsidiaryActivity;
import com.nortara.sya.business.activity.CloseActivity;
import com.nortara.sya.business.activity.ContributionValueActivity;
import com.nortara.sya.business.activity.DrawZoneActivity;
import com.nortara.sya.business.activity.IdentityInformationActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MembershipGradeActivity;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.activity.ProblemFeedbackHistoryActivity;
import com.nortara.sya.business.activity.SettingActivity;
import com.nortara.sya.business.activity.VersionUpdateActivity;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.oldBuss.activity.ShippingAddressActivity;
import com.nortara.sya.utils.ViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab, its version entry, and the version check and APK download. */
public class ProfileJobsTest extends AppTest {

    /**
     * Set by profile() and read by tap(); it is null until profile() runs.
     */
    private MainActivity main;

    private Fragment profile() {
        login();
        main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.MY.getValue()));
        // Activities started while the tab launches are cleared, so next(main) returns only what a
        // tap started.
        shadowOf(main).clearNextStartedActivities();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private Intent tap(View root, int id) {
        // Taps here skip the 500 ms idle, so each entry is tapped once on its own.
        root.findViewById(id).performClick();
        settle();
        return next(main);
    }


    @Test
    public void profileShowsTheMembersInfoAndEachEntryOpensItsScreen() {
        View page = profile().getView();
        // The profile is loaded for member id 12, and the values below come from that reply.
        assertEquals("12", backend.lastRequest("/my/myinfo").get("memberid"));
        assertEquals("小步", text(page, R.id.name_tv));
        assertEquals("Lv2", text(page, R.id.level_tv));
        assertEquals("256.1250", text(page, R.id.cur_total_candy_tv));
        assertEquals("活跃度:12.5+3.0", text(page, R.id.activite_tv));
        assertEquals("wallet-12", text(page, R.id.wallet_addr_tv));
        assertEquals("已认证", text(page, R.id.cerf_status_tv));
        // Loading the profile also stores the online id in shared preferences.
        assertEquals("7", BaseContent.getSp().getString("getOnlineid", ""));
        page.findViewById(R.id.copy_iv).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copy icon puts the wallet address on the clipboard.
        assertEquals("wallet-12", ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        Intent setting = tap(page, R.id.setting_iv);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(1, setting.getIntExtra("isrealauth", -1));
        Intent grade = tap(page, R.id.level_tv);
        assertEquals(MembershipGradeActivity.class.getName(), grade.getComponent().getClassName());
        assertEquals(150.0, grade.getDoubleExtra("nextContributionvalue", 0), 0);
        Intent team = tap(page, R.id.team_tv);
        assertEquals(MyTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("13900000000", team.getStringExtra("onlinemobile"));
        Intent address = tap(page, R.id.address_tv);
        assertEquals(ShippingAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("MY_ENTRY", address.getStringExtra("wayOfEntry"));
        // ids and screens are parallel arrays: ids[i] must open screens[i]. Add entries to both at
        // the same index.
        int[] ids = {R.id.candy_detail_tv, R.id.activite_tv, R.id.contribution_tv, R.id.draw_tv,
                R.id.idcard_tv, R.id.business_tv, R.id.feedback_tv};
        Class<?>[] screens = {CandySubsidiaryActivity.class, ActiveActivity.class, ContributionValueActivity.class,
                DrawZoneActivity.class, IdentityInformationActivity.class, BusinessCircleActivity.class,
                ProblemFeedbackHistoryActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(page, ids[i]).getComponent().getClassName());
        }
    }

    /** A picture in the shared storage, as the album hands one back. */
    static File photo() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 60 by 40 JPEG at quality 90 is written so the album result points at a file that
            // really decodes. The stream is closed before the path is handed back.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picked;
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndTheCameraWritesToTheSharedFile() throws Exception {
        Fragment my = profile();
        File picked = photo();
        my.getView().findViewById(R.id.my_logo_iv).performClick();
        View album = ShadowDialog.getLatestDialog().findViewById(R.id.selected_item01_tv);
        album.performClick();
        String[] read = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // The album item first asks for read storage permission and picks nothing until the result
        // arrives.
        assertEquals(read[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(read);
        // Request code 1 with grant result 0 (PERMISSION_GRANTED) is what moves the fragment on to
        // the album pick intent.
        my.onRequestPermissionsResult(1, read, new int[]{0});
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        // The picked image is uploaded as base64, so a real picture gives well over 100
        // characters.
        assertTrue(backend.lastRequest("/my/uploadimg").get("base64").length() > 100);
        assertEquals("/upload/2024/06/appeal_01.png", backend.lastRequest("/my/editinfo").get("fieldvalue"));
        assertEquals("logo", backend.lastRequest("/my/editinfo").get("fieldname"));
        // The stored logo is the path the upload returned, joined to the server base, while
        // editinfo receives the bare path.
        assertEquals("http://127.0.0.1/upload/2024/06/appeal_01.png", BaseContent.getSp().getString("logo", ""));

        // Camera permission is granted beforehand so the camera item opens the capture intent at
        // once.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        my.getView().findViewById(R.id.my_logo_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selected_item02_tv).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a FileProvider Uri under the app's authority, pointing at
        // photo.jpg.
        assertEquals("com.nortara.sya.fileprovider", output.getAuthority());
        assertTrue(output.getPath().endsWith("/photo.jpg"));
    }

    @Test
    public void versionEntryOffersTheServersNewerVersionWhichIsQueuedAndNotInstalledUnlessItIsThisApp() {
        Intent version = tap(profile().getView(), R.id.version_tv);
        assertEquals(VersionUpdateActivity.class.getName(), version.getComponent().getClassName());
        // The version entry passes the server's release notes and package address to the update
        // screen.
        assertEquals("修复若干问题", version.getStringExtra("text"));
        assertEquals("http://127.0.0.1/app/sya-2.apk", version.getStringExtra("newApkUrl"));
        VersionUpdateActivity newer = start(VersionUpdateActivity.class, version);
        assertEquals("1.1", text(newer, R.id.version_update_number));
        assertEquals(View.VISIBLE, newer.findViewById(R.id.version_update_sumbit).getVisibility());
        // The same intent with newApkCode 1.0 is treated as not newer: the screen says it is the
        // latest and hides the update button.
        View latest = start(VersionUpdateActivity.class, new Intent(version).putExtra("newApkCode", "1.0")).getWindow().getDecorView();
        assertEquals("已是最新版:", text(latest, R.id.version_update_text_new));
        assertEquals(View.GONE, latest.findViewById(R.id.version_update_sumbit).getVisibility());

        // External storage is marked mounted so the update button queues a download rather than
        // stopping.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        newer.findViewById(R.id.version_update_sumbit).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is queued with the package address the server gave.
        assertEquals(Uri.parse("http://127.0.0.1/app/sya-2.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        settle();
        // A completion broadcast that names no download of this app starts no install.
        assertNull(next(newer));
    }

    @Test
    public void forcedUpdateDownloadsFromTheServerAndDeletesAnUnsignedPackage() {
        CloseActivity close = start(CloseActivity.class, new Intent(app, CloseActivity.class)
                .putExtra("title", "请更新至:2").putExtra("url", BaseContent.baseUrl + "/app/sya-2.apk"));
        assertEquals("请更新至:2", text(close.getWindow().getDecorView(), R.id.close_title));
        // Back is consumed (onKeyDown returns true), so the forced-update screen cannot be left
        // without updating.
        assertTrue(close.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        close.findViewById(R.id.sumbit).performClick();
        settle();
        assertTrue(backend.lastRequest("/app/sya-2.apk") != null);
        // The downloaded package fails the signature check, which shows a verification-failed
        // toast.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // The failed package is deleted, leaving the disk cache folder empty, and no install
        // screen is started.
        assertEquals(0, new File(ViewHolder.getDiskCacheDir(close)).list().length);
        assertNull(next(close));
    }
}
