/*
 * Reuses UserAgreementActivity's screen and behaviour, and changes only the toolbar title to the
 * disclaimer string.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;

import com.nortara.sya.R;

/**
 * A match's disclaimer: the agreement screen showing the text of the extra "content".
 */
public class AgreementActivity extends UserAgreementActivity {

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.disclaimer);
    }
}
