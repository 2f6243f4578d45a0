/*
 * Base for request/response actions tracked in HandlerRegistry.actions by actionId. buildResult
 * wraps a subclass's buildRequest packet with the actionId into an ActionRequest. When a reply
 * arrives, dispatch routes it to the registered action's handleResponse, or to abort when the
 * status reports an invalid login state. fail reports a status to the callback and removes the
 * registry entry, and getExecutor picks where continuations such as ErrorCallback run.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.im.ActionRequest;
import cn.zensaro.biz.im.HandlerRegistry;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.core.bolts.Continuation;
import cn.zensaro.core.bolts.Task;
import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.Executor;

public abstract class BaseAction {

    private static final String[] STRINGS = new String[]{
            decode("", 47, 47, 49, 45, 26),
            decode("", 47, 47, 49, 45, 26),
            decode("", 47, 47, 49, 45, 26),
            decode("", 47, 47, 49, 45, 26)
    };

    protected int type;

    /**
     * Key of this action in HandlerRegistry.actions; dispatch and fail both use it, so it must
     * match the id the action was registered under.
     */
    @Expose
    protected long actionId = 0l;
    @Expose
    protected long sequence = 0l;

    /**
     * May be null, in which case getExecutor falls back to the UI thread executor.
     */
    protected BasicCallback callback;

    public BaseAction(int type, long sequence, long actionId) {
        this.type = type;
        this.actionId = actionId;
        this.sequence = sequence;
    }

    /**
     * Decodes a stored string: each char is XORed with the five key values in turn.
     */
    static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // The key cycles with the char index modulo 5, so index 0 uses key0, index 4 uses key4 and
        // index 7 uses key2.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (length > i);
        return new String(chars).intern();
    }

    /**
     * The long argument receives sequence and the String receives the session id given to
     * buildResult; an implementation may return null.
     */
    abstract Packet buildRequest(long sessionId, String baseRid);

    public abstract void start();

    /**
     * Terminal step: after the registry entry is removed, dispatch ignores any later packet for
     * this actionId.
     */
    protected final void fail(int status, String desc, Object... args) {
        BizUtils.sendCallback(callback, status, desc, args);
        HandlerRegistry.actions.remove(Long.valueOf(actionId));
    }

    public final ActionRequest buildResult(String sessionId) {
        // Argument order matters: sequence goes in as buildRequest's long parameter, and the
        // caller's sessionId string goes in as baseRid.
        ActionRequest actionResult = new ActionRequest(actionId, buildRequest(sequence, sessionId));
        return actionResult;
    }

    public abstract void handleResponse(Packet packet);

    public final void setCallback(BasicCallback callback) {
        this.callback = callback;
    }

    public abstract void abort(String desc);

    public final void dispatch(Packet packet) {
        // Looks up by actionId rather than using this, so the reply reaches whichever instance is
        // registered; once the entry is gone, the packet is only logged and dropped.
        BaseAction action = HandlerRegistry.actions.get(actionId);
        if (action == null) {
            Logger2.d(STRINGS[2], STRINGS[3]);
            return;
        }

        String desc = null;
        int status = packet.status.getCode();
        boolean abort = false;

        // Packets with command 2 skip the login-state check and always reach handleResponse.
        if (packet.getCommand() != 2) {
            switch (status) {
                // the login state is no longer valid: notify and log out
                case 800013:
                case 800016:

                    // The event is posted and the client logged out before the action is aborted.
                    EventBus.getDefault().post(new LoginStateChangeEvent(JMessageClient.getMyInfo(), LoginStateChangeEvent.Reason
                            .user_login_status_unexpected));
                    JMessageClient.logout();

                    desc = STRINGS[0];
                    abort = true;
                    break;
            }
        }

        if (abort) {
            Logger2.w(STRINGS[2], STRINGS[1]);
            action.abort(desc);
        } else {
            action.handleResponse(packet);
        }
    }

    /**
     * Runs on the background executor when there is a callback that does not need the UI thread.
     * @return executor
     */
    public final Executor getExecutor() {
        // Example: no callback, or one that asks for the UI thread, gives UI_THREAD_EXECUTOR; only
        // a non-null callback returning false gives BACKGROUND_EXECUTOR.
        return callback == null || callback.isRunInUIThread()
                ? Task.UI_THREAD_EXECUTOR
                : Task.BACKGROUND_EXECUTOR;
    }

    public final BasicCallback getCallback() {
        return callback;
    }

    /**
     * Ends an action with a fixed code and description whatever the preceding task's outcome; code
     * 0 also goes through fail, which is how success is reported and the entry cleared.
     */
    public static final class ErrorCallback implements Continuation {
        private BaseAction owner;
        private int code;
        private String desc;

        public ErrorCallback(BaseAction action, int extra, String desc) {
            this.owner = action;
            this.code = extra;
            this.desc = desc;
        }

        @Override
        public final Object then(Task task) throws Exception {
            owner.fail(code, desc);
            return null;
        }
    }

    // 返回当前 Action 请求实现的接口类型
    public final int getType() {
        return type;
    }
}
