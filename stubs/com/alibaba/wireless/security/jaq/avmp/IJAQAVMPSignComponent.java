// Stand-in for the security guard SDK's signing component (the SDK is not served by any registry).
// The only implementation here refuses: see SecurityGuardManager.
package com.alibaba.wireless.security.jaq.avmp;

import com.alibaba.wireless.security.jaq.JAQException;

public interface IJAQAVMPSignComponent {
    boolean initialize() throws JAQException;

    byte[] avmpSign(int signType, byte[] input) throws JAQException;
}
