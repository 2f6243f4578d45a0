/*
 * Builds a ListView of option groups, each row being a map whose "name" is the heading and whose
 * grid holds that group's choices. Choices are fixed by row position: three portion sizes at 0,
 * three spice levels at 1 and two delivery methods at 2. Any other row gets an empty grid. Tapping
 * a choice writes its name into the row's map under "content" and highlights it through
 * BabyDeatilsAddShoppItemAdapter. getList hands back the same maps, so a caller reads the picks
 * from there.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.MyGridView;
import com.nortara.sya.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*宝贝详情购买按钮
 */
public class BabyDeatilsAddShoppAdapter extends BaseAdapter{
    Context context;
    List<Map<String,Object>> list;

    public BabyDeatilsAddShoppAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; unlike sibling adapters there is no guard here.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Items and ids are not exposed; callers reach the data through getList instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int positionAll, View view, ViewGroup viewGroup) {
        if(view==null){
            view = View.inflate(context, R.layout.baby_details_add_shopping_item,null);
        }
        ((TextView)ViewHolder.get(view,R.id.baby_details_add_shopping_item_name)).setText(""+list.get(positionAll).get("name"));
        MyGridView myGridView=(MyGridView) ViewHolder.get(view,R.id.baby_details_add_shopping_item_gridview);
        // A colour of 0 is fully transparent, which removes the grid's default press highlight so
        // only the item adapter's selection shows.
        myGridView.setSelector(new ColorDrawable(0));
        // The options and their adapter are rebuilt on every getView call. A rebuilt grid
        // therefore starts with no highlighted choice, while "content" stays stored in the row
        // map.
        final List<Map<String,Object>> options=new ArrayList<>();
        if(positionAll==0){
            Map<String,Object> map1=new HashMap<>();
            map1.put("name","小份");
            options.add(map1);
            Map<String,Object> map2=new HashMap<>();
            map2.put("name","中份");
            options.add(map2);
            Map<String,Object> map3=new HashMap<>();
            map3.put("name","大份");
            options.add(map3);
        }else if(positionAll==1){
            Map<String,Object> map1=new HashMap<>();
            map1.put("name","微辣");
            options.add(map1);
            Map<String,Object> map2=new HashMap<>();
            map2.put("name","中辣");
            options.add(map2);
            Map<String,Object> map3=new HashMap<>();
            map3.put("name","超辣");
            options.add(map3);
        }else if(positionAll==2){
            Map<String,Object> map1=new HashMap<>();
            map1.put("name","快递");
            options.add(map1);
            Map<String,Object> map2=new HashMap<>();
            map2.put("name","到店自提");
            options.add(map2);
        }
        final BabyDeatilsAddShoppItemAdapter addShoppItemAdapter=new BabyDeatilsAddShoppItemAdapter(context,options);
        myGridView.setAdapter(addShoppItemAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // positionAll picks the outer row whose map is changed. position indexes this
                // row's options, so choosing "中辣" in row 1 stores "中辣" as row 1's "content".
                list.get(positionAll).put("content",""+options.get(position).get("name"));
                addShoppItemAdapter.setSelect(position);
                addShoppItemAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }
    /**
     * Returns the caller's own list instance, including the "content" values written by taps.
     */
    public List<Map<String,Object>> getList(){
        return list;
    }
}
