/*
 * Runs the candy screens against the local backend: the ledger reached from the profile tab, the
 * transfer-out form and the transfer records. Each screen after the first is started from the
 * intent the previous one recorded, so it receives the extras the app itself passes. The checks
 * cover both the views and the fields the backend received.
 */
package com.nortara.sya;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.CandyOutActivity;
import com.nortara.sya.business.activity.CandySubsidiaryActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.TransferRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The candy ledger, and transfer out and transfer records, from the profile tab. */
public class CandyJobsTest extends AppTest {



    /**
     * Settling after each click means any request the click sends is answered before the next
     * check.
     */
    private void click(View v) {
        v.performClick();
        settle();
    }

    /** The ledger as the profile tab opens it after a login. */
    private CandySubsidiaryActivity ledger() {
        login();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        click(main.findViewById(R.id.main_tab_my));
        click(main.findViewById(R.id.candy_detail_tv));
        return start(CandySubsidiaryActivity.class, next(main));
    }

    @Test
    public void profileTabOpensTheCandyLedger() {
        CandySubsidiaryActivity ledger = ledger();
        // The total and the row count follow the backend's data files and change with that data.
        assertEquals("256.1250", text(ledger, R.id.cur_total_candy_tv));
        RecyclerView rows = ledger.findViewById(R.id.subsidiary_rv);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("10", backend.lastRequest("/my/coinloglist").get("pageSize"));
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.trade_replace_rtv).getVisibility());
    }

    @Test
    public void transferOutSendsACodeThenTheTransferAndShowsTheRecords() {
        CandySubsidiaryActivity ledger = ledger();
        // Stored before CandyOutActivity starts, because the code request below is expected to
        // carry this number.
        BaseContent.getSp().edit().putString("user_phone_number", "13800000000").commit();
        click(ledger.findViewById(R.id.trade_replace_rtv));
        CandyOutActivity out = start(CandyOutActivity.class, next(ledger));
        assertEquals("Lv2", text(out, R.id.level_tv));
        assertEquals("256", text(out, R.id.aviable_trade_candy_tv));
        click(out.findViewById(R.id.getCode_tv));
        assertEquals("13800000000", backend.lastRequest("/member/sendsmscode").get("mobile"));
        type(out, R.id.trade_url_et, "0xF00D1234");
        type(out, R.id.candy_num_et, "12.5");
        type(out, R.id.trade_password_et, "246810");
        type(out, R.id.vcode_et, "5521");
        click(out.findViewById(R.id.trade_replace_tv));
        Map<String, String> sent = backend.lastRequest("/transfer/outs");
        assertEquals("0xF00D1234", sent.get("wallet"));
        assertEquals("12.5", sent.get("amount"));
        assertEquals("246810", sent.get("tradepwd"));
        assertEquals("5521", sent.get("smscode"));

        click(out.findViewById(R.id.rightTitle_one));
        TransferRecordActivity records = start(TransferRecordActivity.class, next(out));
        RecyclerView rows = records.findViewById(R.id.trade_record_rv);
        assertEquals(3, rows.getAdapter().getItemCount());
        // qubuId matches the user_id that login() stored.
        assertEquals("12", backend.lastRequest("/third/getIwcList").get("qubuId"));
    }

    @Test
    public void transferOutStopsAtTheFirstEmptyField() {
        login();
        CandyOutActivity out = start(CandyOutActivity.class);
        type(out, R.id.trade_url_et, "0xF00D1234");
        type(out, R.id.candy_num_et, "12.5");
        // The address and amount are filled but the password and code are not, so the form stops
        // at the password check and no transfer request reaches the backend.
        click(out.findViewById(R.id.trade_replace_tv));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/transfer/outs"));
    }

    @Test
    public void recordsShowTheErrorWhenTheServerCannotBeReached() {
        login();
        // With the backend down before the screen starts, its records request fails and the screen
        // shows the empty layout in place of trade_record_srl.
        backend.stop();
        TransferRecordActivity records = start(TransferRecordActivity.class);
        // A second settle() gives the failed request more time to report before the visibility
        // checks.
        settle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_null_layout).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.trade_record_srl).getVisibility());
    }
}
