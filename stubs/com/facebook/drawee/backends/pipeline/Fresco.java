// Stand-in for the image pipeline library's start-up class. The served artifact needs native
// libraries whose loader fails under the JVM host unless a test hook runs first, so this only
// records that start-up ran; images are loaded by the app's other loaders.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static volatile boolean initialized;

    private Fresco() {
    }

    public static void initialize(Context context) {
        // Sets a flag only; the real Fresco.initialize builds its image pipeline here.
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
