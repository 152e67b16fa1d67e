/*
 * Reads the hardware address of a network interface and formats it as lowercase colon-separated
 * hex.
 */
package com.elmetra.asp_api.utils;

import java.net.NetworkInterface;

public class SystemUtils {

    /**
     * The MAC address of eth0, else wlan0, as "aa:bb:cc:dd:ee:ff"; "" when neither has one.
     */
    public static String getDeviceMacAddress() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface nif = NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two lowercase hex digits, with a colon before every
                        // byte but the first, so bytes 0x0A and 0xFF give 0a:ff.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                // A failed lookup is logged, and the next name is tried.
                e.printStackTrace();
            }
        }
        return "";
    }
}
