// Stand-in for the emulator / app-cloning check library's callback (not served by any registry).
package com.qubu.checkappmoreopen;

public interface VirtualCheckCallback {
    void findSuspect();
}
