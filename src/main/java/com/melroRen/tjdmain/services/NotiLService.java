/*
 * Listens for posted notifications, phone-state changes and incoming SMS, and while BTManager
 * reports connect state 1 turns selected ones into packet-string arrays sent through
 * BTManager.sendData. A posted notification goes from onNotificationPosted to PostNotification.
 * PostNotification picks a branch by source package, checks that package's pushMsg_ setting in
 * ICC_APPData, merges title and text, trims the result by vendor code and sends a header command,
 * push packets, or both. Calls are filtered by phoneReceiver with the static lastCallState, so a
 * ring and a ring that ended idle are sent and other changes are not. An SMS arrival schedules
 * getSmsFromPhone two seconds later. onCreate registers three receivers that onDestroy
 * unregisters, so the two must stay paired.
 */
package com.melroRen.tjdmain.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;
import android.provider.Telephony.Sms;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tjd.comm.utils.BitUtils;
import com.tjd.melroRen.R;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.ICC_APPData;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The static fields below are shared across instances and are read from the nested receivers. The
 * instance fields hold the receivers and handlers that onCreate sets up.
 */
public class NotiLService extends NotificationListenerService {

	/**
	 * Registered in onCreate for the ACTION_NLS_CONTROL action and unregistered in onDestroy; it
	 * carries out the cancel commands.
	 */
	private CancelNotificationReceiver mReceiver = new CancelNotificationReceiver();
	/**
	 * Must equal the action literal added to the filter in onCreate, which repeats this string; if
	 * the two differ, CancelNotificationReceiver never receives anything.
	 */
	public static final String ACTION_NLS_CONTROL = "com.tjd.tjdmain.services.NotiLService";
	/**
	 * A list of snapshots of active notifications. getCurrentNotifications reads only element 0,
	 * and an empty list makes it return null.
	 */
	public static List<StatusBarNotification[]> mCurrentNotifications = new ArrayList<StatusBarNotification[]>();
	/**
	 * Used as an index bound by cancel_last, which cancels element count-1 of the first snapshot,
	 * so the count must not exceed that array's length.
	 */
	public static int mCurrentNotificationsCounts = 0;
	/**
	 * Set by PostNotification to the notification being forwarded; its package name selects the
	 * branch there.
	 */
	public static StatusBarNotification mPostedNotification;
	/**
	 * Written only by onNotificationRemoved while connect state is 1.
	 */
	public static StatusBarNotification mRemovedNotification;
	
	
	/**
	 * Set by GetQQCount and GetWeiXinCount. Each falls back to 1 when no number can be parsed from
	 * the notification.
	 */
	public static int QQCounts = 0;
	public static int WeChatCounts = 0;

	private static final String TAG = "NotiLService";
	private static final String TAG_PRE = "[" + NotiLService.class.getSimpleName() + "] ";
	
	/**
	 * Static so the previous call state survives from one broadcast to the next. phoneReceiver
	 * compares it with the current state to tell a ring that was answered from one that went
	 * straight back to idle.
	 */
	private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
	
	/**
	 * The only message code handled by mMonitorHandler; any other code is ignored.
	 */
	private static final int EVENT_UPDATE_CURRENT_NOS = 0;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the service. onCreate posts EVENT_UPDATE_CURRENT_NOS to it once.
	 */
	private Handler mMonitorHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case EVENT_UPDATE_CURRENT_NOS:
				updateCurrentNotifications();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Set to the main looper in onCreate. onStartCommand posts every start request to
	 * ServiceHandler through this looper.
	 */
	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;
	
	@Override
	public void onCreate() {
		// Calls super.onCreate first, so the listener base class is set up before any receiver can
		// deliver to this service.
		super.onCreate();
		logNLS("onCreate...................................");
		
		System.out.println("onCreate...................................");

		// This filter matches ACTION_NLS_CONTROL broadcasts, which CancelNotificationReceiver
		// turns into cancel calls.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tjd.tjdmain.services.NotiLService");
		// From API 33 the RECEIVER_NOT_EXPORTED flag limits delivery to broadcasts from this app.
		// Older releases use the permission form instead, so senders must hold the package-scoped
		// RECEIVER permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter, getPackageName() + ".permission.RECEIVER", null);
		}

		// Queues one update request on mMonitorHandler rather than calling
		// updateCurrentNotifications directly inside onCreate.
		mMonitorHandler.sendMessage(mMonitorHandler
				.obtainMessage(EVENT_UPDATE_CURRENT_NOS));
		
		// Registers phoneReceiver and smsReceiver. onDestroy removes them through
		// unConfig_Reciever_PhCall_SMS, and unregistering a receiver that is not registered
		// throws, so each register must match exactly one unregister.
		Config_Reciever_PhCall_SMS();
		
		// Uses the main looper, so ServiceHandler runs on the same thread as the listener
		// callbacks.
		mServiceLooper = Looper.getMainLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Connect state 1 is the only state in which anything is forwarded. In every other state
		// the notification is only logged.
		if(BTManager.getInstance().getConnectState() == 1){
			updateCurrentNotifications();
			logNLS("onNotificationPosted..." + sbn.getPackageName());
			logNLS("have " + mCurrentNotificationsCounts
					+ " active notifications");
			// Catches a NullPointerException raised anywhere in PostNotification, such as a
			// notification with no extras, so one bad notification ends only this callback.
			try {
				PostNotification(sbn);
			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG,"onNotificationPosted --------------- return");
				return ;
			}

		}else{
			
			try {
				
				Log.i(TAG, "Notification Posted, ID: " + sbn.getId() + ", Package: "+ sbn.getPackageName());
				
				Log.d(TAG, "sdk version is "+Build.VERSION.SDK_INT);
				// Listener callbacks need API 18, so below that level the method stops after
				// logging.
				if(Build.VERSION.SDK_INT < 18){
					Log.i(TAG, "Android platform version is lower than 18.");
					return;
				}
				final Notification noti = sbn.getNotification();
				if(noti == null){
					Log.e(TAG, "Notification is null, return");
					return;
				}
				
				Log.i(TAG, "packagename = "+sbn.getPackageName()+"tag = "+sbn.getTag()+"Id = "+sbn.getId());
				
			} catch (NullPointerException e) {
				e.printStackTrace();
				return ;
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		
		// While connected, a removal only updates state and records the notification; nothing is
		// sent to the device.
		if(BTManager.getInstance().getConnectState() == 1){
			
			updateCurrentNotifications();
			logNLS("removed...");
			logNLS("have " + mCurrentNotificationsCounts
					+ " active notifications");
			mRemovedNotification = sbn;
			
		}else{
			// This disconnected path only logs the removal, and any NullPointerException is
			// caught.
			try {
				Log.i(TAG, "Notification Removed, ID: " + sbn.getId() + ", Package: "+ sbn.getPackageName());
				
				if(Build.VERSION.SDK_INT < 18){
					Log.i(TAG, "Android platform version is lower than 18.");
					return;
				}
				final Notification noti = sbn.getNotification();
				if(noti == null){
					Log.e(TAG, "Notification is null, return");
					return;
				}
				
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand()");
		// Passes the start id in arg1 and the intent in obj. ServiceHandler only logs the intent's
		// msgid extra.
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
		// The return value comes from the superclass, so the restart behaviour is the platform
		// default.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Reacts to phone-state broadcasts. It sends the caller's name, or the number when no name is
	 * found, on a ring and on a ring that ended idle.
	 */
	private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent){
			String action = intent.getAction();
				// The characters at indexes 2 and 3 of the device reserve code form the vendor
				// code, the same slice that PostNotification and getSmsFromPhone take.
				String versionCode = Dev.get_DevTypeReserveCode();
				String VC = null;
				if (versionCode != null && versionCode.length() > 0) {
							VC = versionCode.substring(2, 4);
				} 
			try {
				
				Log.i(TAG, "phoneReceiver action=" + action.toString());
					
				// Acts only on the phone-state action, and only while connect state is 1.
				if (action.equals("android.intent.action.PHONE_STATE") && BTManager.getInstance().getConnectState() == 1)
				{  

					// Takes the number and the state extra from the broadcast; the state extra is
					// only logged.
					String phoneNumber = intent.getStringExtra("incoming_number");
					String Ringflg = intent.getStringExtra("state");
					Log.i(TAG, "phoneReceiver phoneNumber=" + phoneNumber+ " Ringflg=" + Ringflg);

					// Starts as an empty string. If the lookup throws IllegalArgumentException the
					// name stays empty, and the number is used in its place.
					String callerName = "";
					try {
						callerName = getContactNameFromPhoneBook(phoneNumber);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}

					// A broadcast with no number is ignored entirely, and lastCallState is then
					// left unchanged.
					if (!TextUtils.isEmpty(phoneNumber)) {

						TelephonyManager telephony = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						// The decision uses the live state from TelephonyManager, not the state
						// extra.
						int callState = telephony.getCallState();
						// Fall back to the number when no contact name is known
						if (callerName == null){
							// A null name and an empty name both fall back to the number. Every
							// branch ends with the text encoded by BitUtils for the packet.
							callerName = phoneNumber;
							callerName = BitUtils.encodeString(callerName);
						}
						else if (callerName.equals(""))
						{
							callerName = phoneNumber;
							callerName = BitUtils.encodeString(callerName);
						}
						else
						{
							callerName = BitUtils.encodeString(callerName);
						}
						// These cases only log; the send decision is made below.
						switch (callState) {
						case TelephonyManager.CALL_STATE_RINGING:								
							Log.i(TAG, "[Broadcast]等待接电话=" + phoneNumber);								
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK:								
							Log.i(TAG, "[Broadcast]通话中=" + phoneNumber);
							break;
						case TelephonyManager.CALL_STATE_IDLE:
							Log.i(TAG, "[Broadcast]电话挂断=" + phoneNumber);								
							break;
						default:
							break;
						}

						// Send on an incoming ring and on a missed call
						boolean needSend = false;
 						// Example: RINGING sends and stores RINGING; a following IDLE sends again
 						// as a missed call; a following OFFHOOK sends nothing. IDLE after OFFHOOK
 						// also sends nothing.
 						if (callState != TelephonyManager.CALL_STATE_RINGING)
 						{
 							if (lastCallState == TelephonyManager.CALL_STATE_RINGING && callState == TelephonyManager.CALL_STATE_OFFHOOK)
 							{
 								Log.i(TAG, "phoneReceiver 有来电 通话中 phoneNumber="+ phoneNumber + " Ringflg=" + Ringflg);
 							}
 							else if (lastCallState == TelephonyManager.CALL_STATE_RINGING && callState == TelephonyManager.CALL_STATE_IDLE)
 							{
 								needSend = true;
 								Log.i(TAG, "phoneReceiver 有未接来电 phoneNumber="+ phoneNumber + " Ringflg=" + Ringflg);
 							}
 						}
 						else
 						{
 							needSend = true;
 							Log.i(TAG, "phoneReceiver 有来电 phoneNumber="+ phoneNumber + " Ringflg=" + Ringflg);
 						}
 						
 						// Stored before the early return, so the next broadcast compares against
 						// this state even when nothing was sent.
 						lastCallState = callState;
 						
 						if (needSend == false)
						{
							return;
						}


						// Sending also requires the pushMsg_call setting to be exactly 1.
						if (ICC_APPData.GetInstance().getIntData("pushMsg_call")== 1) {

							byte bb0 = 0;
							byte bb1 = 0;
							byte bb2 = 0;
							byte bb3 = 0;
							byte bb4 = 0;
							byte bb5 = 0;
							byte bb6 = 0;
							byte bb7 = 0;
							
							// Calls set only flag slot 0. getSmsFromPhone sets slot 1, and the
							// notification branches set slots 2 to 4.
							bb0 = 1;
							String b0 = BitUtils.toHexString(BitUtils
									.packBits(new byte[] { bb0, bb1, bb2, bb3, bb4,
											bb5, bb6, bb7 }));
							
							// The part of PUSH_CMD before the first @ is the command argument,
							// followed by the flag hex and the encoded name. The array is sent
							// with a timeout argument of 3000.
							String[] NotiData = BTProtocol.buildPushPackets("AB",
									BTProtocol.PUSH_CMD.split("@")[0], b0, callerName);
							BTManager.getInstance().sendData(0, "", NotiData, 3000);
						}

					}

				}

			} catch (NullPointerException e) {
				// A NullPointerException, for example from a broadcast with no action, ends this
				// broadcast after logging.
				e.printStackTrace();
				Log.e(TAG,"phoneReceiver --------------- return");
				return ;
			}
		}
	};

	/**
	 * A handler on the constructing thread, used only to delay mGetRun.
	 */
	private Handler mGetHandler = new Handler();
	/**
	 * Runs getSmsFromPhone once per post. Each SMS broadcast that passes the checks posts it
	 * again.
	 */
	private Runnable mGetRun = new Runnable() {
		public void run() {
			
				getSmsFromPhone();
		}
	};

	/**
	 * Reacts to SMS_RECEIVED broadcasts while connect state is 1. The message itself is read later
	 * from the SMS provider, not from the broadcast.
	 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			System.out.println("smsReceiver");

			try {

				// Acts only on SMS_RECEIVED and only while connect state is 1; any other action is
				// ignored.
				if (action.equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION) && BTManager.getInstance().getConnectState() == 1) {

					if (getNewSmsCount() < 99) {
						String smsCount = Integer.toHexString(getNewSmsCount());
						if (smsCount.length() == 1) {
							smsCount = "0" + smsCount;
						}
					}

					ICC_APPData mainSymb = ICC_APPData.GetInstance();
					// With pushMsg_Sms set to 1, the provider query is deferred by 2000 ms through
					// mGetHandler instead of running inside onReceive.
					if (mainSymb.getIntData("pushMsg_Sms") == 1) {
						mGetHandler.postDelayed(mGetRun, 2000);
					}
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG, "smsReceiver --------------- return");
				return;
			}
		}
	};

	/**
	 * Returning false means onRebind will not be called if the service is bound again.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind()");
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receivers registered in onCreate: mReceiver here and the phone and SMS
		// receivers on the next line.
		unregisterReceiver(mReceiver);
		unConfig_Reciever_PhCall_SMS();
	}

	private void updateCurrentNotifications() {

	}

	/**
	 * Returns the first snapshot, or null when none exists, so callers must check for null before
	 * indexing.
	 */
	public static StatusBarNotification[] getCurrentNotifications() {
		if (mCurrentNotifications.size() == 0) {
			logNLS("mCurrentNotifications size is ZERO!!");
			return null;
		}
		return mCurrentNotifications.get(0);
	}

	/**
	 * Logs at info level under TAG, with the class name in brackets as a prefix.
	 */
	private static void logNLS(Object object) {
		Log.i(TAG, TAG_PRE + object);
	}

	@Override
	public IBinder onBind(Intent intent) {
		logNLS("onBind...");
		// Defers to the listener base class, whose binder the system needs to deliver notification
		// callbacks.
		return super.onBind(intent);
	}

	/**
	 * Reads the command extra. cancel_last cancels one notification by package, tag and id, and
	 * cancel_all cancels every notification the listener may cancel. Any other command is ignored.
	 */
	class CancelNotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or a null action returns early, before the action string is compared.
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals(ACTION_NLS_CONTROL)) {
				final String command = intent.getStringExtra("command");
				if (TextUtils.equals(command, "cancel_last")) {
					// Needs at least one counted notification. The one at the last counted index
					// of the first snapshot is cancelled.
					if (mCurrentNotifications != null
							&& mCurrentNotificationsCounts >= 1) {
						final StatusBarNotification sbn = getCurrentNotifications()[mCurrentNotificationsCounts - 1];
						cancelNotification(sbn.getPackageName(), sbn.getTag(),
								sbn.getId());
					}
				} else if (TextUtils.equals(command, "cancel_all")) {
					cancelAllNotifications();
				}
			}
		}

	}

	/**
	 * Runs on the looper given in onCreate and handles messages posted by onStartCommand.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = (Intent) msg.obj;
			if (intent != null) {
				// Logs -1 when the intent has no msgid extra; a null intent is skipped.
				Log.e(TAG, "handleMessage,id = " + intent.getIntExtra("msgid", -1));
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Integer.MAX_VALUE priority places these receivers first among receivers of an ordered
	 * broadcast for the same action.
	 */
	public void Config_Reciever_PhCall_SMS() {
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(phoneReceiver, phoneFilter);

		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		smsFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * Must run only after Config_Reciever_PhCall_SMS, because unregistering a receiver that was
	 * never registered throws.
	 */
	public void unConfig_Reciever_PhCall_SMS() {
		unregisterReceiver(phoneReceiver);
		unregisterReceiver(smsReceiver);
	}

	/**
	 * The queue of packet strings for the stepwise sender below. PostNotification refills it in
	 * its first package branch, and it must be non-null before handler gets message 0 or 1.
	 */
	String writeStrG[] = null;
	/**
	 * The position in writeStrG of the next packet to send.
	 */
	int sendIndex = 0;
	/**
	 * Delays in milliseconds: timeOut before checkTimeOut runs, and timing before sendLater runs.
	 */
	int timeOut = 50;
	int timing = 50;
	/**
	 * Kept separate from handler, so removeCallbacksAndMessages on handler does not cancel a
	 * pending sendLater.
	 */
	Handler handler_Send = new Handler();
	/**
	 * Message 0 restarts the queue at packet 0. Message 1 sends the packet at sendIndex, if one is
	 * left.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				sendIndex = 0;
				String writeStr = writeStrG[sendIndex];
				List<String> list_cmd = new ArrayList<String>();
				list_cmd.add(writeStr);
				// Each packet is wrapped in a one-element array, so sendData receives one string
				// at a time.
				String[] cmd_list = new String[1]; 
				cmd_list =(String[])list_cmd.toArray(cmd_list);
				BTManager.getInstance().sendData(0, "", cmd_list, 3000);
				
				sendIndex += 1;
				// Schedules the first check 50 ms after packet 0 is sent.
				handler.postDelayed(checkTimeOut, timeOut);
			} else if (msg.what == 1) {
				// Clears any pending checkTimeOut and any queued messages on this handler, so only
				// one step is in flight.
				handler.removeCallbacksAndMessages(null);
				if (sendIndex < writeStrG.length) {
					String writeStr = writeStrG[sendIndex];
					List<String> list = new ArrayList<String>();
					list.add(writeStr);
					String[] cmd_list = new String[1]; 
					cmd_list =(String[])list.toArray(cmd_list);
					BTManager.getInstance().sendData(0, "", cmd_list, 3000);
					// Trace for three packets: message 0 sends packet 0 and sets the index to 1.
					// 50 ms later checkTimeOut sends message 1, which sends packet 1. sendLater
					// then sets the index to 2 and packet 2 follows. At index 3, message 1 finds
					// no packet left and the chain stops.
					handler_Send.postDelayed(sendLater, timing);
				}
			}
		}

	};

	Runnable checkTimeOut = new Runnable() {

		@Override
		public void run() {
			// The range check stops the chain once the index has passed the end of the queue.
			if (sendIndex > 0 && sendIndex <= writeStrG.length) {
				handler.sendEmptyMessage(1);
			}
		}
	};

	Runnable sendLater = new Runnable() {

		@Override
		public void run() {
			// Advances the index and schedules the next check. Past the last packet it does
			// nothing, which ends the cycle.
			if (sendIndex < writeStrG.length) {
				sendIndex += 1;
				handler.postDelayed(checkTimeOut, timeOut);
			}

		}
	};

	/**
	 * Each package branch runs only when its pushMsg_ setting in ICC_APPData is 1. It builds a
	 * NOTICE_CMD header and, when there is text, push packets, then sends by vendor code. A
	 * package that matches no branch is only logged.
	 */
	@SuppressLint("NewApi")
	private void PostNotification(StatusBarNotification sbn) {
		mPostedNotification = sbn;
		Bundle extras = sbn.getNotification().extras;

		String notificationPkg = sbn.getPackageName();
		String notificationTitle = null;
		String notificationText = null;

		// vendorCode stays null when the reserve code is null or empty.
		String vendorCode = null;
		String versionCode = Dev.get_DevTypeReserveCode();
		if (versionCode != null && versionCode.length() > 0) {
			vendorCode = versionCode.substring(2, 4);
		} 
		Log.i(TAG, "TypeReserveCode <<" + vendorCode);
		Log.i(TAG, "notificationPkg <<" + notificationPkg);
		// Only the first two packages read title and text here; each later branch reads its own.
		if (notificationPkg.equals("com.tencent.mobileqq")
				|| notificationPkg.equals("com.tencent.mm")) {

			// String.valueOf turns a missing title or text into the four-letter string null rather
			// than a Java null.
			notificationTitle = String.valueOf(extras.getCharSequence("android.title"));
			notificationText = String.valueOf(extras.getCharSequence("android.text"));
			Log.i(TAG, "PostNotification <<" + notificationTitle + " & " + notificationText);
		}

		// This branch sets flag slot 2, and its header carries the flag hex followed by 01.
		if (mPostedNotification.getPackageName()
				.equals("com.tencent.mobileqq")) {

				ICC_APPData mainSymb = ICC_APPData.GetInstance();
				if (mainSymb.getIntData("pushMsg_QQ") == 1) {

					byte bb0 = 0;
					byte bb1 = 0;
					byte bb2 = 1;
					byte bb3 = 0;
					byte bb4 = 0;
					byte bb5 = 0;
					byte bb6 = 0;
					byte bb7 = 0;
					
					String[] NotiData001 = BTProtocol.buildCommand(
							BTProtocol.NOTICE_CMD,
							BitUtils.toHexString(BitUtils.packBits(new byte[] {
									bb0, bb1, bb2, bb3, bb4, bb5, bb6, bb7 }))+ "01");

					// An empty title becomes an empty string, so the indexOf below always receives
					// a string.
					if (TextUtils.isEmpty(notificationTitle)) {
						notificationTitle = "";
					}
					String[] NotiData002 = null;
					// Defaults to the header alone, which is what the final else sends when there
					// is no text.
					String[] NotiData003 = NotiData001;
					if (!TextUtils.isEmpty(notificationText))
					{
						// Title Ann with text Ann: hi gives index 0 and leaves Ann: hi unchanged.
						// Text hi alone gives index -1 and becomes Ann:hi. An empty title matches
						// at 0 and leaves the text as it is.
						int index = notificationText.indexOf(notificationTitle);
						if (index >=0 )
						{
							notificationText = notificationTitle + notificationText.substring(index + notificationTitle.length());
						}
						else
						{
							notificationText = notificationTitle + ":" + notificationText;
						}

						// Only QY2 (31-character threshold) and QY0 (15-character threshold) trim
						// the text. For any other vendor code getstr stays empty, and the payload
						// is the encoding of an empty string.
						String getstr = "";
						if(vendorCode.equals(BaseContents.DEV_VendorCode_QY2)){
							getstr = ReGetNotiBuff01(notificationText);
						}else if(vendorCode.equals(BaseContents.DEV_VendorCode_QY0)){
							getstr = ReGetNotiBuff00(notificationText);
						}

						String buffStr = BitUtils.encodeString(getstr);
						
						NotiData002 = BTProtocol.buildPushPackets("AB",BTProtocol.PUSH_CMD.split("@")[0],
										BitUtils.toHexString(BitUtils.packBits(new byte[] { bb0, bb1, bb2, bb3, bb4, bb5, bb6, bb7 })), buffStr	);

						// The combined array holds the header command first, then every push
						// packet in order.
						NotiData003 = new String[NotiData002.length + 1];
						NotiData003[0] = NotiData001[0];

						for (int i = 0; i < NotiData002.length; i++) {
							NotiData003[i + 1] = NotiData002[i];
						}

						// Copies the push packets for the stepwise sender; no other branch writes
						// this queue.
						writeStrG = new String[NotiData002.length];
						for (int i = 0; i < NotiData002.length; i++) {
							writeStrG[i] = NotiData002[i];
						}
					}

					// QY1 and QY2 send only the push packets, after Dev.setNotilS or Dev.setNotice
					// respectively. All other vendor codes send the header plus the packets.
					if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)){
						Dev.setNotilS();
						BTManager.getInstance().sendData(0, "", NotiData002, 3000);
					} else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
						Dev.setNotice();
						BTManager.getInstance().sendData(0, "", NotiData002, 3000);
					} else {
						BTManager.getInstance().sendData(0, "", NotiData003, 3000);
					}


				}

			}

		 else if (mPostedNotification.getPackageName().equals("com.tencent.mm")) {

			// Follows the same steps as the branch above, using flag slot 3 and pushMsg_Wx, but it
			// does not write writeStrG.
			ICC_APPData mainSymb = ICC_APPData.GetInstance();
			 if (mainSymb.getIntData("pushMsg_Wx") == 1) {

				byte bb0 = 0;
				byte bb1 = 0;
				byte bb2 = 0;
				byte bb3 = 1;
				byte bb4 = 0;
				byte bb5 = 0;
				byte bb6 = 0;
				byte bb7 = 0;

				String[] NotiData = BTProtocol.buildCommand(BTProtocol.NOTICE_CMD, BitUtils.toHexString(BitUtils.packBits(new byte[] {
						bb0, bb1, bb2, bb3, bb4, bb5, bb6, bb7 })) + "01");

				if (TextUtils.isEmpty(notificationTitle))
				{
					notificationTitle = "";
				}

				String[] NotiData002 = null;
				String[] NotiData003 = NotiData;
				// Without text only the header array is built, and the QY1 and QY2 paths then
				// receive NotiData002 as built.
				if (!TextUtils.isEmpty(notificationText)) {
					int index = notificationText.indexOf(notificationTitle);
					if (index >= 0) {
						notificationText = notificationTitle
								+ notificationText.substring(index
										+ notificationTitle.length());
					} else {
						notificationText = notificationTitle + ":"
								+ notificationText;
					}

					String getstr = "";
					if(vendorCode.equals(BaseContents.DEV_VendorCode_QY2)){
						getstr = ReGetNotiBuff01(notificationText);
					}else if(vendorCode.equals(BaseContents.DEV_VendorCode_QY0)){
						getstr = ReGetNotiBuff00(notificationText);
					}
					String buffStr = BitUtils.encodeString(getstr);

					NotiData002 = BTProtocol.buildPushPackets("AB", BTProtocol.PUSH_CMD.split("@")[0],
							BitUtils.toHexString(BitUtils.packBits(new byte[] { bb0, bb1, bb2, bb3, bb4, bb5, bb6, bb7 })), buffStr);

					NotiData003 = new String[NotiData002.length + 1];
					NotiData003[0] = NotiData[0];

					for (int i = 0; i < NotiData002.length; i++) {
						NotiData003[i + 1] = NotiData002[i];
					}
				}


				// Uses the same vendor dispatch as the previous branch: QY1 and QY2 send push
				// packets only, and others send header plus packets.
				if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)) {
					Dev.setNotilS();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)) {
					Dev.setNotice();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else {
					BTManager.getInstance().sendData(0, "", NotiData003, 3000);
				}


			}

		}

		else if (mPostedNotification.getPackageName().equals("com.facebook.orca") )
		{
			// The remaining branches share one pattern. Flag slot 4 is set, a four-character
			// suffix follows the flag hex in the header, and the last two characters of that
			// suffix are passed to buildAppPushPackets.
			ICC_APPData mainSymb = ICC_APPData.GetInstance();
			if (mainSymb.getIntData("pushMsg_FaceBook") == 1) {
				logNLS("get msg from com.facebook.katana");
				// Reads title and text here because the extraction above covers only the first two
				// packages.
				String str = String.valueOf(extras.getCharSequence("android.title"));
				String str1 = String.valueOf(extras.getCharSequence("android.text"));
				Log.i(TAG, "PostNotification <<" + str + " & " + str1);
				String strCont = BitUtils.toHexString(BitUtils.packBits(new byte[] { 0, 0, 0, 0,
						1, 0, 0, 0 }));
				String[] NotiData001 = BTProtocol.buildCommand(
						BTProtocol.NOTICE_CMD,
						strCont + "0101");
				String[] NotiData002 = null;
				String[] NotiData003 = null;
				// Unlike the later branches, this branch also treats the literal text null as
				// empty, for both the title and the text.
				if (TextUtils.isEmpty(str) || str.equals("null")) {
					str = "";
				}
				// With no text, NotiData003 is the header alone.
				if (!TextUtils.isEmpty(str1) && !str1.equals("null")) {
					int index = str1.indexOf(str);
					if (index >= 0) {
						str1 = str + str1.substring(index + str.length());
					} else {
						str1 = str + ":" + str1;
					}
					String getstr = "";
					if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)){
						getstr = ReGetNotiBuff01(str1);
					}else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY0)){
						getstr = ReGetNotiBuff00(str1);
					}
					String buffStr = BitUtils.encodeString(getstr);
					// Passes the flag hex and 01 as separate arguments, where the earlier branches
					// pass only the flag hex.
					String[] NotiData002_temp = BTProtocol.buildAppPushPackets("AB",
							BTProtocol.PUSH_CMD.split("@")[0], strCont, "01", buffStr);
					NotiData002 = NotiData002_temp;
					NotiData003 = new String[NotiData002.length + 1];
					NotiData003[0] = NotiData001[0];
					for (int i = 0; i < NotiData002.length; i++) {
						NotiData003[i + 1] = NotiData002[i];
					}
				} else {
					NotiData002 = null;
					NotiData003 = NotiData001;
				}

				// Same vendor dispatch: QY1 and QY2 take the push packets after setting Dev state,
				// and others take the combined array.
				if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1))
				{
					Dev.setNotilS();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
				{
					Dev.setNotice();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else {
					BTManager.getInstance().sendData(0, "", NotiData003, 3000);
				}
				

			}
		}else if (mPostedNotification.getPackageName().equals("com.twitter.android"))
		{
			// Matches the previous branch except for the 0102 suffix, the 02 code and the
			// pushMsg_TwitTer setting, and here only the empty checks are applied.
			ICC_APPData mainSymb = ICC_APPData.GetInstance();
			if (mainSymb.getIntData("pushMsg_TwitTer") == 1) {
				logNLS("get msg from com.twitter.android");
				String str = String.valueOf(extras.getCharSequence("android.title"));
				String str1 = String.valueOf(extras.getCharSequence("android.text"));
				Log.i(TAG, "PostNotification <<" + str + " & " + str1);
				String strCont = BitUtils.toHexString(BitUtils.packBits(new byte[] { 0, 0, 0, 0,
						1, 0, 0, 0 }));
				String[] NotiData001 = BTProtocol.buildCommand(
						BTProtocol.NOTICE_CMD,
						strCont + "0102");
				String[] NotiData002 = null;
				String[] NotiData003 = null;
				if (TextUtils.isEmpty(str)) {
					str = "";
				}
				if (!TextUtils.isEmpty(str1)) {
					int index = str1.indexOf(str);
					if (index >= 0) {
						str1 = str + str1.substring(index + str.length());
					} else {
						str1 = str + ":" + str1;
					}
					String getstr = "";
					if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)){
						getstr = ReGetNotiBuff01(str1);
					}else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY0)){
						getstr = ReGetNotiBuff00(str1);
					}
					String buffStr = BitUtils.encodeString(getstr);
					// Code 02 matches the last two characters of the 0102 header suffix.
					String[] NotiData002_temp = BTProtocol.buildAppPushPackets("AB",
							BTProtocol.PUSH_CMD.split("@")[0], strCont, "02", buffStr);
					NotiData002 = NotiData002_temp;
					NotiData003 = new String[NotiData002.length + 1];
					NotiData003[0] = NotiData001[0];
					for (int i = 0; i < NotiData002.length; i++) {
						NotiData003[i + 1] = NotiData002[i];
					}
				} else {
					NotiData002 = null;
					NotiData003 = NotiData001;
				}

				if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)){
					Dev.setNotilS();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
				{
					Dev.setNotice();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else {
					BTManager.getInstance().sendData(0, "", NotiData003, 3000);
				}
			}
		}else if (mPostedNotification.getPackageName().equals("com.whatsapp") )
		{
			// Uses suffix 0104, code 04 and the pushMsg_WhatsApp setting; otherwise it matches the
			// previous branch.
			ICC_APPData mainSymb = ICC_APPData.GetInstance();
			if (mainSymb.getIntData("pushMsg_WhatsApp") == 1) {
				logNLS("get msg from com.whatsapp");
				String str = String.valueOf(extras.getCharSequence("android.title"));
				String str1 = String.valueOf(extras.getCharSequence("android.text"));
				Log.i(TAG, "PostNotification <<" + str + " & " + str1);
				String strCont = BitUtils.toHexString(BitUtils.packBits(new byte[] { 0, 0, 0, 0,
						1, 0, 0, 0 }));
				String[] NotiData001 = BTProtocol.buildCommand(
						BTProtocol.NOTICE_CMD,
						strCont + "0104");
				String[] NotiData002 = null;
				String[] NotiData003 = null;
				if (TextUtils.isEmpty(str)) {
					str = "";
				}
				if (!TextUtils.isEmpty(str1)) {
					int index = str1.indexOf(str);
					if (index >= 0) {
						str1 = str + str1.substring(index + str.length());
					} else {
						str1 = str + ":" + str1;
					}
					String getstr = "";
					if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)){
						getstr = ReGetNotiBuff01(str1);
					}else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY0)){
						getstr = ReGetNotiBuff00(str1);
					}
					String buffStr = BitUtils.encodeString(getstr);
					String[] NotiData002_temp = BTProtocol.buildAppPushPackets("AB",
							BTProtocol.PUSH_CMD.split("@")[0], strCont, "04", buffStr);
					NotiData002 = NotiData002_temp;
					NotiData003 = new String[NotiData002.length + 1];
					NotiData003[0] = NotiData001[0];
					for (int i = 0; i < NotiData002.length; i++) {
						NotiData003[i + 1] = NotiData002[i];
					}
				} else {
					NotiData002 = null;
					NotiData003 = NotiData001;
				}

				if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)){
					Dev.setNotilS();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
				{
					Dev.setNotice();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else {
					BTManager.getInstance().sendData(0, "", NotiData003, 3000);
				}
			}
		}else if (mPostedNotification.getPackageName().equals("jp.naver.line.android") )
		{
			// The suffix and code (0104 and 04) are the same as in the previous branch; only the
			// setting key pushMsg_Line differs.
			ICC_APPData mainSymb = ICC_APPData.GetInstance();
			if (mainSymb.getIntData("pushMsg_Line") == 1) {
				String str = String.valueOf(extras.getCharSequence("android.title"));
				String str1 = String.valueOf(extras.getCharSequence("android.text"));
				Log.i(TAG, "PostNotification <<" + str + " & " + str1);
				String strCont = BitUtils.toHexString(BitUtils.packBits(new byte[] { 0, 0, 0, 0,
						1, 0, 0, 0 }));
				String[] NotiData001 = BTProtocol.buildCommand(
						BTProtocol.NOTICE_CMD,
						strCont + "0104");
				String[] NotiData002 = null;
				String[] NotiData003 = null;
				if (TextUtils.isEmpty(str)) {
					str = "";
				}
				if (!TextUtils.isEmpty(str1)) {
					int index = str1.indexOf(str);
					if (index >= 0) {
						str1 = str + str1.substring(index + str.length());
					} else {
						str1 = str + ":" + str1;
					}
					String getstr = "";
					if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2)){
						getstr = ReGetNotiBuff01(str1);
					}else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY0)){
						getstr = ReGetNotiBuff00(str1);
					}
					String buffStr = BitUtils.encodeString(getstr);
					String[] NotiData002_temp = BTProtocol.buildAppPushPackets("AB",
							BTProtocol.PUSH_CMD.split("@")[0], strCont, "04", buffStr);
					NotiData002 = NotiData002_temp;
					NotiData003 = new String[NotiData002.length + 1];
					NotiData003[0] = NotiData001[0];
					for (int i = 0; i < NotiData002.length; i++) {
						NotiData003[i + 1] = NotiData002[i];
					}
				} else {
					NotiData002 = null;
					NotiData003 = NotiData001;
				}

				// Same three-way dispatch on vendor code as in every earlier branch.
				if (vendorCode.equals(BaseContents.DEV_VendorCode_QY1)){
					Dev.setNotilS();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else if (vendorCode.equals(BaseContents.DEV_VendorCode_QY2))
				{
					Dev.setNotice();
					BTManager.getInstance().sendData(0, "", NotiData002, 3000);
				} else {
					BTManager.getInstance().sendData(0, "", NotiData003, 3000);
				}
			}
		}
		

	}
	
	// Cuts the text and appends "..." once its encoded form gets longer than the limit
	String ReGetNotiBuff(String content0){

		// Only strings longer than 15 characters are examined. Prefixes from 15 up to length-1
		// characters are encoded in turn, and the first whose encoding is longer than 90 stops the
		// loop. Example: if the 22-character prefix is the first to go over, the result is the
		// first 21 characters plus three dots. If none goes over, the text is returned unchanged.
		if(content0.length() >15){
			int rowsize = 15;
			
			int size = content0.length();
			
			String content;
			for(int i = rowsize ; i< size;i++){
				
	                content = content0.substring(0, i);
	                if(BitUtils.encodeString(content).length()>90){
	                	content0 = content.substring(0, i - 1)+"...";
	                    break;
	                }
			}
		}
		
		Log.i(TAG, "ReGetNotiBuff :"+content0);
		
		return content0;
	}
	
	/**
	 * Uses the same 15-character start and 90-character encoded limit as ReGetNotiBuff; the vendor
	 * code QY0 paths call this one.
	 */
	String ReGetNotiBuff00(String content0){

		if(content0.length() >15){
			int rowsize = 15;
			
			int size = content0.length();
			
			String content;
			for(int i = rowsize ; i< size;i++){
				
	                content = content0.substring(0, i);
	                if(BitUtils.encodeString(content).length()>90){
	                	content0 = content.substring(0, i - 1)+"...";
	                    break;
	                }
			}
		}
		
		Log.i(TAG, "ReGetNotiBuff00 :"+content0);
		
		return content0;
	}
	
	/**
	 * Uses the same scheme with a 31-character start and a 186-character encoded limit, for vendor
	 * code QY2. Example: if the 35-character prefix of a 40-character text is the first to go
	 * over, the result is 34 characters plus three dots.
	 */
	String ReGetNotiBuff01(String content0){

		if(content0.length() >31){
			int rowsize = 31;
			
			int size = content0.length();
			
			String content;
			for(int i = rowsize ; i< size;i++){
				
	                content = content0.substring(0, i);
	                if(BitUtils.encodeString(content).length()>186){
	                	content0 = content.substring(0, i - 1)+"...";
	                    break;
	                }
			}
		}
		
		Log.i(TAG, "ReGetNotiBuff01 :"+content0);
		
		return content0;
	}
	
	/**
	 * Parses an unread count from the title, or else from the text, using the noti_key_a and
	 * noti_key_c resources. It stores the count in QQCounts and returns it as two lowercase hex
	 * digits.
	 */
	String GetQQCount(Bundle extras) {

		String str = String.valueOf(extras.getCharSequence("android.title"));
		if (str.contains(getString(R.string.noti_key_a)))
		{
			// Example: a title ending in (3, then noti_key_a, then ) loses that ending. Splitting
			// at ( then gives a name and 3, so QQCounts becomes 3.
			str = str.replace(getString(R.string.noti_key_a) + ")", "");
			String[] arr = str.split("\\(");

			if (!TextUtils.isEmpty(arr[1])) {
				QQCounts = Integer.valueOf(arr[1]);
			} else {
				QQCounts = 1;
			}
		} else {
			String strTem002 = String.valueOf(extras.getCharSequence("android.text"));
			if (strTem002.contains(getString(R.string.noti_key_a))) {
				strTem002 = strTem002
						.replace(getString(R.string.noti_key_a), "");
				// Text form: noti_key_a is removed, the text is split at noti_key_c, and the
				// second piece is parsed as the count.
				String[] arr002 = strTem002.split(getString(R.string.noti_key_c));
				if (!TextUtils.isEmpty(arr002[1])) {
					QQCounts = Integer.valueOf(arr002[1]);
				} else {
					QQCounts = 1;
				}
			} else {
				QQCounts = 1;
			}
		}

		String ret = "00";

		// Two hex digits, capped at 99 (0x63)
		if (QQCounts >= 99) {
			ret = "63";
		} else {
			// Example: 12 becomes c and is padded to 0c, and 5 becomes 05. Both branches here
			// return at once, so the final return is reached only in the 99-or-more case.
			ret = Integer.toHexString(QQCounts);
			if (ret.length() == 1) {
				ret = "0" + ret;
				return ret;
			}
			return ret;
		}

		return ret;
	}

	/**
	 * Takes the count from a leading number in brackets in the text. Example: [5]hello contains no
	 * noti_key_b, so it splits at ] into [5, drops the [ and yields 5, returned as 05. Text with
	 * neither marker counts as 1.
	 */
	String GetWeiXinCount(Bundle extras) {

		String strTem002 = String.valueOf(extras.getCharSequence("android.text"));
		// When noti_key_b is present, the piece before it, minus any [, is parsed as the count.
		if (strTem002.contains(getString(R.string.noti_key_b))) {
			strTem002 = strTem002.split(getString(R.string.noti_key_b))[0];
			strTem002 = strTem002.replace("[", "");

			if (!TextUtils.isEmpty(strTem002)) {
				WeChatCounts = Integer.valueOf(strTem002);
			} else {
				WeChatCounts = 1;
			}
		} else if (strTem002.contains("]")) {
			strTem002 = strTem002.split("]")[0];
			strTem002 = strTem002.replace("[", "");
			if (!TextUtils.isEmpty(strTem002)) {
				WeChatCounts = Integer.valueOf(strTem002);
			} else {
				WeChatCounts = 1;
			}
		} else {
			WeChatCounts = 1;
		}
		String ret = "00";
		// Caps the value at 99 (0x63) and pads it to two hex digits, as GetQQCount does.
		if (WeChatCounts >= 99) {
			ret = "63";
		} else {
			ret = Integer.toHexString(WeChatCounts);
			if (ret.length() == 1) {
				ret = "0" + ret;
				return ret;
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Looks the number up through the contacts phone-lookup URI, with an extra data1 filter on the
	 * same number. Returns the display_name of the first match, or an empty string when nothing
	 * matches.
	 */
	public String getContactNameFromPhoneBook(String phoneNum) {
		String contactName = "";
		ContentResolver cr = getContentResolver();
		Uri uri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon()
				.appendPath(phoneNum).build();
		Cursor cursor = cr.query(uri, null, "data1" + " = ?",
				new String[] { phoneNum }, null);
		if (cursor.moveToFirst()) {
			int dindex = cursor.getColumnIndex("display_name");
			contactName = cursor.getString(dindex);
		}
		// The cursor is closed on both the match and the no-match path before returning.
		cursor.close();
		return contactName;
	}

	/**
	 * Returns an empty string for any input, and the resolver it fetches is discarded.
	 */
	public String getDisplayNameByNumber(Context context, String phoneNumber) {
		try {
			context.getContentResolver();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Counts inbox rows (type 1) that are still unread. Returns 0 when the query returns no
	 * cursor.
	 */
	public int getNewSmsCount() {
		int read = 0;
		Uri uri = Uri.parse("content://sms");
		Cursor cursor = getContentResolver().query(uri,
				null, "type = 1 and read = 0", null, null);
		if (cursor != null) {
			read = cursor.getCount();
			cursor.close();
		}
		return read;
	}

	public void getSmsFromPhone() {

		String versionCode = Dev.get_DevTypeReserveCode();
		String VC = null;
		// Derives the vendor code from the same characters at indexes 2 and 3. It stays null when
		// the reserve code is null or empty.
		if (versionCode != null && versionCode.length() > 0) {
			VC = versionCode.substring(2, 4);
		} 

		ContentResolver contentResolver = getContentResolver();
		String[] cols = new String[] { 
		        "address", "person", "body" };
		// Unread inbox messages of the last ten minutes
		String SQL_type = " type = 1 AND read = 0 AND date >  "+(System.currentTimeMillis()-10*60*1000);
		// Example: at currentTimeMillis 1,000,000,000 the cutoff is 999,400,000, which is ten
		// minutes of 60,000 ms earlier. Sorting by date descending puts the newest row first.
		Cursor cursor = contentResolver.query(Uri.parse("content://sms"), cols,
				SQL_type, null, "date desc");

		// With no cursor there is nothing to send, and the method returns.
		if (cursor == null) {
			return;
		}
		// Logs the newest row's address, contact name, person column and body.
		if (cursor.moveToFirst()) {
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String contactName = getContactNameFromPhoneBook(address);
			Log.i(TAG, "getSmsFromPhone 1 address <<" + address);
			Log.i(TAG, "getSmsFromPhone 1 name <<" + contactName);
			Log.i(TAG, "getSmsFromPhone 1 person<<" + cursor.getString(cursor.getColumnIndex("person")));
			Log.i(TAG, "getSmsFromPhone 1<<" + cursor.getString(cursor.getColumnIndex("body")));
		}

		// Logs the bodies of the rows after the first, as far as moveToNext succeeds.
		for (int i = 0; i < cursor.getCount(); i++) {
			if (cursor.moveToNext()) {
				Log.i(TAG, "getSmsFromPhone 2<<" + cursor.getString(cursor.getColumnIndex("body")));
			}
		}

		// Only the newest row is sent; moveToFirst returns to it after the logging passes.
		if (cursor.moveToFirst()) {
			String body = cursor.getString(cursor.getColumnIndex("body"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String contactName = getContactNameFromPhoneBook(address);
			Log.i(TAG, "getSmsFromPhone 1 address <<" + address);
			Log.i(TAG, "getSmsFromPhone 1 name <<" + contactName);
			Log.i(TAG, "getSmsFromPhone 1 person<<" + cursor.getString(cursor.getColumnIndex("person")));
			Log.i(TAG, "getSmsFromPhone 1<<" + cursor.getString(cursor.getColumnIndex("body")));
			
			// Prefixes the name, for example Ann:see you. With no contact match, the body is sent
			// on its own, without the number.
			if (!TextUtils.isEmpty(contactName)) {
				body = contactName + ":" + body;
			}
			
			// Nothing is sent unless a vendor code could be derived.
			if (VC != null) {
				
				String getstr = null;
				if(VC.equals(BaseContents.DEV_VendorCode_QY2)){
					getstr = ReGetNotiBuff01(body);
				}else if(VC.equals(BaseContents.DEV_VendorCode_QY0)){
					getstr = ReGetNotiBuff00(body);
				}
				String buff = BitUtils.encodeString(getstr);
				// Sets flag slot 1, where calls set slot 0 and the notification branches set slots
				// 2 to 4.
				String[] NotiData = BTProtocol.buildPushPackets("AB", BTProtocol.PUSH_CMD.split("@")[0], BitUtils.toHexString(BitUtils.packBits(new byte[] {
						0, 1, 0, 0, 0, 0, 0, 0 })), buff);
				BTManager.getInstance().sendData(0, "", NotiData, 3000);

			}
			
			
		}
	}

	/**
	 * Logs every inbox message, newest first, with its contact name, photo id and contact id. It
	 * sends nothing, and any exception ends the scan after logging.
	 */
	public void TestSMS_1() {

		try {
			ContentResolver resolver = null;

			resolver = getContentResolver();

			String[] cols = { Sms._ID, Sms.ADDRESS, Sms.PERSON, Sms.BODY,
					Sms.DATE, Sms.TYPE };
			Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"),
					cols, null, null, "date desc");

			int nameColumn = -1;
			int phoneNumberColumn = -1;
			int smsbodyColumn = -1;
			int dateColumn = -1;
			int typeColumn = -1;
			// Looks up the column indexes again on every row before reading them.
			while (cursor.moveToNext()) {
				nameColumn = cursor.getColumnIndex("person");
				phoneNumberColumn = cursor.getColumnIndex("address");
				smsbodyColumn = cursor.getColumnIndex("body");
				dateColumn = cursor.getColumnIndex("date");
				typeColumn = cursor.getColumnIndex("type");

				String name = cursor.getString(nameColumn);
				String phoneNumber = cursor.getString(phoneNumberColumn);
				String smsbody = cursor.getString(smsbodyColumn);


				Date d = new Date(Long.parseLong(cursor.getString(dateColumn)));

				// The hh pattern gives a 12-hour clock hour, and the pattern has no AM/PM marker.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				String date = sdf.format(d);

				String type = cursor.getString(typeColumn);

				String callerName = "";
				long contactId = 0;
				long photoId = 0;
				// Runs one phone lookup per message. When there is no match, the name stays empty
				// and both ids stay 0.
				Cursor nameCursor = resolver.query(Uri.withAppendedPath(
						PhoneLookup.CONTENT_FILTER_URI, phoneNumber),
						new String[] { PhoneLookup.DISPLAY_NAME,
								PhoneLookup.PHOTO_ID,
								PhoneLookup._ID }, null, null, null);

				System.out.println(nameCursor.getCount());
				if (nameCursor.getCount() != 0) {
					nameCursor.moveToFirst();

					callerName = nameCursor.getString(nameCursor
							.getColumnIndex(PhoneLookup.DISPLAY_NAME));
					photoId = nameCursor.getLong(nameCursor
							.getColumnIndex(PhoneLookup.PHOTO_ID));
					contactId = nameCursor.getLong(nameCursor
							.getColumnIndex(PhoneLookup._ID));

				}

				Log.d(TAG, "getSms test1 name=" + callerName + " photoid="
						+ photoId + " contactid=" + contactId);
				Log.d(TAG, "getSms test1 person=" + name);
				Log.d(TAG, "getSms test1 address=" + phoneNumber);
				Log.d(TAG, "getSms test1 date=" + date);
				Log.d(TAG, "getSms test1 type=" + type);
				Log.d(TAG, "getSms test1 body=" + smsbody);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "TestSMS --------------- return");
			return;
		}
	}

	/**
	 * Reads every SMS row from all boxes, newest first, into body and address arrays sized by the
	 * row count, and logs each row's fields. It sends nothing.
	 */
	public void TestSMS_2() {

		Uri uri = Uri.parse("content://sms/");
		String[] projection = new String[] { "*" };
		Cursor cursor = this.getContentResolver().query(uri, projection, null,
				null, "date desc");

		String smsBody[] = new String[cursor.getCount()];
		String smsPhone[] = new String[cursor.getCount()];

		if (cursor.moveToFirst()) {
			// Moves the cursor once at the end of each pass, so count passes visit each row once.
			for (int i = 0; i < cursor.getCount(); i++) {
				smsBody[i] = cursor.getString(cursor.getColumnIndexOrThrow(
						"body")).toString();
				smsPhone[i] = cursor.getString(
						cursor.getColumnIndexOrThrow("address")).toString();
				String smsID = cursor.getString(
						cursor.getColumnIndexOrThrow("_id")).toString();
				String smsThread_id = cursor.getString(
						cursor.getColumnIndexOrThrow("thread_id")).toString();
				Log.d(TAG, "getSms address-" + i + " " + smsPhone[i]);
				Log.d(TAG, "getSms body-" + i + " " + smsBody[i]);
				Log.d(TAG, "getSms _id-" + i + " " + smsID);
				Log.d(TAG, "getSms thread_id-" + i + " " + smsID);
				Log.d(TAG, "getSms --------");
				cursor.moveToNext();
			}
		}


		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				smsBody[i] = cursor.getString(
						cursor.getColumnIndexOrThrow("body")).toString();
				cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("1");
			}
		}
	}

}
