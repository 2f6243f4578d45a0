// Stands in for the wristband vendor SDK (not served; a device). The simulated wristband(s) the
// stand-in BLE core (BTManager) finds, connects to and talks with. This is the static hook a run or
// a test uses: nothing is found until a band is added, and a band holds no readings until they are
// set. BTManager.init (run by L4M.InitData at app start) clears every band.
//
//   SimBand.Band band = SimBand.add("C0:11:22:33:44:55", "YW-Band", "BY1s");
//   band.steps = 4321;                      // today's step total
//   band.battery = 80;                      // percent
//   band.addHeartRate(72);                  // a reading in its history (timed now)
//   band.addBloodPressure(118, 76);
//   band.setSleep("2024-05-01 23:00:00", 120, 300, 30);  // deep, light, awake minutes
//   band.liveHeartRate = 75;                // what a live measurement reads
//   band.received();                        // frames the band got from the phone
//
// How the band answers (frames as in BTProtocol): data requests (steps, sleep, heart, blood pressure)
// get every record the band holds of that kind (an empty reply when it holds none); battery and the
// setting reads are answered only when a value is held; settings written are kept and read back;
// a live measurement answers about a second after it is opened.
package com.tjd.tjdmain.devices;

import android.bluetooth.BluetoothAdapter;

import com.tjd.comm.utils.BitUtils;
import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class SimBand {

    /** Delay of a live measurement's result, and between "no reading yet" answers, in ms. */
    public static final int MEASURE_MS = 1000;

    private static final Map<String, Band> BANDS = new LinkedHashMap<>();

    private SimBand() {
    }

    /** Puts a band in range. mac must be a valid address ("AA:BB:CC:DD:EE:FF"). */
    public static synchronized Band add(String mac, String name, String type) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            throw new IllegalArgumentException("not a Bluetooth address: " + mac);
        }
        Band b = new Band(mac, name, type);
        BANDS.put(mac, b);
        BTManager.getInstance().onBandAppeared(b);
        return b;
    }

    /** The band at mac, or null. */
    public static synchronized Band get(String mac) {
        return mac == null ? null : BANDS.get(mac);
    }

    /** Takes the band out of range; a link to it is lost. */
    public static void remove(String mac) {
        Band b;
        synchronized (SimBand.class) {
            b = BANDS.remove(mac);
        }
        if (b != null) {
            BTManager.getInstance().onBandGone(b);
        }
    }

    public static synchronized List<Band> all() {
        return new ArrayList<>(BANDS.values());
    }

    public static synchronized void reset() {
        BANDS.clear();
    }

    /** One simulated wristband. Fields may be changed at any time. */
    public static final class Band {
        public final String mac;
        public String name;
        /** Type code in its advertisement (what scan filters of kind 0 match). */
        public String type;
        /** Device type kept in the device list; the type code when null. "_GHP" marks health sensors. */
        public String devType;
        public String vendorCode;
        /** At least 4 characters; characters 2-3 are the push vendor code. Null: none reported. */
        public String reserveCode;
        public String hwVersion;
        public String swVersion;
        /** Firmware version number reported on a link (0 would read as "not connected"). */
        public int version = 1;
        /** 1: binary frames for live measurement; 0: "$LHBT" text frames. */
        public int protocol = 1;
        public boolean healthSupport = true;
        public int rssi = -60;

        /** Today's step total, distance in metres, kilocalories; null: not held. */
        public Integer steps;
        public Integer distance;
        public Integer calories;
        /** Battery percent; null: the band does not answer a battery read. */
        public Integer battery;
        /** Result of a live measurement; null: it reads nothing and the measurement fails. */
        public Integer liveHeartRate;
        public int[] liveBloodPressure;
        /** Raw packets the band streams after an ECG start. */
        public final List<byte[]> ecgPackets = new ArrayList<>();
        /** True while "find the band" is ringing it. */
        public boolean ringing;
        /** True while the phone's camera remote is on. */
        public boolean cameraRemote;

        private final List<long[]> sleep = new ArrayList<>();      // {startMillis, seconds, type}
        private final List<long[]> heart = new ArrayList<>();      // {millis, bpm}
        private final List<long[]> pressure = new ArrayList<>();   // {millis, high, low}
        private final Map<String, String> settings = new TreeMap<>();
        private final Map<String, String> alarms = new TreeMap<>();
        private final List<String> received = new ArrayList<>();
        private int measureSerial;

        Band(String mac, String name, String type) {
            this.mac = mac;
            this.name = name;
            this.type = type;
        }

        public String devType() {
            return devType != null ? devType : type;
        }

        /** One night: from start ("yyyy-MM-dd HH:mm:ss") light, then deep, then awake minutes. */
        public synchronized void setSleep(String start, int deepMinutes, int lightMinutes, int awakeMinutes) {
            Date s = TimeUtils.parse(start, TimeUtils.DATE_TIME);
            if (s == null) {
                throw new IllegalArgumentException("start must be yyyy-MM-dd HH:mm:ss: " + start);
            }
            sleep.clear();
            long t = s.getTime();
            long[][] parts = {{lightMinutes, 1}, {deepMinutes, 2}, {awakeMinutes, 0}};
            for (long[] p : parts) {
                if (p[0] > 0) {
                    sleep.add(new long[]{t, p[0] * 60, p[1]});
                    t += p[0] * 60000L;
                }
            }
        }

        /** Last night, starting 23:00 yesterday (see setSleep(String, ...)). */
        public void setSleep(int deepMinutes, int lightMinutes, int awakeMinutes) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -1);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            setSleep(TimeUtils.format(c.getTime(), TimeUtils.DATE_TIME), deepMinutes, lightMinutes, awakeMinutes);
        }

        public synchronized void addHeartRate(int bpm) {
            heart.add(new long[]{System.currentTimeMillis() / 1000 * 1000, bpm});
        }

        public synchronized void addBloodPressure(int high, int low) {
            pressure.add(new long[]{System.currentTimeMillis() / 1000 * 1000, high, low});
        }

        /** A setting the phone wrote (command code, e.g. "31" for the function switches), or null. */
        public synchronized String setting(String cmd) {
            return settings.get(cmd);
        }

        /** Frames the band received, oldest first. */
        public synchronized List<String> received() {
            return new ArrayList<>(received);
        }

        /** The advertisement: flags, complete local name, manufacturer data 0xFFFF + type code. */
        public byte[] advertisement() {
            byte[] n = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
            byte[] t = type == null ? new byte[0] : type.getBytes(StandardCharsets.US_ASCII);
            byte[] out = new byte[3 + 2 + n.length + 4 + t.length];
            int i = 0;
            out[i++] = 2;
            out[i++] = 0x01;
            out[i++] = 0x06;
            out[i++] = (byte) (1 + n.length);
            out[i++] = 0x09;
            System.arraycopy(n, 0, out, i, n.length);
            i += n.length;
            out[i++] = (byte) (3 + t.length);
            out[i++] = (byte) 0xFF;
            out[i++] = (byte) 0xFF;
            out[i++] = (byte) 0xFF;
            System.arraycopy(t, 0, out, i, t.length);
            return out;
        }

        /** The band's side of the link: takes one frame, returns its immediate answers. */
        public synchronized List<String> receive(String frame) {
            received.add(frame);
            List<String> out = new ArrayList<>();
            if (frame.startsWith("$")) {
                text(frame, out);
            } else if (frame.startsWith(BTProtocol.HEAD) && frame.length() >= 4) {
                binary(frame, out);
            }
            return out;
        }

        private void text(String f, List<String> out) {
            if (f.contains("X1,SET,HrvOpen,") || f.contains("X1,SET,BldPrOpen,")) {
                boolean heartRun = f.contains("HrvOpen");
                String what = heartRun ? "HrvOpen" : "BldPrOpen";
                boolean open = f.contains(what + ",1");
                out.add(textFrame("X1,PRSET," + what + "," + (open ? "1" : "0")));
                int serial = ++measureSerial;
                if (open) {
                    textReading(heartRun, serial, 1);
                }
            } else if (f.contains("X0,PS,SET,")) {
                settings.put("PS", f.substring(f.indexOf("X0,PS,SET,") + 10).replace("#", ""));
                out.add(textFrame("X0,PS,RET"));
            } else if (f.contains("X0,WEATHER")) {
                settings.put("WEATHER", f.substring(f.indexOf("X0,WEATHER") + 10).replace("#", ""));
                out.add(textFrame("X0,WEATHER,RET"));
            }
        }

        /** Sends "X1,GET,...Dat,<value>" after MEASURE_MS; "0" (no reading) up to 6 times. */
        private void textReading(final boolean heartRun, final int serial, final int attempt) {
            String value;
            if (heartRun) {
                value = liveHeartRate == null ? "0" : String.valueOf(liveHeartRate);
            } else {
                value = liveBloodPressure == null || liveBloodPressure.length < 2 ? "0"
                        : liveBloodPressure[0] + "," + liveBloodPressure[1];
            }
            String frame = textFrame("X1,GET," + (heartRun ? "HrvDat," : "BldPrDat,") + value);
            Runnable next = null;
            if ("0".equals(value) && attempt < 6) {
                next = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (Band.this) {
                            if (serial == measureSerial) {
                                textReading(heartRun, serial, attempt + 1);
                            }
                        }
                    }
                };
            }
            BTManager.getInstance().deliverFromBand(this, frame, MEASURE_MS, next);
        }

        private static String textFrame(String body) {
            return String.format(Locale.US, "$LHBT TJD_Dev TJD_APP 0 %d %s#", body.length() + 1, body);
        }

        private void binary(String f, List<String> out) {
            String cc = f.substring(2, 4);
            String ss = f.length() >= 6 ? f.substring(4, 6) : "";
            String p = f.length() > 6 ? f.substring(6) : "";
            switch (cc) {
                case "10":
                case "14": {
                    String payload = "";
                    if (steps != null) {
                        payload = hex32(steps) + hex32(distance) + hex32(calories);
                    }
                    out.add(BTProtocol.HEAD + cc + "00" + payload);
                    break;
                }
                case "11": {
                    StringBuilder sb = new StringBuilder();
                    for (long[] s : sleep) {
                        sb.append(hex32((int) (s[0] / 1000))).append(hex32((int) s[1])).append(hex8((int) s[2]));
                    }
                    out.add(BTProtocol.HEAD + "1100" + sb);
                    break;
                }
                case "12": {
                    StringBuilder sb = new StringBuilder();
                    for (long[] h : heart) {
                        sb.append(hex32((int) (h[0] / 1000))).append(hex8((int) h[1]));
                    }
                    out.add(BTProtocol.HEAD + "1200" + sb);
                    break;
                }
                case "13": {
                    StringBuilder sb = new StringBuilder();
                    for (long[] b : pressure) {
                        sb.append(hex32((int) (b[0] / 1000))).append(hex8((int) b[1])).append(hex8((int) b[2]));
                    }
                    out.add(BTProtocol.HEAD + "1300" + sb);
                    break;
                }
                case "37":
                    if (battery != null) {
                        out.add(BTProtocol.HEAD + "3700" + hex8(battery));
                    }
                    break;
                case "22":
                    ringing = "01".equals(ss);
                    out.add(BTProtocol.HEAD + "22" + (ringing ? "01" : "00"));
                    break;
                case "21":
                    settings.put("21", ss);
                    out.add(BTProtocol.HEAD + "21" + ss);
                    break;
                case "20":
                    settings.put("20", ss + p);
                    out.add(BTProtocol.HEAD + "2000");
                    break;
                case "1A":
                    if ("01".equals(ss)) {
                        settings.put("1A", p);
                        out.add(BTProtocol.HEAD + "1A01");
                    } else if (settings.containsKey("1A")) {
                        out.add(BTProtocol.HEAD + "1A00" + lenHex(settings.get("1A")) + settings.get("1A"));
                    }
                    break;
                case "38":
                    if ("01".equals(ss) || "00".equals(ss)) {
                        cameraRemote = "01".equals(ss);
                        out.add(BTProtocol.HEAD + "38" + ss);
                    }
                    break;
                case "40":
                case "41": {
                    out.add(BTProtocol.HEAD + cc + "01");
                    boolean heartRun = "40".equals(cc);
                    String result;
                    if (heartRun) {
                        result = liveHeartRate == null ? "0000" : "01" + hex8(liveHeartRate);
                    } else {
                        result = liveBloodPressure == null || liveBloodPressure.length < 2 ? "000000"
                                : "01" + hex8(liveBloodPressure[0]) + hex8(liveBloodPressure[1]);
                    }
                    ++measureSerial;
                    BTManager.getInstance().deliverFromBand(this, BTProtocol.HEAD + "4200" + result, MEASURE_MS, null);
                    break;
                }
                case "44":
                    if ("01".equals(ss)) {
                        for (byte[] packet : ecgPackets) {
                            BTManager.getInstance().streamFromBand(this, packet);
                        }
                    }
                    break;
                case "32":
                    if ("01".equals(ss) && p.length() >= 2) {
                        alarms.put(p.substring(0, 2), p);
                        out.add(BTProtocol.HEAD + "3201");
                    } else if ("00".equals(ss)) {
                        if (alarms.isEmpty()) {
                            out.add(BTProtocol.HEAD + "320001F7");
                        }
                        for (String a : alarms.values()) {
                            out.add(BTProtocol.HEAD + "3200" + lenHex(a) + a);
                        }
                    }
                    break;
                case "30":
                case "31":
                case "33":
                case "34":
                case "35":
                case "36":
                    if ("01".equals(ss)) {
                        settings.put(cc, p);
                        out.add(BTProtocol.HEAD + cc + "01");
                    } else if ("00".equals(ss) && settings.containsKey(cc)) {
                        out.add(BTProtocol.HEAD + cc + "00" + lenHex(settings.get(cc)) + settings.get(cc));
                    }
                    break;
                default:
                    // notices, pushes and anything else are only received
                    break;
            }
        }

        private static String lenHex(String hex) {
            return BitUtils.toHex((byte) (hex.length() / 2));
        }

        private static String hex8(int v) {
            return BitUtils.toHex((byte) v);
        }

        private static String hex32(Integer v) {
            return v == null ? "FFFFFFFF" : String.format("%08X", v);
        }
    }
}
