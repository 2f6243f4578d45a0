/*
 * Holds one process-wide controller that binds to IMainService and keeps the service object handed
 * back through its binder. SetApplication must be called before IMainService_Init, because both
 * the intent and the binding use the stored Application; IMainService_bind binds through an
 * activity instead and shares the same connection callback.
 */
package com.melroRen.tjdmain.ctrls;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melroRen.tjdmain.services.IMainService;

public class IMain_Ctr {
    private static final String TAG = "IMain_Ctr";

    public static Application mApp = null;
    /**
     * Null until onServiceConnected runs and again after a disconnect, so callers must check it.
     */
    public IMainService mIMainService;

    public static IMain_Ctr me_Ins = null;

    IMain_Ctr() {
        Init_Default();
    }

    /**
     * Creates the shared instance on first use; getMe does the same, so both return one object.
     */
    public static IMain_Ctr getInstance() {
        if (me_Ins == null) {
            me_Ins = new IMain_Ctr();
        }
        return me_Ins;
    }
    public static IMain_Ctr getMe() {
        if (me_Ins == null) {
            me_Ins = new IMain_Ctr();
        }
        return me_Ins;
    }

    public void SetApplication(Application app) {
        mApp = app;
    }

    public void IMainService_Init() {
        Intent i_IM = new Intent(mApp, IMainService.class);
        mApp.bindService(i_IM, Connection, Context.BIND_AUTO_CREATE);
    }
    public void IMainService_bind(Activity act) {
        act.bindService(new Intent(act, IMainService.class), Connection, Context.BIND_AUTO_CREATE);
    }

    private void Init_Default() {
    }


    /**
     * Used by both bind paths; the binder is cast to IMainService.MyServiceBinder, so the service
     * must return that type.
     */
    private ServiceConnection Connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMainService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMainService.MyServiceBinder binder = (IMainService.MyServiceBinder) service;
            mIMainService = binder.getService();
        }
    };
}
