// Stands in for the wristband vendor SDK (not served; a device). Only constructed by the cloud uploader;
// it has no members there.
package com.tjd.tjdmain.data;

public class HttpHelper {
}
