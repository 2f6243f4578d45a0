// Stands in for the wristband vendor SDK (not served; a device). The linked wristband as the
// connection callbacks name it.
package com.tjd.tjdmain.devices.btv2;

/**
 * Holds a wristband's address and name, both fixed once the constructor sets them.
 */
public class BTDevice {

    public final String address;
    public final String name;

    public BTDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
