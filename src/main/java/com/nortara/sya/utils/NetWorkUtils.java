/*
 * Tests whether the internet can be reached by running the system ping command against PING_HOST
 * and reading its exit status.
 */
package com.nortara.sya.utils;

import java.io.IOException;

/**
 * 网络工具类
 */
public class NetWorkUtils {

    /**
     * Public DNS server that is pinged to find out whether the internet can be reached.
     */
    private static final String PING_HOST = "223.5.5.5";

    private NetWorkUtils() {
    }

    /**
     * 判断网络是否可用（ping 一次公共 DNS）。
     * Sends one ping with a one-second deadline, so the call blocks for up to about a second.
     * Any failure to start ping, or an interrupt, counts as no network.
     *
     * @return true 网络可用
     */
    public static boolean isAvailableByPing() {
        Process process = null;
        try {
            // "-c 1" sends one packet and "-w 1" ends ping after one second; ping exits with 0
            // only when a reply arrived.
            process = Runtime.getRuntime().exec("ping -c 1 -w 1 " + PING_HOST);
            int status = process.waitFor();
            LogUtil.i("NetWorkUtils", "ping " + PING_HOST + " exit " + status);
            return status == 0;
        } catch (IOException e) {
            LogUtil.e("NetWorkUtils", "ping failed: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
            return false;
        } finally {
            if (process != null) {
                // destroy ends a ping that is still running, for example after an interrupt.
                process.destroy();
            }
        }
    }
}
