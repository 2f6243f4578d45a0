// Stand-in for the real-person identity check SDK (not served by any registry; the vendor ships it
// only from its console, with native libraries). This is an identity check: start() always answers
// AUDIT_NOT (not passed) unless a test's own call to setTestResult(AUDIT) chose the answer for the
// next start(). The hook is one-shot, so nothing but that call can pass a check. The answer is
// posted to the main Looper, as the real check answers after its own screens close.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_IN_AUDIT,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String message);
    }

    private static volatile boolean initialized;
    private static AUDIT testResult;

    private RPSDK() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Test hook: the answer of the next start() only; null clears it. */
    public static synchronized void setTestResult(AUDIT audit) {
        testResult = audit;
    }

    private static synchronized AUDIT takeTestResult() {
        AUDIT a = testResult;
        testResult = null;
        return a;
    }

    public static void start(String token, Context context, final RPCompletedListener listener) {
        AUDIT set = takeTestResult();
        final AUDIT audit = set != null ? set : AUDIT.AUDIT_NOT;
        final String code = set != null ? "test" : "-1";
        final String message = set != null ? "result set by test"
                : "no identity check service in this build";
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(audit, code, message);
            }
        });
    }
}
