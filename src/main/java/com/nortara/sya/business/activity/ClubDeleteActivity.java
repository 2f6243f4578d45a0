/*
 * Confirmation screen that shows a title from TITLE_KEY (or "温馨提示" when empty), plus content and
 * tip lines when content is given. Cancel finishes with result code 99 and submit with 100. Both
 * return the launching intent as result data, so the caller gets its own extras back, including
 * OBJECT_KEY.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.io.Serializable;

public class ClubDeleteActivity extends Activity implements View.OnClickListener {
    Intent intent;
    Object obj;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_delete_activity);
        initData();
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    private void initData() {
        intent = getIntent();
        // The OBJECT_KEY extra is kept in obj only when present. What goes back to the caller is
        // the whole intent, not obj.
        Serializable serializableExtra=intent.getSerializableExtra("OBJECT_KEY");
        if(serializableExtra!=null){
            obj=serializableExtra;
        }
        TextView titls = (TextView) findViewById(R.id.club_delete_title);
        String title=intent.getStringExtra("TITLE_KEY");
        titls.setText(StringTools.isEmpty(title)? "温馨提示":title);
        String content=intent.getStringExtra("content");
        String tip=intent.getStringExtra("tip");
        TextView title1=(TextView)findViewById(R.id.club_delete_title1);
        TextView title2=(TextView)findViewById(R.id.club_delete_title2);
        // The tip line is shown only alongside a non-empty content line; with empty content, both
        // stay as the layout defines them.
        if(!StringTools.isEmpty(content)){
            title1.setVisibility(View.VISIBLE);
            title1.setText(content);
            title2.setVisibility(View.VISIBLE);
            title2.setText(tip);
        }
        TextView cancle = (TextView) findViewById(R.id.club_delete_cancle);
        cancle.setOnClickListener(this);
        TextView sumbit = (TextView) findViewById(R.id.club_delete_sumbit);
        sumbit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_delete_cancle:
                // Passing the launching intent back hands the caller the same extras it sent.
                setResult(99, intent);
                finish();
                break;
            case R.id.club_delete_sumbit:
                setResult(100, intent);
                finish();
                break;
        }
    }
}
