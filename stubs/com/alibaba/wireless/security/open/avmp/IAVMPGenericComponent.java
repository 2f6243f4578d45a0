// Stand-in for the security guard SDK's generic component (the SDK is not served by any registry).
// The app only declares a field of the nested instance type.
package com.alibaba.wireless.security.open.avmp;

public interface IAVMPGenericComponent {
    interface IAVMPGenericInstance {
    }
}
