/*
 * Wraps the BTManager singleton for the app's wristband pages. Scan results pass through the
 * filters kept here, connections go straight to BTManager, and one shared sync listener turns each
 * kind of stored data into UpdateUi calls for the page listeners that are both registered and
 * enabled. Filters, registrations, enabled flags and the push style live in static fields that
 * checkSession resets whenever IMain_Ctr.mApp changes, so the entry points that touch them call it
 * first. A page listener hears nothing until both SetUpdateUiListener and EnUpdateUiListener(l, 1)
 * have run. pagesFor decides which pages a sync kind reaches, and PAGES gives each page its
 * numeric id.
 */
package com.melroRen.tjdmain;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.melroRen.tjdmain.ctrls.IMain_Ctr;
import com.tjd.tjdmain.devices.btv1.BTProtocol;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Wristband facade for the app: scanning with filters, connecting, the remembered device, and
 * page listeners that are told when synced data has been stored.
 *
 * Scan filters: kind 0 matches the type code in the advertisement (prefix), kind 1 the address
 * (prefix, any case), kind 2 the advertised name (contains). A device is reported when it matches
 * one value of every kind that has values. Filters and page listeners belong to one app start:
 * they are cleared when L4M.InitData has given a new Application.
 */
public class Dev {

    /**
     * The four calls are forwarded from BTManager's scan callback; devStr is never null, and it is
     * "" when the advertisement has no manufacturer data after the company id.
     */
    public interface BTScanCB {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String devStr);

        void onStartedScan();

        void onStoppedScan();

        void onScanErr(int errCode);
    }

    /**
     * Both calls are passed on unchanged from BTManager's link callback in Try_Connect;
     * Cache_Connect supplies no callback at all.
     */
    public interface ConnectReslutCB {
        void OnConnectReslut(boolean ok, BluetoothDevice device);

        void OnNewDev(String devStr, String mac);
    }

    public interface UpdateUiListenerImpl {
        /** pageId is the page's index in PAGES, pageKey its key. */
        void UpdateUi(int pageId, String pageKey);
    }

    public static final String PAGE_TODAY = "Ui_PageData_Today";
    public static final String PAGE_PEDO = "Ui_PageData_Pedo";
    public static final String PAGE_SLEEP = "Ui_PageData_Sleep";
    public static final String PAGE_HEARTRATE = "Ui_PageData_Heartrate";
    public static final String PAGE_BLOODPRS = "Ui_PageData_BloodPrs";
    /**
     * Order matters: a page's index here is the pageId passed to UpdateUi, so inserting or
     * reordering entries changes the ids that listeners receive.
     */
    public static final String[] PAGES = {PAGE_TODAY, PAGE_PEDO, PAGE_SLEEP, PAGE_HEARTRATE, PAGE_BLOODPRS};

    /**
     * These are the keys of the filters map; any other key is stored too, and it then matches
     * every device through the default case in matches.
     */
    public static final int FILTER_TYPE = 0;
    public static final int FILTER_MAC = 1;
    public static final int FILTER_NAME = 2;

    /** Push styles noted by setNotilS / setNotice. */
    public static final int PUSH_STANDARD = 0;
    public static final int PUSH_NOTILS = 1;
    public static final int PUSH_NOTICE = 2;

    /**
     * The Application object that the static state below belongs to; checkSession compares it by
     * identity, not with equals.
     */
    private static Object session;
    /**
     * Maps a filter kind to its non-empty values; a kind that is absent places no constraint on
     * devices.
     */
    private static final Map<Integer, String[]> filters = new HashMap<>();
    /**
     * Maps a listener to its page key. Insertion order is kept, so dispatch calls listeners in the
     * order they were first registered; because the listener is the map key, it belongs to one
     * page at a time.
     */
    private static final Map<UpdateUiListenerImpl, String> pageOf = new LinkedHashMap<>();
    /**
     * Listeners allowed to receive updates; a listener that is here but not in pageOf is never
     * called.
     */
    private static final Set<UpdateUiListenerImpl> enabled = new HashSet<>();
    private static int pushStyle = PUSH_STANDARD;

    /**
     * One instance serves all pages, so installing it again on every registration changes nothing;
     * a session reset clears the maps but leaves it installed in BTManager.
     */
    private static final BTManager.SyncListener SYNC = new BTManager.SyncListener() {
        @Override
        public void onSynced(String kind, String mac) {
            dispatch(pagesFor(kind));
        }
    };

    /** Drops filters and listeners of an earlier app start. */
    private static void checkSession() {
        // Any new Application object wipes all the state below, including the push style.
        if (session != IMain_Ctr.mApp) {
            session = IMain_Ctr.mApp;
            filters.clear();
            pageOf.clear();
            enabled.clear();
            pushStyle = PUSH_STANDARD;
        }
    }

    // ---- scan ------------------------------------------------------------------------------

    /** Sets the values of one filter kind; null or empty clears that kind. */
    public static void SetScanFilterLi(int kind, String[] values) {
        checkSession();
        // Nulls and empty strings are dropped, because "" would match every device through
        // startsWith or contains. E.g. {"", "AB"} keeps only "AB", and {"", null} removes the
        // kind.
        List<String> kept = new ArrayList<>();
        if (values != null) {
            for (String v : values) {
                if (v != null && !v.isEmpty()) {
                    kept.add(v);
                }
            }
        }
        if (kept.isEmpty()) {
            filters.remove(kind);
        } else {
            // A fresh array is stored, so later changes to the caller's array have no effect on
            // filtering.
            filters.put(kind, kept.toArray(new String[0]));
        }
    }

    public static void SetScanFilter(int kind, String value) {
        // A null value clears the kind, the same as an empty array.
        SetScanFilterLi(kind, value == null ? null : new String[]{value});
    }

    /**
     * Scans for timeoutMs. cb gets onStartedScan, one onLeScan per matching device (devStr is its
     * advertised type code), then onStoppedScan; onScanErr instead when Bluetooth is off or absent.
     */
    public static void StartScan(Context context, final BTScanCB cb, int timeoutMs) {
        // matches reads the static filters for each reported device, so changing filters during a
        // scan affects the devices seen after the change.
        checkSession();
        BTManager.getInstance().startScan(new BTManager.ScanCallback() {
            @Override
            public void onStarted() {
                cb.onStartedScan();
            }

            @Override
            public void onDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Filtering uses the name and type code in this advertisement, not any name
                // Android has cached for the device.
                String[] nameType = parseAdvertisement(scanRecord);
                if (matches(device.getAddress(), nameType[0], nameType[1])) {
                    cb.onLeScan(device, rssi, scanRecord, nameType[1] == null ? "" : nameType[1]);
                }
            }

            @Override
            public void onStopped() {
                cb.onStoppedScan();
            }

            @Override
            public void onError(int code) {
                cb.onScanErr(code);
            }
        }, timeoutMs);
    }

    public static void StopScan() {
        BTManager.getInstance().stopScan();
    }

    /** {name, type code} from the advertisement's local name and manufacturer data (after the company id). */
    static String[] parseAdvertisement(byte[] record) {
        String name = null;
        String type = null;
        int i = 0;
        while (record != null && i < record.length) {
            // Each advertising structure is a length byte, then a type byte, then data; the length
            // counts the type byte and the data.
            int len = record[i] & 0xFF;
            // A zero length ends the significant part of the record, and a length that runs past
            // the end stops parsing; either way, whatever was found so far is returned.
            if (len == 0 || i + 1 + len > record.length) {
                break;
            }
            int adType = record[i + 1] & 0xFF;
            int start = i + 2;
            int size = len - 1;
            // 0x08 and 0x09 are the shortened and the complete local name types of the Bluetooth
            // advertising format; when both occur, the later one wins.
            if (adType == 0x08 || adType == 0x09) {
                name = new String(record, start, size, StandardCharsets.UTF_8);
            } else if (adType == 0xFF && size > 2) {
                type = new String(record, start + 2, size - 2, StandardCharsets.US_ASCII);
            }
            // Skips the length byte plus len bytes to reach the next structure.
            i += 1 + len;
        }
        return new String[]{name, type};
    }

    /**
     * Every stored kind needs at least one matching value (AND across kinds, OR within a kind),
     * and with no filters every device passes. E.g. MAC {"aa:bb"} plus NAME {"Band"} accepts
     * address "AA:BB:01:02:03:04" named "MyBand" but rejects the same address named "Watch".
     */
    static boolean matches(String mac, String name, String type) {
        for (Map.Entry<Integer, String[]> f : filters.entrySet()) {
            boolean any = false;
            for (String v : f.getValue()) {
                switch (f.getKey()) {
                    case FILTER_TYPE:
                        // A device without manufacturer data fails every type filter.
                        any = type != null && type.startsWith(v);
                        break;
                    case FILTER_MAC:
                        any = mac != null && mac.toUpperCase().startsWith(v.toUpperCase());
                        break;
                    case FILTER_NAME:
                        any = name != null && name.contains(v);
                        break;
                    default:
                        any = true;
                        break;
                }
                if (any) {
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    // ---- link ------------------------------------------------------------------------------

    /** Connects to the device; cb gets OnNewDev for a device never connected before, then the result. */
    public static void Try_Connect(BluetoothDevice device, String mac, final ConnectReslutCB cb) {
        // An explicit mac wins over the device's own address; when both are missing, null is
        // handed to BTManager.
        String address = mac != null ? mac : device != null ? device.getAddress() : null;
        BTManager.getInstance().connect(device, address, new BTManager.LinkCallback() {
            @Override
            public void onResult(boolean ok, BluetoothDevice dev) {
                // cb may be null, and the results are then dropped.
                if (cb != null) {
                    cb.OnConnectReslut(ok, dev);
                }
            }

            @Override
            public void onNewDevice(String devStr, String address) {
                if (cb != null) {
                    cb.OnNewDev(devStr, address);
                }
            }
        });
    }

    /** Remembers the device (for recovering the link later) and connects to it. */
    public static void Cache_Connect(BluetoothDevice device, String mac) {
        String address = mac != null ? mac : device != null ? device.getAddress() : null;
        // The address is remembered before connecting, and connect gets no callback, so the
        // outcome is not reported to the caller.
        BTManager.getInstance().setCachedDevice(address);
        BTManager.getInstance().connect(device, address, null);
    }

    /** Closes the link on purpose (no reconnecting); the remembered device stays. */
    public static void RemoteDev_CloseManual() {
        BTManager.getInstance().disconnect(true);
    }

    /** Forgets the remembered device and closes any link. */
    public static void ClearConnectedDevice() {
        // The device is forgotten before the link is closed, so it is no longer remembered by the
        // time the disconnect runs.
        BTManager.getInstance().setCachedDevice(null);
        BTManager.getInstance().disconnect(true);
    }

    // ---- page listeners --------------------------------------------------------------------

    /** The listener is told about the page key's data (one page per listener); it replaces the page key's earlier listener. */
    public static void SetUpdateUiListener(String pageKey, UpdateUiListenerImpl l) {
        checkSession();
        if (l == null) {
            return;
        }
        // Other listeners on the same page key are removed from both pageOf and enabled, leaving
        // at most one listener per key; l itself is kept, so registering it again only updates its
        // page, and a new listener starts out disabled.
        Iterator<Map.Entry<UpdateUiListenerImpl, String>> it = pageOf.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UpdateUiListenerImpl, String> e = it.next();
            if (e.getKey() != l && Objects.equals(e.getValue(), pageKey)) {
                enabled.remove(e.getKey());
                it.remove();
            }
        }
        // For a listener already present, this changes its page but keeps its original place in
        // the iteration order; a null pageKey is stored but never dispatched, because pagesFor
        // never returns null.
        pageOf.put(l, pageKey);
        BTManager.getInstance().setSyncListener(SYNC);
    }

    /** on 1 enables the listener, anything else disables it. */
    public static void EnUpdateUiListener(UpdateUiListenerImpl l, int on) {
        checkSession();
        if (l == null) {
            return;
        }
        // Enabling does not require registration first; the flag takes effect only once the
        // listener also has a page in pageOf.
        if (on == 1) {
            enabled.add(l);
        } else {
            enabled.remove(l);
        }
        BTManager.getInstance().setSyncListener(SYNC);
    }

    /** Pages whose data a sync of the given kind changes. */
    static List<String> pagesFor(String kind) {
        // Unknown or null kinds give an empty list, so no listener is called. The order inside the
        // list does not matter, because dispatch follows registration order.
        List<String> pages = new ArrayList<>();
        if (BTProtocol.PEDO_DATA.equals(kind) || BTProtocol.TODAY_DATA.equals(kind)) {
            pages.add(PAGE_TODAY);
            pages.add(PAGE_PEDO);
        } else if (BTProtocol.SLEEP_DATA.equals(kind)) {
            pages.add(PAGE_SLEEP);
            pages.add(PAGE_TODAY);
        } else if (BTProtocol.HEART_DATA.equals(kind)) {
            pages.add(PAGE_HEARTRATE);
            pages.add(PAGE_TODAY);
        } else if (BTProtocol.BLOOD_PRESSURE_DATA.equals(kind)) {
            pages.add(PAGE_BLOODPRS);
            pages.add(PAGE_TODAY);
        }
        return pages;
    }

    private static void dispatch(List<String> pages) {
        // If the Application changed since the listeners were registered, they are cleared here
        // and nothing is dispatched.
        checkSession();
        // Iterating over a copy lets a listener register or replace listeners inside UpdateUi
        // without a ConcurrentModificationException.
        for (Map.Entry<UpdateUiListenerImpl, String> e : new ArrayList<>(pageOf.entrySet())) {
            String page = e.getValue();
            if (enabled.contains(e.getKey()) && pages.contains(page)) {
                // Linear search for the page's index in PAGES; since pagesFor only returns PAGES
                // entries, id is always 0 to 4. E.g. a SLEEP_DATA sync calls the sleep listener
                // with (2, PAGE_SLEEP) and the today listener with (0, PAGE_TODAY).
                int id = 0;
                while (id < PAGES.length && !PAGES[id].equals(page)) {
                    id++;
                }
                e.getKey().UpdateUi(id, page);
            }
        }
    }

    // ---- linked device facts ---------------------------------------------------------------

    /** Reserve code of the linked band (characters 2-3: push vendor code); null when none. */
    public static String get_DevTypeReserveCode() {
        // Passes through BTManager's value for the currently linked band; the getters below do the
        // same for its type, vendor, hardware and software codes.
        return BTManager.getInstance().getRemoteReserveCode();
    }

    public static String get_TypeCode() {
        return BTManager.getInstance().getRemoteTypeCode();
    }

    public static String get_VendorCode() {
        return BTManager.getInstance().getRemoteVendorCode();
    }

    public static String get_HWVerCode() {
        return BTManager.getInstance().getRemoteHwVersion();
    }

    public static String get_SWVerCode() {
        return BTManager.getInstance().getRemoteSwVersion();
    }

    // ---- push style ------------------------------------------------------------------------

    /** The next push goes out in the listener style (vendor code QY1). */
    public static void setNotilS() {
        checkSession();
        // The style stays set until the other setter runs or checkSession resets it to
        // PUSH_STANDARD.
        pushStyle = PUSH_NOTILS;
    }

    /** The next push goes out in the notice style (vendor code QY2). */
    public static void setNotice() {
        checkSession();
        pushStyle = PUSH_NOTICE;
    }

    /**
     * Does not call checkSession, so after the Application changes it still reports the stored
     * value until another entry point resets it.
     */
    public static int getPushStyle() {
        return pushStyle;
    }
}
