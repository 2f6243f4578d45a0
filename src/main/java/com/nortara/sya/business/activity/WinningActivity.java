/*
 * Shows a winning notice screen from the winning_activity layout. Only the close icon is wired:
 * tapping it finishes the activity.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;

/**
 * 中奖提示页
 */

public class WinningActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winning_activity);
        initView();
    }

    private void initView() {
        TextView title= (TextView) findViewById(R.id.winning_title);
        findViewById(R.id.winning_go_layout);
        TextView name= (TextView) findViewById(R.id.winning_name);
        ImageView close= (ImageView) findViewById(R.id.winning_close);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
          // The close icon is the only view registered with this listener, so it is the only id
          // handled.
          switch (view.getId()){
              case R.id.winning_close:
                  finish();
                  break;
          }
    }

}
