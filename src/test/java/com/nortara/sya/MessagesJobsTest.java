/*
 * Robolectric tests for the message centre, notice details, push routing through MyReceiver, and
 * one-to-one chat. Only the screen tests log in; the push tests feed intents to the receiver
 * directly or by broadcast. BaseContent.setIsShowExchange sets how many message pages the centre
 * builds, so each test sets it before starting the screen.
 */
package com.nortara.sya;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.Receiver.MyReceiver;
import com.nortara.sya.business.activity.ChatTwoActivity;
import com.nortara.sya.business.activity.MessageActivity;
import com.nortara.sya.business.activity.MessageDetailsActivity;
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.business.fragment.ConversationListFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre, notice details, push routing, one-to-one chat. */
public class MessagesJobsTest extends AppTest {

    @Test
    public void messageCentreListsClubNoticesAndShowsChatOnlyWhenTradeIsShown() {
        login();
        // With the exchange flag "1", the centre has four pages, and the first is the chat
        // conversation list.
        BaseContent.setIsShowExchange("1");
        MessageActivity centre = start(MessageActivity.class);
        ViewPager pager = centre.findViewById(R.id.message_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof ConversationListFragment);
        // Moving to page 2 and settling lets the club page's fragment load its notices, requested
        // with type 2.
        pager.setCurrentItem(2);
        settle();
        Fragment club = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        ListView list = club.getView().findViewById(R.id.school_business_order_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.path.equals("/notice/list") && "2".equals(r.fields.get("type"))));

        BaseContent.setIsShowExchange("0");
        // With the flag "0", a fresh centre builds only three pages, dropping the chat page.
        assertEquals(3, ((ViewPager) start(MessageActivity.class).findViewById(R.id.message_viewpager)).getAdapter().getCount());
    }

    @Test
    public void inviteDetailsShowTheSenderAndAgreeingClosesTheScreen() {
        login();
        Message message = new Message();
        message.setId(301);
        // Type 2 with id 301 makes the screen show an invitation loaded from the notice detail
        // reply.
        message.setType(2);
        MessageDetailsActivity details = start(MessageDetailsActivity.class,
                new Intent(app, MessageDetailsActivity.class).putExtra("message", message));
        assertEquals("俱乐部邀请", ((TextView) details.findViewById(R.id.message_details_title)).getText().toString());
        assertEquals("小林", ((TextView) details.findViewById(R.id.message_details_txt)).getText().toString());
        View agree = details.findViewById(R.id.rl_agree);
        // VISIBLE alone would not prove the button can be tapped, so the check also requires it to
        // be shown and laid out with a non-zero size.
        assertTrue(agree.isShown() && agree.getWidth() > 0 && agree.getHeight() > 0);
        assertEquals("同意", text(details, R.id.rl_agree));
        ((SmartRefreshLayout) details.findViewById(R.id.train_swiperefresh)).autoRefresh();
        settle();
        // Refreshing fetches the detail again, giving two requests: the one made on open plus the
        // refresh.
        assertEquals(2, backend.getRequests().stream().filter(r -> r.path.equals("/notice/detail")).count());
        // Agreeing sends the notice id to /notice/dotype and closes the screen.
        agree.performClick();
        settle();
        assertEquals("301", backend.lastRequest("/notice/dotype").get("id"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void openedPushOpensTheNoticeOfItsId() {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"id\":42,\"text\":\"组队邀请\"}");
        // Called directly, the receiver starts its screen from the application context, so the
        // started intent is read from the app rather than an activity.
        new MyReceiver().onReceive(app, push);
        Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        Message message = (Message) opened.getSerializableExtra("message");
        assertEquals(42, message.getId());
        // The push extra carries only an id, so type 1 is set by the receiver itself.
        assertEquals(1, message.getType());
    }

    @Test
    public void receivedPushIsNotifiedUnderItsTitleWithItsMessage() {
        // The category and package are set to the app's own so the broadcast reaches MyReceiver as
        // the manifest registers it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.TITLE", "T").putExtra("cn.jpush.android.MESSAGE", "M"));
        settle();
        // The pushed title and message are posted as notification id 1.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("T", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("M", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void chatSendsTextAndShowsThePeersReply() {
        ChatTwoActivity chat = start(ChatTwoActivity.class, new Intent(app, ChatTwoActivity.class)
                .putExtra(App.CONV_TITLE, "队长").putExtra(App.TARGET_ID, "0012"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("明早跑步吗");
        chat.findViewById(R.id.chat_send).performClick();
        // The peer's reply is injected for target 0012 right after the send, and one settle
        // delivers both to the list.
        JMessageClient.receiveMessage("0012", "好的，六点见");
        settle();
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("好的，六点见", list.getAdapter().getItem(1));
        // The sent text is stored as the first message of the conversation with the target.
        assertEquals("明早跑步吗", JMessageClient.getSingleConversation("0012").getAllMessage().get(0).getContent().toString());
    }
}
