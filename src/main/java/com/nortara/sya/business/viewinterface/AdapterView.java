/*
 * Click callback contract passing an untyped item and its position; it does not extend BaseView.
 */
package com.nortara.sya.business.viewinterface;

public interface AdapterView {
    void onAdapterOnClickSuccess(Object model, int position);
}
