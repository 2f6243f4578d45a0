/*
 * Base for actions whose start fails at once with 871201 and whose abort fails with 871300;
 * runWithCheck reports a result after an optional version save.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.LocalConfig;
import cn.zensaro.core.bolts.Task;

import java.util.concurrent.Callable;

public abstract class BaseCallbackAction extends BaseAction {

    private static final String STRING = decode("", 73, 38, 120, 119, 97);

    public BaseCallbackAction(int type, long sequence, long actionId) {
        super(type, sequence, actionId);
    }

    @Override
    public final void start() {
        fail(871201, STRING);
    }

    final void runWithCheck(final int code, final String desc, final int version) {
            // Saves the version only for codes 0, 835001 and 856001, then ErrorCallback reports
            // code and desc on getExecutor(), so code 0 is reported as success.
            Task.call(new Callable() {
                @Override
                public Object call() throws Exception {
                    // the version is also stored for these two error codes
                    if (code == 0 || 835001 == code || 856001 == code) {
                        LocalConfig.saveVersion(version);
                    }
                    return null;
                }
            }).continueWith(new ErrorCallback(this, code, desc), getExecutor());
    }

    @Override
    public final void abort(String desc) {
        fail(871300, desc);
    }
}
