/*
 * Runs a background service that raises a full-screen "find phone" alarm. A receiver for
 * "tjdsmart.ToUi" broadcasts reacts to a "FindPhone_Ring" payload by showing a prebuilt overlay
 * dialog and starting a looping alarm sound with repeating vibration. onCreate registers the
 * receiver, opens the ringtone asset, listens to call state, builds the dialog and starts
 * NotiLService, and onDestroy undoes this work. Whichever path closes the dialog (its button, an
 * incoming call or onDestroy), its dismiss listener stops sound and vibration. Audio focus changes
 * pause, resume or stop playback, and loopWeather drives a weather refresh now and then every
 * three hours.
 */
package com.melroRen.tjdmain.services;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tjd.melroRen.R;
import com.melroRen.tjdmain.ctrls.RefreshWeather;

import java.io.IOException;

public class IMainService extends Service {

    /**
     * Handed to every binding client; getService gives the client this live instance for direct
     * method calls.
     */
    private MyServiceBinder mBinder = new MyServiceBinder();

    public class MyServiceBinder extends Binder {
        public IMainService getService() {
            return IMainService.this;
        }
    }


    private String mDeviceAddress;

    private static final String TAG = "[IMainService]";
    /**
     * Static reference set in onCreate; weatherHandler and start_NotiLService use it as their
     * Context, so they depend on onCreate having run.
     */
    private static IMainService mContext;
    private static boolean mIsMServiceActive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("---------------lhlhlh", "onCreate() MainService");
        mContext = this;
        mIsMServiceActive = true;
        // The receiver is registered before the dialog is built, but its callbacks are dispatched
        // on the main thread after onCreate returns, so mTM and mAlertDialog exist by the first
        // broadcast.
        initReceiver();
        init_Alert();

        start_NotiLService();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("---------------lhlhlh", "onDestroy() MainService");
        unReceiver();
        // Stops call-state callbacks before the dialog and player go away.
        if (mTM != null) {
            mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Dismissing fires onDismiss, which already stops ringing, so the next stopRingAndVib
        // finds null fields and does nothing.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        stopRingAndVib();
        // Ends the weather thread, and removeMessages drops any refresh it already queued so none
        // runs after destroy.
        loopWeather(false);
        weatherHandler.removeMessages(0);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Built without a Looper argument, so it binds to the thread creating the service;
     * RefreshWeather therefore runs there even when the message comes from weatherThread. Each
     * what == 0 message creates a new RefreshWeather.
     */
    Handler weatherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                RefreshWeather rw = new RefreshWeather(mContext);
                rw.turnON(true);
            }
        }
    };

    private Thread weatherThread;

    /**
     * With true, posts one immediate refresh, then starts a thread that posts another after every
     * 3-hour sleep (10,800,000 ms). With false, it interrupts the sleep and clears the field.
     */
    public void loopWeather(boolean on) {

        if (on) {
            Message msg = new Message();
            msg.what = 0;
            if (weatherHandler != null) {
                weatherHandler.sendMessage(msg);
            }
            weatherThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop checks the shared field rather than the interrupt flag: after
                    // loopWeather(false) the interrupt lands in the catch, the field is already
                    // null, and the thread exits.
                    while (weatherThread != null) {
                        try {
                            // refresh the weather every 3 hours
                            Thread.sleep(1000 * 60 * 60 * 3);

                            // A fresh Message is used each time, because a sent Message belongs to
                            // the queue until it is handled.
                            Message msg = new Message();
                            msg.what = 0;
                            if (weatherHandler != null) {
                                weatherHandler.sendMessage(msg);
                            }
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    }

                }
            });
            weatherThread.start();
        } else {
            if (weatherThread != null) {
                weatherThread.interrupt();
            }
            weatherThread = null;
        }
    }

    private BroadcastReceiver DataReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the string extra is read; a missing extra returns early, and any value not
                // containing "FindPhone_Ring" is ignored.
                String mToUi_d1 = intent.getStringExtra("ToUi_d1");// 获取信息
                if (mToUi_d1 == null) {
                    return;
                }
                if (mToUi_d1 != null) {
                    if (mToUi_d1.contains("FindPhone_Ring")) {
                        // Any non-null address sends update_AlertDialog into its alarm branches;
                        // with isAlarm true, a hidden dialog is shown.
                        update_AlertDialog(true, "00:00:00:00:00:00");
                    }

                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("tjdsmart.ToUi");
        // On API 33 and later the receiver is registered as not exported; on older versions,
        // senders must hold the app-specific permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(DataReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(DataReceiver, myIntentFilter, getPackageName() + ".permission.RECEIVER", null);
        }
    }

    private void unReceiver() {
        try {
            // Unregistering a receiver that is not registered throws; the exception is swallowed
            // so onDestroy always continues.
            unregisterReceiver(DataReceiver);// 解除广播
        } catch (Exception e) {
        }
    }

    private TelephonyManager mTM = null;

    private MediaPlayer mMediaPlayer = null;
    private Vibrator mVibrator = null;


    private AssetFileDescriptor mRingtoneDescriptor = null;

    /**
     * Opened through openFd, which only works for assets stored uncompressed in the APK.
     */
    private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";
    /**
     * Waits 500 ms, then vibrates 500 ms; passing repeat index 0 loops this until cancel().
     */
    private static final long[] VIBRATE_PATTERN = {
            500, 500
    };
    /**
     * Absolute index on the alarm stream, set on every ring with no flags, so no volume UI is
     * shown.
     */
    private static final int RING_TONE_VOLUMN = 10;
    private static final long DIALOG_TIMEOUT_DURATION = 30 * 1000;

    void init_Alert() {
        AssetManager assets = getAssets();
        try {
            // The descriptor stays open for the service's lifetime, so each alarm can build a new
            // MediaPlayer from the same offset and length.
            mRingtoneDescriptor = assets.openFd(RINGTONE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mTM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Lets an incoming call dismiss the alarm dialog.
        mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        init_AlertDialog();
    }


    /**
     * Nulling both fields makes repeat calls no-ops, which matters because onDismiss, the error
     * listener, focus changes and onDestroy can all reach this.
     */
    private void stopRingAndVib() {

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(mAudioListener);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * Keeps the player so its position survives for replayRingAndVib; the vibrator is cancelled
     * and dropped.
     */
    private void pauseRingAndVib() {

        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }


    /**
     * Resumes the paused player and starts a fresh vibrator; vibration starts even when no player
     * exists.
     */
    private void replayRingAndVib() {

        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(VIBRATE_PATTERN, 0);

    }

    /**
     * Stops any earlier ring first, so only one player is ever alive. It then prepares
     * synchronously, requests transient focus and starts. I/O or state errors are only logged, and
     * vibration starts regardless.
     */
    private void applyRingAndVib(String mac) {
        stopRingAndVib();

        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor(),
                    mRingtoneDescriptor.getStartOffset(), mRingtoneDescriptor.getLength());
            mMediaPlayer.setLooping(true);
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_ALARM, RING_TONE_VOLUMN, 0);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // A playback error tears down both sound and vibration.
                    stopRingAndVib();
                    return false;
                }
            });
            mMediaPlayer.prepare();
            // 获取音频焦点
            am.requestAudioFocus(mAudioListener, AudioManager.STREAM_ALARM,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Media Player IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Media Player IOException");
            e.printStackTrace();
        }



        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }


    AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Regaining focus resumes, a temporary or permanent loss pauses, and the NONE and
            // GAIN_TRANSIENT values stop and release everything.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    replayRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    stopRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseRingAndVib();
                    break;
            }
        }

    };
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            Log.i(TAG, "PhoneStateListener, new state=" + state);
            // Only the ringing state matters: the dialog is closed so the call screen is not
            // covered, and onDismiss silences the alarm.
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            }
        }
    };

    private AlertDialog mAlertDialog = null;
    private View mContentView = null;
    private TextView mDeviceNameView = null;
    private TextView mDeviceStatusView = null;

    /**
     * Built once per service instance and reused for every alarm. Because it is not cancelable,
     * the back key does not close it; it closes through the End button, an incoming call,
     * update_AlertDialog or onDestroy.
     */
    private void init_AlertDialog() {
        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }

                // Clears the address so a later update_AlertDialog with a null address has nothing
                // to restore.
                mDeviceAddress = null;
            }
        };

        // Dialog content view
        mContentView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_text_view,null);
        mDeviceNameView = (TextView) mContentView.findViewById(R.id.device_name);
        mDeviceStatusView = (TextView) mContentView.findViewById(R.id.device_status);

        mAlertDialog = new AlertDialog.Builder(this).setTitle(R.string.strId_Find_Alert)
                .setCancelable(false).setView(mContentView)
                .setNegativeButton(R.string.strId_Find_End, cancelListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stopRingAndVib();
                    }
                })

                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes volume up and down while the dialog has focus,
                        // so those keys do nothing; all other keys pass through.
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).create();


        // A service has no activity window, so the dialog needs a system window type; on O and
        // later only TYPE_APPLICATION_OVERLAY is accepted, which requires the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }

        // Lets the alarm appear over the lock screen, wake the display and keep it on while shown.
        mAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Returns true only when the alarm is (re)started. A null address dismisses the dialog; a
     * ringing call dismisses it and returns false; an already-showing dialog just restarts the
     * sound from the beginning; a hidden dialog is shown only when isAlarm is true. Example: a
     * second FindPhone_Ring while the dialog is open goes through the first branch.
     */
    private boolean update_AlertDialog(boolean isAlarm, String address) {
        boolean isInCalling = (TelephonyManager.CALL_STATE_RINGING == mTM.getCallState());
        Log.d(TAG, "updateDialog isInCalling=" + isInCalling);

        mDeviceAddress = address;
        if (mDeviceAddress != null) {
            if (mAlertDialog.isShowing() && !isInCalling) {
                // The device name is left as a single space; only the status text carries a
                // message.
                String deviceName = " ";
                mDeviceNameView.setText(deviceName);
                mDeviceStatusView.setText(R.string.strId_Find_phone);
                if (mDeviceAddress != null) {
                    applyRingAndVib(mDeviceAddress);
                }
                return true;
            } else if (isAlarm && !isInCalling) {
                mAlertDialog.show();
                String deviceName = " ";
                mDeviceNameView.setText(deviceName);
                mDeviceStatusView.setText(R.string.strId_Find_phone);
                if (mDeviceAddress != null) {
                    applyRingAndVib(mDeviceAddress);
                }
                return true;
            } else if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } else if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        return false;
    }

    /**
     * Unbinds as soon as the connection is made, so any bind through this object is only
     * momentary.
     */
    private ServiceConnection conn_toNotiLService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            unbindService(conn_toNotiLService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Runs on every onCreate; it uses the static mContext, which onCreate has just set.
     */
    public void start_NotiLService(){
        Log.i(TAG, "startNotificationService()");
        Intent intent = new Intent(mContext,NotiLService.class);
         startService(intent);
    }

    public void stop_NotiLService(){
        Log.i(TAG, "stopNotificationService()");
    }
}
