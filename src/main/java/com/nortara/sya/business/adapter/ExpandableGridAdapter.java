/*
 * Shows a list of groups, each one IndustryChoiceEntity, where each group expands to a single row
 * holding a grid of that entity's child options. getGroupView draws the group title and colours a
 * marker by expanded state. getChildView builds the grid on a GridTextAdapter over the entity's
 * child list and registers this adapter as the grid's click listener. A click in any grid goes to
 * onItemClick, which makes the clicked option the only chosen one in that group, reports it to the
 * optional callback and redraws that grid. The entity objects are shared with the caller and
 * changed in place: their child lists and choice flags.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.MyGridView;
import com.nortara.sya.business.entity.IndustryChoiceChild;
import com.nortara.sya.business.entity.IndustryChoiceEntity;
import com.nortara.sya.business.enums.AfterSalesType;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGridAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Raw list of the group entities. The constructor copies the caller's elements into it, so
     * adding or removing groups on the caller's list later does not change what this adapter
     * shows.
     */
    private List industryChoiceEntityList = new ArrayList();
    private com.nortara.sya.business.viewinterface.AdapterView adapterView;
    private MyGridView gridview;
    GridTextAdapter gridTextAdapter;

    public ExpandableGridAdapter(Context context, List<IndustryChoiceEntity> industryChoiceEntityList,
            com.nortara.sya.business.viewinterface.AdapterView adapterView) {
        this.context = context;
        // The passed list must not be null, since addAll would throw on it.
        this.industryChoiceEntityList.addAll(industryChoiceEntityList);
        this.adapterView = adapterView;
    }

    /**
     * Returns the internal list itself, so the caller sees the choice flags that clicks have set
     * on its entities.
     */
    public List<IndustryChoiceEntity> getIndustryChoiceEntityList() {
        return industryChoiceEntityList;
    }

    @Override
    public int getGroupCount() {
        return industryChoiceEntityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the whole grid of options, so the list only ever asks for
        // child position 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return industryChoiceEntityList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        IndustryChoiceEntity industryChoiceEntity = (IndustryChoiceEntity) industryChoiceEntityList.get(groupPosition);
        // A null child list is replaced on the entity itself with an empty one. The result is the
        // option at childPosition, or a new blank IndustryChoiceChild when the list is too short;
        // an empty list at position 0 gives the blank object rather than an exception.
        if (industryChoiceEntity.getIndustryChoiceChild() == null) {
            industryChoiceEntity.setIndustryChoiceChild(new ArrayList<IndustryChoiceChild>());
        }
        List<IndustryChoiceChild> child_text_array = industryChoiceEntity.getIndustryChoiceChild();
        if (child_text_array.size() > childPosition) {
            return child_text_array.get(childPosition);
        }
        return new IndustryChoiceChild();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call and convertView is not reused. choice_title
        // shows new_yellow while the group is expanded and white while it is collapsed.
        LinearLayout item_linear = (LinearLayout) LinearLayout.inflate(context, R.layout.item_gridview_group_layout, null);
        TextView group_title = (TextView) item_linear.findViewById(R.id.group_title);
        TextView choice_title = (TextView) item_linear.findViewById(R.id.choice_title);
        if (isExpanded) {
            choice_title.setBackgroundColor(ResourceUtil.getColorById(context, R.color.new_yellow));
        } else {
            choice_title.setBackgroundColor(ResourceUtil.getColorById(context, R.color.white));
        }
        group_title.setText(((IndustryChoiceEntity) industryChoiceEntityList.get(groupPosition)).getContent());
        return item_linear;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RelativeLayout item_gridview_parent_layout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_grid_child_layout, null);
        gridview = (MyGridView) item_gridview_parent_layout.findViewById(R.id.gridview);

        IndustryChoiceEntity industryChoiceEntity = (IndustryChoiceEntity) industryChoiceEntityList.get(groupPosition);
        // Same null guard as getChild, so GridTextAdapter always gets a list it can size and
        // index.
        if (industryChoiceEntity.getIndustryChoiceChild() == null) {
            industryChoiceEntity.setIndustryChoiceChild(new ArrayList<IndustryChoiceChild>());
        }
        List<IndustryChoiceChild> child_text_array = industryChoiceEntity.getIndustryChoiceChild();
        // Every child row that gets built replaces this field; onItemClick uses the clicked grid's own adapter.
        gridTextAdapter = new GridTextAdapter(context, child_text_array);
        gridview.setAdapter(gridTextAdapter);
        // Every grid shares this adapter as its click listener, and onItemClick tells them apart
        // by the AdapterView it receives.
        gridview.setOnItemClickListener(this);

        return item_gridview_parent_layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adsbeItem, View view, final int position, long l) {
        GridTextAdapter gridTextAdapter = (GridTextAdapter) adsbeItem.getAdapter();
        IndustryChoiceChild industryChoiceChild = (IndustryChoiceChild) gridTextAdapter.getItem(position);
        List<IndustryChoiceChild> industryChoiceChildList = gridTextAdapter.getChild_text_array();
        // Selection is single-choice within one group: each entry whose id equals the clicked
        // entry's id is set chosen and every other entry is cleared. For example, with ids 3, 5
        // and 7 and a click on position 1, only id 5 stays chosen; entries sharing an id would all
        // be marked. Other groups' lists are not touched.
        for (int index = 0; index < industryChoiceChildList.size(); index++) {
            if (industryChoiceChildList.get(index).getId() == industryChoiceChild.getId()) {//选中
                industryChoiceChildList.get(index).setChoce(true);
            } else {
                industryChoiceChildList.get(index).setChoce(false);
            }
        }
        if (adapterView != null) {
            // The callback receives the clicked option together with AfterSalesType.MY_STORE's
            // value, and is skipped when none was supplied.
            adapterView.onAdapterOnClickSuccess(industryChoiceChild, AfterSalesType.MY_STORE.getValue());
        }
        // Redrawing makes GridTextAdapter.getView recolour every chip from the new flags.
        gridTextAdapter.notifyDataSetChanged();
    }
}
