/*
 * Shows a two-option single-choice list for which source counts candy, a wristband or the app, and
 * returns the pick to the caller. onCreate builds the list and its adapter, and item clicks keep
 * exactly one entry checked. The cancel and submit buttons end the screen with result code 99 or
 * 100. The launching intent is reused as the result, so on submit it carries the chosen entry's
 * type under "devcesSwitchsKey".
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.DevicesSwitchEntity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备切换界面
 */
public class DevicesSwitchActivity extends Activity implements View.OnClickListener {
    /**
     * Launching intent, kept so the same object, with its incoming extras, is handed back through
     * setResult.
     */
    Intent intent;
    ListView devicesSwitchListView;
    CommonAdapter commonAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_switch_activity);
        initData();
        ViewHolder.setWindowStatusBarColor(this, R.color.adapter_bg_color);
    }

    private void initData() {
        intent = getIntent();
        devicesSwitchListView = findViewById(R.id.devicesSwitchListView);
        ((TextView) findViewById(R.id.cancle)).setOnClickListener(this);
        ((TextView) findViewById(R.id.sumbit)).setOnClickListener(this);
        // Must run after the list view is found, since it installs the adapter and click listener
        // on that view.
        initListViewData(devicesSwitchListView);
    }

    private void initListViewData(ListView devicesSwitchListView) {
        List<DevicesSwitchEntity> list = new ArrayList<>();
        // Builds exactly two entries: index 0 is the wristband option with type "0", unchecked;
        // index 1 is the app option with type "1", checked, so the screen opens with the app
        // selected.
        for (int i = 0; i < 2; i++) {
            DevicesSwitchEntity l = new DevicesSwitchEntity();
            if (i == 0) {
                l.setName("手环计算糖果");
                l.setChoice(false);
                l.setType("0");
            } else if (i == 1) {
                l.setName("App计算糖果");
                l.setChoice(true);
                l.setType("1");
            }
            list.add(l);
        }
        initDialogListViewView(devicesSwitchListView, list);
    }

    private void initDialogListViewView(ListView devicesSwitchListView, List<DevicesSwitchEntity> list) {
        commonAdapter = new CommonAdapter(this, R.layout.device_switch_activity_listview_item, list) {
            // Binds one row: the entry's name goes into the text view, and the checked or
            // unchecked image is chosen from its choice flag.
            @Override
            protected void convert(CommonViewHolder viewHolder, Object item, int position) {
                //数据设置
                DevicesSwitchEntity masterEntity = (DevicesSwitchEntity) item;
                TextView textView = viewHolder.getView(R.id.devicesSwitchName);
                textView.setText(masterEntity.getName());
                ImageView imageView_preface_one = viewHolder.getView(R.id.devicesSwitchChoiceImage);
                if (masterEntity.getIsChoice()) {
                    GlideImgManager.loadImage(DevicesSwitchActivity.this, R.mipmap.yellow_checked, imageView_preface_one);
                } else {

                    GlideImgManager.loadImage(DevicesSwitchActivity.this, R.mipmap.yellow_unchecked, imageView_preface_one);
                }
            }
        };
        devicesSwitchListView.setAdapter(commonAdapter);
        // A click first clears every entry's flag and then sets the clicked one, so exactly one
        // entry stays checked; notifyDataSetChanged then redraws all rows with the new images.
        devicesSwitchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                List<DevicesSwitchEntity> listMaster = commonAdapter.getmDatas();
                for (int i = 0; i < commonAdapter.getmDatas().size(); i++) {
                    //将所有数据的选中状态关闭
                    listMaster.get(i).setChoice(false);

                }
                //更新指定的选中项目
                DevicesSwitchEntity masterEntity = (DevicesSwitchEntity) commonAdapter.getItem(position);
                masterEntity.setChoice(true);
                commonAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel returns code 99 without adding any extra.
            case R.id.cancle:
                setResult(99, intent);
                finish();
                break;
            // Submit stores the type of the first checked entry, "0" or "1", and returns code 100;
            // since clicks always leave one entry checked, the loop always finds one.
            case R.id.sumbit:
                List<DevicesSwitchEntity> masterLisd = (List<DevicesSwitchEntity>) commonAdapter.getmDatas();
                for (int i = 0; i < commonAdapter.getmDatas().size(); i++) {
                    if (masterLisd.get(i).getIsChoice()) {
                        intent.putExtra("devcesSwitchsKey", masterLisd.get(i).getType());
                        break;
                    }
                }

                setResult(100, intent);
                finish();
                break;
        }
    }
}
