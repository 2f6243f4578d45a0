/*
 * Logs a user in and sets up the local session. buildRequest fills a Login message at version 1
 * from the stored credentials and sends it as type 1 with sequence 0. On status 0, handleResponse
 * initializes UserSession for the packet's uid and, once that reports ready, saves the account to
 * LocalConfig, clears caches, starts the list fetches, sets the push channel if unset and reports
 * success with the device list. Any other status is reported at once, and both paths remove the
 * action from HandlerRegistry.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.LocalConfig;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.im.HandlerRegistry;
import cn.zensaro.biz.im.proto.user.Login;
import cn.zensaro.biz.im.proto.user.LoginDevice;
import cn.zensaro.biz.user.UserSession;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.core.bolts.Task;
import cn.zensaro.log.Logger2;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetNoDisturbListCallback;
import cn.jpush.im.android.api.enums.PlatformType;
import cn.jpush.im.android.api.model.DeviceInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoginAction extends BaseAction {

    private static final String[] STRINGS = new String[]{
            decode("", 117, 102, 35, 32, 55),
            decode("", 117, 102, 35, 32, 55),
            decode("", 117, 102, 35, 32, 55)
    };

    private static final String[] RESPONSE_STRINGS = new String[]{
            decode("", 85, 91, 90, 99, 67),
            decode("", 85, 91, 90, 99, 67)
    };

    private static final String[] USER_INFO_STRINGS = new String[]{
            decode("", 52, 5, 35, 42, 84),
            decode("", 52, 5, 35, 42, 84),
            decode("", 52, 5, 35, 42, 84),
            decode("", 52, 5, 35, 42, 84)
    };

    /**
     * Kept in memory until a successful login, when onReady writes username and password to
     * LocalConfig.
     */
    @Expose
    String username;
    @Expose
    String password;
    @Expose
    String appKey;
    /**
     * Always 1 from the constructor; sent as the Login version.
     */
    @Expose
    int version;

    public LoginAction(String username, String password, String appKey, long actionId) {
        // Type 1 and sequence 0; the sequence becomes buildRequest's long argument.
        super(1, 0L, actionId);
        this.username = username;
        this.password = password;
        this.version = 1;
        this.appKey = appKey;
    }

    @Override
    final Packet buildRequest(long sessionId, String baseRid) {
        Login.Builder request = Login.newBuilder()
                .setVersion(version);

        // Null credentials are left unset on the builder rather than sent as empty bytes.
        if(username != null) {
            request.setUsername(ByteString.copyFromUtf8(username));
        }

        if(password != null) {
            request.setPassword(ByteString.copyFromUtf8(password));
        }

        if(appKey != null) {
            request.setAppkey(ByteString.copyFromUtf8(appKey));
        }

        Packet packet = new Packet(1, 1, sessionId, baseRid, request.build());
        return packet;
    }

    @Override
    public final void start() {
        // start sends nothing: it fails at once with status 871201 and clears the registry entry.
        fail(871201, STRINGS[0]);
    }

    @Override
    public final void handleResponse(final Packet packet) {
        // 1. 将服务端返回的 responseCode 传递给回调函数
        // 2. 登陆成功后启动拉取列表任务
        Logger2.d(STRINGS[2], STRINGS[1]);
        // This action sends the callback and removes its registry entry itself on each branch,
        // with no ErrorCallback continuation or executor choice.
        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                final int code = packet.status.getCode();
                final String desc = packet.status.getMessage().toStringUtf8();

                if (code == 0) {
                    final long userId = packet.uid;
                    // Everything that depends on the session waits for onReady, so the caller's
                    // callback fires only after UserSession is initialized; until then the action
                    // stays registered.
                    UserSession.init(userId, new UserSession.Callback() {
                        @Override
                        public void onReady() {
                            Logger2.d(USER_INFO_STRINGS[3], USER_INFO_STRINGS[1] + username
                                    + USER_INFO_STRINGS[2] + userId);
                            LocalConfig.setUid(userId);
                            LocalConfig.setUsername(username);
                            LocalConfig.setPassword(password);
                            LocalConfig.setSdkVersion(JMessageClient.getSdkVersionString());


                            // Cleared after the new account is saved and before any list fetch is
                            // started.
                            HandlerRegistry.clearCacheAfterLogin();

                            // Fetches are only started here with execute; the login callback does
                            // not wait for their results.
                            new GetUserInfoTask(userId, null, true, false, false).execute();
                            new GetBlackListTask(null, false).execute();
                            new GetNoDisturbListTask(new GetNoDisturbListCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage,
                                                      List<UserInfo> userInfos, List<GroupInfo> groupInfos) {
                                }
                            }, false).execute();
                            new GetBlockedGroupsTask(null, false).execute();

                            new GetFriendListTask(null, false).execute();

                            // derive the push channel from the stored vendor type while it is still unset
                            if (-100 == LocalConfig.getPushChannel()) {
                                int pushChannel;
                                // Example: vendor type 2 gives channel 6, 3 gives 5, 4 gives 0, 0
                                // gives Integer.MIN_VALUE, and any other value, such as 1, gives
                                // Integer.MAX_VALUE; the stored value replaces -100, so later
                                // logins skip this block.
                                switch (LocalConfig.getVendorType()) {
                                    case 0:
                                        pushChannel = Integer.MIN_VALUE;
                                        break;
                                    case 2:
                                        pushChannel = 6;
                                        break;
                                    case 3:
                                        pushChannel = 5;
                                        break;
                                    case 4:
                                        pushChannel = 0;
                                        break;
                                    default:
                                        pushChannel = Integer.MAX_VALUE;
                                        break;
                                }
                                LocalConfig.setPushChannel(pushChannel);
                            }

                            // The response body is read as a Login message, and each LoginDevice
                            // becomes a DeviceInfo with its platform mapped through PlatformType;
                            // a null or empty device list yields an empty list, so the callback
                            // always receives a list.
                            List<LoginDevice> deviceInfos = ((Login) packet.getBody()).getDevicesList();
                            List<DeviceInfo> result = new ArrayList<DeviceInfo>();
                            if (deviceInfos != null && !deviceInfos.isEmpty()) {
                                for (LoginDevice deviceInfo : deviceInfos) {
                                    result.add(new DeviceInfo(deviceInfo.getDeviceId(),
                                            PlatformType.getTypeFromValue(deviceInfo.getPlatform()),
                                            deviceInfo.getLatestLoginTime(),
                                            deviceInfo.getIsLogin(),
                                            deviceInfo.getIsOnline(),
                                            deviceInfo.getFlag()));
                                }
                            }
                            // Success is reported with the device list as the extra argument, and
                            // only then is the action removed from the registry.
                            BizUtils.sendCallback(callback, code, desc, result);
                            HandlerRegistry.actions.remove(Long.valueOf(actionId));
                        }
                    });

                } else {
                    // Failure path: the server's code and message go straight to the callback,
                    // with no session setup and no device list.
                    Logger2.d(RESPONSE_STRINGS[1], RESPONSE_STRINGS[0] + code);
                    BizUtils.sendCallback(callback, code, desc);
                    HandlerRegistry.actions.remove(Long.valueOf(actionId));
                }
                return null;
            }
        });
    }

    @Override
    public final void abort(String desc) {
        // Reached from dispatch on an invalid login state; reports 871300 with the given
        // description and removes the action.
        fail(871300, desc);
    }
}
