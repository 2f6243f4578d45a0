/*
 * Turns a list of orders into ListView rows, where each order gives getItemCount() rows: its
 * detail rows, then one group row that closes the block. getCount, getItem and getItemViewType all
 * walk the orders in list order and subtract each block's size to map a flat position to an order
 * and a local index. getView then inflates or reuses the holder for that row type and binds it:
 * item rows through initGroupToItem, and group rows through initGroupData, which picks the visible
 * buttons by order status through initGroupView. Button taps go to the AdapterView callback with a
 * tag string, and the copy icon puts the order number on the clipboard.
 */
package com.nortara.sya.business.oldBuss.adapter.common.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.oldBuss.entity.Order;
import com.nortara.sya.business.oldBuss.entity.OrderDetails;
import com.nortara.sya.business.oldBuss.viewInterFace.AdapterView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    /**
     * Backing orders, owned by this adapter: the constructor and setmListData copy into it, while
     * getmListData hands out this same list.
     */
    private List<Order> mListData = new ArrayList<>();
    /**
     * View type ids; ListView uses them to index its recycle bins, so they must stay within
     * 0..getViewTypeCount()-1.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Receives the tapped order with an action tag; when null, button taps do nothing.
     */
    private AdapterView adapterView;

    /**
     * Copies the given orders and stamps their first details before any row is bound; addAll
     * throws on a null list.
     */
    public CategoryAdapter(Activity context, List<Order> list,AdapterView adapterView) {
        this.context = context;
        mListData.addAll(list);
        initOrdernoData();
        mInflater = LayoutInflater.from(context);
        this.adapterView = adapterView;
    }


    /**
     * Copies each order's number and add time onto its first OrderDetails, so the first item row
     * of a block has an order number to show and copy. Orders with a null or empty detail list are
     * skipped. Each call walks the whole list again and rewrites already stamped entries with the
     * same values.
     */
    public void initOrdernoData(){
        if(mListData!=null && mListData.size()>0){
            for(int i=0;i<mListData.size();i++){
                Order item = mListData.get(i);
                List<OrderDetails> detailsList = item.getDetailList();
                if(detailsList!=null&& detailsList.size()>0){
                    OrderDetails orderDetails = detailsList.get(0);
                    orderDetails.setOrderno(item.getOrderno());
                    orderDetails.setOrdertime(item.getAddtime());
                }
            }
        }
    }

    /**
     * Returns the live backing list; changes made through it alter the row counts without
     * notifying the ListView.
     */
    public List<Order> getmListData() {
        return mListData;
    }

    /**
     * Appends to the current data and runs initOrdernoData so the first details of appended
     * orders are stamped. The list is not notified.
     */
    public void setmListData(List<Order> list) {
        mListData.addAll(list);
        initOrdernoData();
    }

    @Override
    public int getCount() {
        // The row total is the sum of every order's block size; for example, orders with 3 and 2
        // rows give 5.
        int sum = 0;
        if (mListData != null) {
            for (Order l : mListData) {
                sum += l.getItemCount();
            }
        }
        return sum;
    }

    @Override
    public Object getItem(int i) {
        // Walks the blocks, subtracting each block's size until the position falls inside one,
        // then asks that order for the local index. With blocks of 3 and 2, position 4 skips the
        // first block (4-3=1) and returns the second order's item 1. getView casts the result to
        // Order for group rows and to OrderDetails for item rows, so Order.getItem must return
        // those types. Positions past the last block return null.
        if (mListData != null && (i >= 0) && (i <= getCount()))
            for (Order l : mListData) {
                int itemCount = l.getItemCount();
                if (i - itemCount < 0) {
                    return l.getItem(i);
                } else {
                    i -= itemCount;
                }
            }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever rows are added or removed before
        // it.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, one per type constant, so the ListView only hands back a convertView that
        // was built for the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is an item row when its offset into a block is below itemCount-1; the block's
        // last row is the group row. With blocks of 3 and 2, positions 0 and 1 are items, 2 is a
        // group, 3 is an item and 4 is a group. Once a block is passed, later offsets go negative,
        // so a last row fails every check and ends at TYPE_CATEGORY_ITEM.
        if (mListData != null && (position >= 0) && (position <= getCount())) {
            int sum = 0;
            for (Order l : mListData) {
                int itemCount = l.getItemCount();
                if ((position - sum >= 0) && (position - sum < itemCount - 1)) {
                    return TYPE_ITEM;
                } else {
                    sum += itemCount;
                }
            }
            return TYPE_CATEGORY_ITEM;
        }
        // Negative positions, and positions the bound check above rejects, count as item rows.
        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The view type picks both the layout and the holder class, so the tag casts below hold
        // only while getItemViewType and getViewTypeCount agree.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                ViewHolderGroup holder = null;
                if (convertView == null) {
                    holder = new ViewHolderGroup();
                    // Inflated with a null parent, so the ListView's layout params are not applied
                    // to the root at inflation.
                    convertView = mInflater.inflate(R.layout.old_business_circle_all_order_group_item, null);
                    holder.rl_func_layout=convertView.findViewById(R.id.rl_func_layout);
                    holder.business_circle_all_order_total_money=convertView.findViewById(R.id.business_circle_all_order_total_money);
                    holder.orderTime=convertView.findViewById(R.id.orderTime);
                    holder.business_circle_all_candy_summation=convertView.findViewById(R.id.business_circle_all_candy_summation);
                    holder.business_circle_all_order_confirm=convertView.findViewById(R.id.business_circle_all_order_confirm);
                    holder.fl_business_circle_view_logistics=convertView.findViewById(R.id.fl_business_circle_view_logistics);
                    holder.fl_business_circle_pay_order=convertView.findViewById(R.id.fl_business_circle_pay_order);
                    holder.fl_business_circle_cancel_order=convertView.findViewById(R.id.fl_business_circle_cancel_order);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderGroup) convertView.getTag();
                }

                // If getItem cannot map the position, the recycled view keeps its old content.
                final Order item = (Order) getItem(position);
                if(item!=null) {
                   initGroupData(holder,item);
                }
                break;
            case TYPE_ITEM:
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.old_business_circle_all_order_item, null);
                    viewHolder.orderNo=convertView.findViewById(R.id.orderNo);
                    viewHolder.business_circle_copy=convertView.findViewById(R.id.business_circle_copy);
                    viewHolder.businessCircleAllOrderType=convertView.findViewById(R.id.business_circle_all_order_type);
                    viewHolder.business_circle_all_order_item_buttom=convertView.findViewById(R.id.business_circle_all_order_item_buttom);
                    viewHolder.businessCircleAllOrderLogo=convertView.findViewById(R.id.business_circle_all_order_logo);
                    viewHolder.businessCircleAllOrderTitle=convertView.findViewById(R.id.business_circle_all_order_title);
                    viewHolder.business_circle_all_specName=convertView.findViewById(R.id.business_circle_all_specName);
                    viewHolder.businessCircleAllOrderMoney=convertView.findViewById(R.id.business_circle_all_order_money);
                    viewHolder.businessCircleAllOrderNumber=convertView.findViewById(R.id.business_circle_all_order_number);
                    viewHolder.businessCircleAllOrderCandy=convertView.findViewById(R.id.business_circle_all_order_candy);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final OrderDetails item2 = (OrderDetails) getItem(position);
                if(item2!=null) {
                    initGroupToItem(viewHolder,item2);
                }
                break;
        }
        return convertView;
    }

    /**
     * Writes plain text to the system clipboard service obtained from the given context.
     */
    public void CopyToClipboard(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Group rows cannot be selected or clicked as list items; the buttons inside them still
        // take taps.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    /**
     * Cached child views for an item row, built once per inflated view and kept in its tag.
     */
    private class ViewHolder {
        TextView orderNo;
        ImageView business_circle_copy;
        TextView businessCircleAllOrderType;
        TextView business_circle_all_order_item_buttom;
        CustomRoundAngleImageView businessCircleAllOrderLogo;
        TextView businessCircleAllOrderTitle;
        TextView business_circle_all_specName;
        TextView businessCircleAllOrderMoney;
        TextView businessCircleAllOrderNumber;
        TextView businessCircleAllOrderCandy;
    }

    /**
     * Cached child views for the group row that closes each order's block.
     */
    private class ViewHolderGroup {
        RelativeLayout rl_func_layout;
        TextView business_circle_all_order_total_money;
        TextView orderTime;
        TextView business_circle_all_candy_summation;
        RTextView business_circle_all_order_confirm;
        RTextView fl_business_circle_view_logistics;
        RTextView fl_business_circle_pay_order;
        RTextView fl_business_circle_cancel_order;
    }

    /**
     * Maps order status to the action area: 1 (awaiting payment) shows cancel and pay, 3 (shipped)
     * shows confirm receipt, and 2, 4 and 5 hide the area; the total and coin sum are always
     * shown. Any other status has no branch, so a recycled view keeps whatever the previous
     * binding set, including its listeners.
     */
    private void initGroupData(ViewHolderGroup holder,final Order item){
        int status = item.getStatus();
        switch (status){
            case 1:  //待支付
                //取消  支付显示
                holder.rl_func_layout.setVisibility(View.VISIBLE);
                initGroupView(holder, item,true,true,true, true,false,false);
                break;
            case 2:  //已支付
                holder.rl_func_layout.setVisibility(View.GONE);
                initGroupView(holder, item,true,true, false, false,false,false);
                break;
            case 3:   //已经发货
                //显示确认收货
                holder.rl_func_layout.setVisibility(View.VISIBLE);
                initGroupView(holder, item,true,true, false, false,false,true);
                break;
            case 4:   //已取消
                //隐藏
                holder.rl_func_layout.setVisibility(View.GONE);
                initGroupView(holder, item,true,true,false, false,false,false);
                break;
            case 5:   //已确定收货
                holder.rl_func_layout.setVisibility(View.GONE);
                initGroupView(holder, item,true,true,false, false,false,false);
                break;
        }
    }

    /**
     *总金额
     * 确认收货
     * 取消订单
     * 支付订单
     * 查看物流
     * @param holder
     * @param item
     */
    private void initGroupView( ViewHolderGroup holder, final Order item,
                                boolean isOrderTotalMoneyStatus,
                                boolean isSummationCandyStatus,
                                boolean isCancerOrderStatus,
                                boolean isPayOrderStatus,
                                boolean isViewingLogisticsStatus,
                                boolean isReceiptOrderStatus){

        // The total label is built from a string resource and the order price; the text is set
        // even when the view is then hidden.
        String orderTotalMoney = ResourceUtil.getStringResStringByReplace(context,R.string.pay_money_total,item.getPrice()+"");
        holder.business_circle_all_order_total_money.setText(orderTotalMoney);
        if(isOrderTotalMoneyStatus) {
            holder.business_circle_all_order_total_money.setVisibility(View.VISIBLE);
        }else{
            holder.business_circle_all_order_total_money.setVisibility(View.GONE);
        }

        // The time text is set in both branches; only the visibility depends on whether the string
        // form of the add time is empty.
        if(StringTools.isEmpty(item.getAddtime()+"")){
            holder.orderTime.setText(DateUtil.millisToAllTime(item.getAddtime()));
            holder.orderTime.setVisibility(View.GONE);
        }else{
            holder.orderTime.setText(DateUtil.millisToAllTime(item.getAddtime()));
            holder.orderTime.setVisibility(View.VISIBLE);
        }
        String candySummation = ResourceUtil.getStringResStringByReplace(context,R.string.pay_money_summation1,item.getCointotal()+"");
        holder.business_circle_all_candy_summation.setText(candySummation);
        if(isSummationCandyStatus) {
            holder.business_circle_all_candy_summation.setVisibility(View.VISIBLE);
        }else{
            holder.business_circle_all_candy_summation.setVisibility(View.GONE);
        }




        // Listeners are reassigned on every bind, so a recycled row reports its current order and
        // not the one it first showed.
        holder.fl_business_circle_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(item,"cancel");
                }
            }
        });
        if(isCancerOrderStatus) {
            holder.fl_business_circle_cancel_order.setVisibility(View.VISIBLE);
        }else{
            holder.fl_business_circle_cancel_order.setVisibility(View.GONE);
        }

        // Pay and view-logistics both send an empty tag, so the callback cannot tell them apart by
        // tag alone.
        holder.fl_business_circle_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(item,"");
                }
            }
        });
        if(isPayOrderStatus) {
            holder.fl_business_circle_pay_order.setVisibility(View.VISIBLE);
        }else{
            holder.fl_business_circle_pay_order.setVisibility(View.GONE);
        }


        holder.fl_business_circle_view_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(item,"");
                }
            }
        });
        if(isViewingLogisticsStatus) {
            holder.fl_business_circle_view_logistics.setVisibility(View.VISIBLE);
        }else{
            holder.fl_business_circle_view_logistics.setVisibility(View.GONE);
        }

        holder.business_circle_all_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(item,"confirm");
                }
            }
        });
        if(isReceiptOrderStatus) {
            holder.business_circle_all_order_confirm.setVisibility(View.VISIBLE);
        }else{
            holder.business_circle_all_order_confirm.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one detail row. The order number shows only when it is non-empty, which
     * initOrdernoData arranges for the first detail of each order.
     */
    private void initGroupToItem(ViewHolder holder,final OrderDetails item){
        if(StringTools.isEmpty(item.getOrderno())){
            holder.orderNo.setText(item.getOrderno()+"");
            holder.orderNo.setVisibility(View.GONE);
        }else{
            holder.orderNo.setText(item.getOrderno()+"");
            holder.orderNo.setVisibility(View.VISIBLE);
        }
        holder.business_circle_all_specName.setText(item.getSpecName());
        // Loads the logo with center-crop scaling into the rounded image view.
        GlideImgManager.loadImage(context,item.getLogo(),"centerCrop",holder.businessCircleAllOrderLogo);
        holder.businessCircleAllOrderTitle.setText(item.getGoodsname());
        String shoppingMoney = ResourceUtil.getStringResStringByReplace(context,R.string.shopping_money_num,item.getPrice()+"");
        holder.businessCircleAllOrderMoney.setText(shoppingMoney);
        // Quantity is shown with a prefix; for example, a qty of 2 shows as "x 2".
        holder.businessCircleAllOrderNumber.setText("x "+item.getQty());
        String candySummation = ResourceUtil.getStringResStringByReplace(context,R.string.pay_candy_num,item.getCointotal()+"");
        holder.businessCircleAllOrderCandy.setText(candySummation);
        holder.business_circle_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies this detail's order number, then shows a short toast saying the order
                // number was copied.
                CopyToClipboard(context,item.getOrderno());
                com.nortara.sya.utils.ViewHolder.showToast(context, "复制订单号" + item.getOrderno() + "成功", Toast.LENGTH_SHORT);
            }
        });
        // The status label comes from a string resource looked up by name; statuses outside 1 to 5
        // keep the recycled row's previous label.
        int status = item.getStatus();
        switch (status){
            case 1:
                holder.businessCircleAllOrderType.setText(ResourceUtil.getStringResIDByName(context,"unpaid"));
                break;
            case 2:
                holder.businessCircleAllOrderType.setText(ResourceUtil.getStringResIDByName(context,"paid"));
                break;
            case 3:
                holder.businessCircleAllOrderType.setText(ResourceUtil.getStringResIDByName(context,"shipped"));
                break;
            case 4:
                holder.businessCircleAllOrderType.setText(ResourceUtil.getStringResIDByName(context,"cancelled"));
                break;
            case 5:
                holder.businessCircleAllOrderType.setText(ResourceUtil.getStringResIDByName(context,"received_goods"));
                break;
        }

    }
}
