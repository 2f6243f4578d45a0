/*
 * Callback through which an adapter hands back a clicked object with a tag.
 */
package com.nortara.sya.business.oldBuss.viewInterFace;

public interface AdapterView {
    void onAdapterOnClickSuccess(Object object, String tag);
}
