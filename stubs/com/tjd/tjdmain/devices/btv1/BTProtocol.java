// Stands in for the wristband vendor SDK (not served; a device). The frame codec and command registry
// of this stand-in. Its codes are this stand-in's own: a binary frame is "AB" + command (2 hex) +
// sub-command (2 hex) + parameter hex, and a command key "CC@SS" names command CC, sub-command SS
// (replies are named the same way). Text frames are "$LHBT <from> <to> 0 <len> X0|X1,...#".
package com.tjd.tjdmain.devices.btv1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BTProtocol {

    public static final String HEAD = "AB";

    // data sync
    public static final String PEDO_DATA = "10@00";
    public static final String SLEEP_DATA = "11@00";
    public static final String HEART_DATA = "12@00";
    public static final String BLOOD_PRESSURE_DATA = "13@00";
    public static final String TODAY_DATA = "14@00";
    // settings (00 get, 01 set)
    public static final String BRACELET_UI_GET = "30@00";
    public static final String BRACELET_UI_SET = "30@01";
    public static final String FUNC_GET = "31@00";
    public static final String FUNC_SET = "31@01";
    public static final String ALARM_CLOCK_GET = "32@00";
    public static final String ALARM_CLOCK_SET = "32@01";
    public static final String DRINK_GET = "33@00";
    public static final String DRINK_SET = "33@01";
    public static final String SEDENTARY_GET = "34@00";
    public static final String SEDENTARY_SET = "34@01";
    public static final String LANG_GET = "35@00";
    public static final String LANG_SET = "35@01";
    public static final String USER_PARA_SET = "36@01";
    public static final String BAT_LEVEL = "37@00";
    public static final String FIND_DEV = "22@01";
    public static final String CAMERA_OFF = "38@00";
    public static final String CAMERA_ON = "38@01";
    public static final String CAMERA_CAP_RESPONSE = "38@03";
    // measurement and raw data
    public static final String CMD_HRT_OPEN = "40@01";
    public static final String CMD_BLDPRS_OPEN = "41@01";
    public static final String CMD_MEASURE_RESULT = "42@00";
    public static final String CMD_GET = "43@00";
    public static final String CMD_ECG_START = "44@01";
    public static final String CMD_ECG_STOP = "44@00";
    // phone notifications
    public static final String NOTICE_CMD = "50@01";
    public static final String PUSH_CMD = "51@01";

    /** Marks of health records in text frames. */
    public static final String HEALTH_MARK_1 = "X0,PEDO";
    public static final String HEALTH_MARK_2 = "X0,SLP";
    public static final String HEALTH_MARK_3 = "X0,HRT";
    public static final String HEALTH_MARK_4 = "X0,BLDPRS";

    public static final String HEALTH_REPLY_1 = PEDO_DATA;
    public static final String HEALTH_REPLY_2 = SLEEP_DATA;
    public static final String HEALTH_REPLY_3 = HEART_DATA;
    public static final String HEALTH_REPLY_4 = BLOOD_PRESSURE_DATA;
    public static final String HEALTH_REPLY_5 = TODAY_DATA;
    public static final String HEALTH_REPLY_6 = "15@00";

    public static final String REPLY_GET_UI = BRACELET_UI_GET;
    public static final String REPLY_SET_UI = BRACELET_UI_SET;
    public static final String REPLY_GET_FUNC = FUNC_GET;
    public static final String REPLY_SET_FUNC = FUNC_SET;
    public static final String REPLY_GET_ALARM = ALARM_CLOCK_GET;
    public static final String REPLY_SET_ALARM = ALARM_CLOCK_SET;
    public static final String REPLY_GET_DRINK = DRINK_GET;
    public static final String REPLY_SET_DRINK = DRINK_SET;
    public static final String REPLY_GET_SEDENTARY = SEDENTARY_GET;
    public static final String REPLY_SET_SEDENTARY = SEDENTARY_SET;
    public static final String REPLY_GET_LANG = LANG_GET;
    public static final String REPLY_SET_LANG = LANG_SET;
    public static final String REPLY_SET_USER_PARA = USER_PARA_SET;
    public static final String REPLY_BAT_LEVEL = BAT_LEVEL;
    public static final String REPLY_FIND_DEV = FIND_DEV;
    public static final String REPLY_REMOTE_CAP_OFF = CAMERA_OFF;
    public static final String REPLY_REMOTE_CAP_ON = CAMERA_ON;
    public static final String REPLY_REMOTE_CAP_TAKE = "38@02";

    /** Result of every frame the wristband sends (type 1 binary, 0 text). */
    public interface ResultCallback {
        void Pro(int type, int connectFlag, String data);
    }

    /** Told of each health record the SDK stores. */
    public interface DataCallback {
        void DoData(int connectType, String tag, String data);
    }

    /** A command registered by key: builds its frames and gets the wristband's replies. */
    public interface ProtocolCallback {
        void onResponse(int ret, String key, String in);

        String[] getRequest(int execOut, String outKey, String in);
    }

    public static class CmdItem {
        public final int type;
        public final String key;
        public final int flags;
        public final int timeoutMs;
        public final ProtocolCallback callback;

        public CmdItem(int type, String key, int flags, int timeoutMs, ProtocolCallback callback) {
            this.type = type;
            this.key = key;
            this.flags = flags;
            this.timeoutMs = timeoutMs;
            this.callback = callback;
        }
    }

    private static final Map<String, CmdItem> REGISTRY = new HashMap<>();
    private static final Map<String, String> LAST_REPLY = new HashMap<>();

    public static synchronized void registerCmd(String key, CmdItem item) {
        REGISTRY.put(key, item);
    }

    public static synchronized CmdItem getRegistered(String key) {
        return REGISTRY.get(key);
    }

    /** Notes the frame as the latest reply of its code. */
    public static synchronized void handleData(int type, String key, String data) {
        String code = getReplyCmd(key, data);
        if (!code.isEmpty()) {
            LAST_REPLY.put(code, data);
        }
    }

    /** "CC@SS" of a binary frame; "" for text frames and anything shorter than a frame. */
    public static String getReplyCmd(String key, String data) {
        if (data == null || data.length() < 6 || !data.startsWith(HEAD)) {
            return "";
        }
        return data.substring(2, 4) + "@" + data.substring(4, 6);
    }

    public static String getProCode(String key, String data) {
        return getReplyCmd(key, data);
    }

    public static String buildFrame(String head, String cmd, String sub, String param) {
        return nz(head) + nz(cmd) + nz(sub) + nz(param);
    }

    public static String formatCmd(String head, String cmd, String sub, String param) {
        return buildFrame(head, cmd, sub, param);
    }

    /** The frame of a "CC@SS" command with its parameter, or null when cmd is no such key. */
    public static String[] buildCommand(String cmd, String hexParam) {
        if (!isKey(cmd)) {
            return null;
        }
        return new String[]{buildFrame(HEAD, cmd.substring(0, 2), cmd.substring(3, 5), hexParam)};
    }

    public static String[] getCmdData(String cmd, String param) {
        return buildCommand(cmd, param);
    }

    private static boolean isKey(String cmd) {
        return cmd != null && cmd.length() == 5 && cmd.charAt(2) == '@';
    }

    /** Push text in packets: head + cmd + total + index (from 1) + type bits + up to 16 bytes of text. */
    public static String[] buildPushPackets(String head, String cmd, String typeBitsHex, String encodedText) {
        return packets(head, cmd, nz(typeBitsHex), encodedText);
    }

    /** As buildPushPackets, with the app code after the type bits. */
    public static String[] buildAppPushPackets(String head, String cmd, String typeBitsHex, String appCode, String encodedText) {
        return packets(head, cmd, nz(typeBitsHex) + nz(appCode), encodedText);
    }

    private static String[] packets(String head, String cmd, String prefix, String text) {
        String t = nz(text);
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < t.length(); i += 32) {
            chunks.add(t.substring(i, Math.min(t.length(), i + 32)));
        }
        if (chunks.isEmpty()) {
            chunks.add("");
        }
        String[] out = new String[chunks.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = nz(head) + nz(cmd) + hex(out.length) + hex(i + 1) + prefix + chunks.get(i);
        }
        return out;
    }

    static String hex(int b) {
        return String.format("%02X", b & 0xFF);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
