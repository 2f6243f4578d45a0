/*
 * Callback that receives the view clicked inside a dialog, such as a yes/no button.
 */
package com.nortara.sya.business.MyView.listenter;

import android.view.View;

public interface CustomDialogListener {
    void OnClick(View view);
}
