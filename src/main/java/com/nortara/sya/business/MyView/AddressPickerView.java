/*
 * Shows a three-level province, city and district picker: a TabLayout with three fixed tabs sits
 * above a RecyclerView whose rows come from the shared list mRvData. Address data comes either
 * from initData or, if none was given, from address.json loaded in a task posted from init.
 * Selecting a tab refills mRvData from the YwpAddressBean, filtering cities and districts by
 * parent_id against the chosen province or city. Tapping a row stores the choice, retitles the
 * tabs and selects the next tab, which triggers that refill. The sure button passes the three
 * chosen names and ids to the registered listener only once all three levels are chosen.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nortara.sya.R;
import com.nortara.sya.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这是一个地址选择控件
 * 使用方法：
 * 设置地址数据（控件创建后也会自动读取assets目录下的address.json）:
 *     YwpAddressBean ywpAddressBean = new YwpAddressBean();
 *     设置三个地址对象数据
 *     ywpAddressBean.setProvince(data);
 *     ywpAddressBean.setCity(data1);
 *     ywpAddressBean.setDistrict(data2);
 *     abAvAddressPickerView.initData(ywpAddressBean);
 * 接收地址回调:
 *     abAvAddressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener {
 *     接收回调数据:
 *     String addressDetail:地址详细信息
 *     String provinceId:省份的ID
 *     String cityId:城市的ID
 *     String districtId:区县的ID
 *              @Override
 *              public void onSureClick(String addressDetail, String provinceId, String cityId, String districtId) {
 *
 *              }
 *         });
 * 注意：
 * 该控件会自动将选中的省市区的名称用空格合并，作为addressDetail返回
 * 城市按parent_id匹配省份的id，区县按parent_id匹配城市的id
 */
public class AddressPickerView extends RelativeLayout implements View.OnClickListener {


    /**
     * Set through setOnAddressPickerSure; while it is null, a complete selection confirmed with
     * the sure button reaches no one.
     */
    private OnAddressPickerSureListener mOnAddressPickerSureListener;

    private RecyclerView mRvList;
    private AddressAdapter mAdapter;
    /**
     * 列表当前显示的数据
     */
    private List<YwpAddressBean.JsonBean> mRvData;

    /**
     * 确定
     */
    private TextView mTvSure;
    /**
     * 选中文字的颜色
     */
    private int defaultSelectedColor = getResources().getColor(R.color.new_colorTextDeep);
    /**
     * 未选中文字的颜色
     */
    private int defaultUnSelectedColor = getResources().getColor(R.color.new_colorAccentShallow);
    /**
     * 确定未点击的颜色
     */
    private int defaultSureUnClickColor = getResources().getColor(R.color.new_colorAccentShallow);
    /**
     * 确定可点击的颜色
     */
    private int defaultSureCanClickColor = getResources().getColor(R.color.new_colorTextDeep);
    /**
     * 顶部切换tab数量
     */
    private int defaultTabCount = 3;
    /**
     * 默认省份
     */
    private String defaultProvince = "省份";
    /**
     * 默认城市
     */
    private String defaultCity = "城市";
    /**
     * 默认区县
     */
    private String defaultDistrict = "区县";
    private TabLayout mTabLayout;
    private Context mContext;
    /**
     * Holds the full province list plus flat city and district lists; it stays null until initData
     * or the posted asset load sets it, and every tab switch reads from it.
     */
    private YwpAddressBean mYwpAddressBean;

    /**
     * 选择的省份对象
     */
    private YwpAddressBean.JsonBean mSelectProvice;

    /**
     * 选择的城市对象
     */
    private YwpAddressBean.JsonBean mSelectCity;

    /**
     * 选择的区县对象
     */
    private YwpAddressBean.JsonBean mSelectDistrict;
    /**
     * 选择省份项
     */
    private int mSelectProvicePosition = 0;
    /**
     * 选择城市项
     */
    private int mSelectCityPosition = 0;
    /**
     * 选择区县项
     */
    private int mSelectDistrictPosition = 0;

    /**
     * Each constructor calls init only after the field initializers have run, so the color fields
     * are already resolved when init colors the sure button.
     */
    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the views once; the tabs are added in the fixed order province, city, district, and
     * the indexes 0, 1 and 2 are what the tab listener and the adapter switch on.
     */
    private void init(Context context) {
        mContext = context;
        mRvData = new ArrayList<>();
        View inflate = inflate(mContext, R.layout.address_picker_view, this);
        mTvSure = (TextView) inflate.findViewById(R.id.tvSure);
        mTvSure.setTextColor(defaultSureUnClickColor);
        mTvSure.setOnClickListener(this);
        mTabLayout = (TabLayout) inflate.findViewById(R.id.tlTabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText(defaultProvince));
        mTabLayout.addTab(mTabLayout.newTab().setText(defaultCity));
        mTabLayout.addTab(mTabLayout.newTab().setText(defaultDistrict));
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not call onTabSelected while mYwpAddressBean is still null.
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        mRvList = (RecyclerView) inflate.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);
        // Loading runs in a posted task, so it happens after the constructor returns. Until it
        // runs, mYwpAddressBean is null and the list is empty. It is skipped if initData set data.
        mRvList.post(new Runnable() {
            @Override
            public void run() {
                if (mYwpAddressBean == null) {
                    initJsonData();
                }
            }
        });
    }

    /**
     * 解析地址数据
     */
    private void initJsonData() {
        mYwpAddressBean = new YwpAddressBean();
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String json = getJsonDataUtil.getJson(getContext(), "address.json");//获取assets目录下的json文件数据
        ArrayList<YwpAddressBean.JsonBean> jsonBeans = parseData(json);

        // 设置地址选择器数据
        mYwpAddressBean.setProvince(jsonBeans);
        // The asset is nested, with each province carrying its cities in sub and each city its
        // districts; it is flattened here into two lists so the tab listener can filter them by
        // parent_id instead of walking the tree. For example, a province with 2 cities holding 3
        // and 4 districts adds 2 entries to cityList and 7 to districtList.
        ArrayList<YwpAddressBean.JsonBean> cityList = new ArrayList<>();
        ArrayList<YwpAddressBean.JsonBean> districtList = new ArrayList<>();
        for (int i = 0; i < jsonBeans.size(); i++) {
            ArrayList<YwpAddressBean.JsonBean> sub = jsonBeans.get(i).getSub();
            for (int j = 0; j < sub.size(); j++) {
                YwpAddressBean.JsonBean jsonBean = sub.get(j);
                cityList.add(jsonBean);
                // A city with a null or empty sub contributes no districts, so its district tab
                // shows an empty list.
                if (jsonBean.getSub() != null && jsonBean.getSub().size() > 0) {
                    for (int k = 0; k < jsonBean.getSub().size(); k++) {
                        districtList.add(jsonBean.getSub().get(k));
                    }
                }
            }
        }
        mYwpAddressBean.setCity(cityList);
        mYwpAddressBean.setDistrict(districtList);
        if (mYwpAddressBean != null) {
            mRvData.clear();
            mRvData.addAll(mYwpAddressBean.getProvince());
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Expects a top-level object whose "data" array holds one province object per entry; Gson maps
     * each entry into a JsonBean, including its nested sub lists.
     */
    public ArrayList<YwpAddressBean.JsonBean> parseData(String result) {//Gson 解析
        ArrayList<YwpAddressBean.JsonBean> detail = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            Gson gson = new Gson();
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                YwpAddressBean.JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), YwpAddressBean.JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 设置地址数据
     *
     * @param ywpAddressBean
     */
    public void initData(YwpAddressBean ywpAddressBean) {
        // A null argument is ignored, and the current data and selections stay as they are.
        if (ywpAddressBean != null) {
            // Earlier choices are dropped, so sure() rejects confirmation until all three levels
            // are picked again; the province list is then loaded into mRvData directly, so it
            // shows whether or not selecting tab 0 fired the listener.
            mSelectProvice = mSelectCity = mSelectDistrict = null;
            mTabLayout.getTabAt(0).select();
            mYwpAddressBean = ywpAddressBean;
            mRvData.clear();
            mRvData.addAll(mYwpAddressBean.getProvince());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds mRvData for the chosen tab from mYwpAddressBean and scrolls to the row remembered
     * for that level.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The list is cleared first, so a tab opened before its parent level is chosen shows
            // an empty list under the toast.
            mRvData.clear();
            int selectPosition = tab.getPosition();
            switch (selectPosition) {
                case 0:
                    mRvData.addAll(mYwpAddressBean.getProvince());
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectProvicePosition);
                    break;
                case 1:
                    // Keeps only cities whose parent_id equals the chosen province's id; for a
                    // province with id "11", a city with parent_id "11" is listed and one with
                    // "12" is not.
                    if (mSelectProvice != null) {
                        for (YwpAddressBean.JsonBean jsonBean : mYwpAddressBean.getCity()) {
                            if (jsonBean.getParent_id().equals(mSelectProvice.getId())) {
                                mRvData.add(jsonBean);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "请您先选择省份", Toast.LENGTH_SHORT).show();
                    }

                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectCityPosition);
                    break;
                case 2:
                    // Districts are matched by parent_id against the chosen city's id, in the same
                    // way as cities are matched against the province.
                    if (mSelectProvice != null && mSelectCity != null) {
                        for (YwpAddressBean.JsonBean jsonBean : mYwpAddressBean.getDistrict()) {
                            if (jsonBean.getParent_id().equals(mSelectCity.getId())) {
                                mRvData.add(jsonBean);
                            }
                        }

                    } else {
                        Toast.makeText(mContext, "请您先选择省份与城市", Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectDistrictPosition);
                    break;
            }
        }

        // Reselecting the current tab does nothing, so the list is not rebuilt.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSure) {
            sure();
        }
    }

    /**
     * 确定选择地址
     */
    private void sure() {
        // All three levels must be chosen; otherwise a toast is shown and the listener is not
        // called.
        if (mSelectProvice != null && mSelectCity != null && mSelectDistrict != null) {
            if (mOnAddressPickerSureListener != null) {
                // addressDetail joins the short names with a space after each, so "A", "B" and "C"
                // give "A B C " with a trailing space; the three ids follow in province, city,
                // district order.
                mOnAddressPickerSureListener.onSureClick(mSelectProvice.getShort_name() + " " + mSelectCity.getShort_name() + " " + mSelectDistrict.getShort_name() + " ", mSelectProvice.getId(), mSelectCity.getId(), mSelectDistrict.getId());
            }

        } else {
            Toast.makeText(mContext, "地址还没有选完整哦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The address lists are kept, so the picker still works when it is attached again.
    }

    /**
     * Binds each row of mRvData to a title; which level the rows belong to is read from the
     * selected tab at bind time.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address_text, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Captured when the row is bound; every tab change ends in notifyDataSetChanged, so
            // the rows are rebound and this value follows the current tab.
            final int tabSelectPosition = mTabLayout.getSelectedTabPosition();
            holder.mTitle.setText(mRvData.get(position).getShort_name());
            holder.mTitle.setTextColor(defaultUnSelectedColor);
            switch (tabSelectPosition) {
                case 0:
                    // The selection is compared by id, not by object identity; only the row
                    // matching the stored choice for this level gets the selected color.
                    if (mRvData.get(position) != null && mSelectProvice != null && mRvData.get(position).getId().equals(mSelectProvice.getId())) {
                        holder.mTitle.setTextColor(defaultSelectedColor);
                    }
                    break;
                case 1:
                    if (mRvData.get(position) != null && mSelectCity != null && mRvData.get(position).getId().equals(mSelectCity.getId())) {
                        holder.mTitle.setTextColor(defaultSelectedColor);
                    }
                    break;
                case 2:
                    if (mRvData.get(position) != null && mSelectDistrict != null && mRvData.get(position).getId().equals(mSelectDistrict.getId())) {
                        holder.mTitle.setTextColor(defaultSelectedColor);
                    }
                    break;
            }
            holder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (tabSelectPosition) {
                        case 0:
                            // Choosing a province clears the city and district choices and their
                            // remembered positions before switching tabs, so the city tab is
                            // filled for the new province and scrolls to row 0.
                            mSelectProvice = mRvData.get(position);
                            mSelectCity = null;
                            mSelectDistrict = null;
                            mSelectCityPosition = mSelectDistrictPosition = 0;
                            mTabLayout.getTabAt(1).setText(defaultCity);
                            mTabLayout.getTabAt(2).setText(defaultDistrict);
                            mTabLayout.getTabAt(0).setText(mSelectProvice.getShort_name());
                            // Selecting tab 1 runs onTabSelected, which replaces mRvData with this
                            // province's cities; position was captured by this listener, so the
                            // next line still stores the province row.
                            mTabLayout.getTabAt(1).select();
                            mTvSure.setTextColor(defaultSureUnClickColor);
                            mSelectProvicePosition = position;
                            break;
                        case 1:
                            // Choosing a city clears only the district, then moves to the district
                            // tab, which lists the districts of this city.
                            mSelectCity = mRvData.get(position);
                            mSelectDistrict = null;
                            mSelectDistrictPosition = 0;
                            mTabLayout.getTabAt(2).setText(defaultDistrict);
                            mTabLayout.getTabAt(1).setText(mSelectCity.getShort_name());
                            mTabLayout.getTabAt(2).select();
                            mTvSure.setTextColor(defaultSureUnClickColor);
                            mSelectCityPosition = position;
                            break;
                        case 2:
                            mSelectDistrict = mRvData.get(position);
                            mTabLayout.getTabAt(2).setText(mSelectDistrict.getShort_name());
                            // The district tab is the last one and no tab is selected here, so the
                            // list is refreshed directly to move the highlight to this row.
                            notifyDataSetChanged();
                            // Only a district choice turns the sure button to its clickable color;
                            // choices at the two upper levels reset it.
                            mTvSure.setTextColor(defaultSureCanClickColor);
                            mSelectDistrictPosition = position;
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRvData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;

            ViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.itemTvTitle);
            }
        }
    }


    /**
     * Replaces any earlier listener; passing null stops sure() from reporting.
     */
    public void setOnAddressPickerSure(OnAddressPickerSureListener onAddressPickerSure) {
        mOnAddressPickerSureListener = onAddressPickerSure;
    }

    /**
     * 地址选择器确定按钮监听
     */
    public interface OnAddressPickerSureListener {
        void onSureClick(String addressDetail, String provinceId, String cityId, String districtId);
    }

}
