// Stand-in for the security guard SDK's entry point (the SDK is not served by any registry; it
// needs the vendor's native libraries and keys). Signing is an identity check, so it always
// refuses: the signing component's initialize() and avmpSign() throw JAQException with an error
// code, which runs the app's error path. No setting makes it sign.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;

public class SecurityGuardManager {
    /** Error code of every refusal: the security service is not available in this build. */
    private static final int ERROR_UNAVAILABLE = 1;

    private static SecurityGuardManager instance;

    private SecurityGuardManager() {
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    /** The refusing signing component for IJAQAVMPSignComponent; null for any other type. */
    public <T> T getInterface(Class<T> type) {
        if (type == IJAQAVMPSignComponent.class) {
            return type.cast(new RefusingSignComponent());
        }
        return null;
    }

    private static final class RefusingSignComponent implements IJAQAVMPSignComponent {
        @Override
        public boolean initialize() throws JAQException {
            throw new JAQException("security guard is not available in this build", ERROR_UNAVAILABLE);
        }

        @Override
        public byte[] avmpSign(int signType, byte[] input) throws JAQException {
            // signType and input are ignored; the SDK's component returns signature bytes from its
            // native code instead of throwing.
            throw new JAQException("security guard signing refused in this build", ERROR_UNAVAILABLE);
        }
    }
}
