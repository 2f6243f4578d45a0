/*
 * Flattens a list of Order groups into one list in which each order takes getItemCount rows: each
 * row but the last is a product row bound from an OrderProductEntity, and the last is a function
 * bar bound from the Order. getCount, getItem and getItemViewType walk the groups in order,
 * summing counts to map a flat position to a group and offset. getView picks one of two layouts
 * and holders by type. initGroupData and initGroupView then show the buttons allowed for the
 * order's function status, while initGroupToItem fills the status text and the shop and product
 * fields. Clicks go to the AdapterView callback with the order and an OrderFunc value.
 */
package com.nortara.sya.business.adapter.common.base;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.enums.OrderFunc;
import com.nortara.sya.business.enums.OrderFuncTypeStatus;
import com.nortara.sya.business.enums.OrderReturnedGoodsStatus;
import com.nortara.sya.business.enums.OrderStatus;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    /**
     * View type values must lie in 0 to getViewTypeCount() - 1, so the function bar uses 0 and
     * product rows use 1.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY_ITEM = 0;

    private LayoutInflater mInflater;
    /**
     * Receives each click with an Order and an OrderFunc code; every listener skips the call when
     * this is null.
     */
    private AdapterView adapterView;
    private Activity context;

    /**
     * Returns the adapter's own list, so edits to it change what the adapter shows.
     */
    public List<Order> getmListData() {
        return mListData;
    }



    private List<Order> mListData = new ArrayList<Order>();

    public CategoryAdapter(Activity context, List<Order> mListData, final AdapterView adapterView) {
        this.context = context;
        // The caller's orders are copied, so the caller's later changes to its list don't reach
        // the adapter.
        this.mListData.addAll(mListData);
        mInflater = LayoutInflater.from(context);
        this.adapterView = adapterView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because function-bar rows are disabled, which makes ListView consult isEnabled for
        // each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Function-bar rows don't respond as list items; only their buttons take clicks.
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    @Override
    public int getCount() {
        // Sum of each order's row count, e.g. orders with 3 and 2 rows give 5.
        int count = 0;
        if (mListData != null) {
            for (Order group : mListData) {
                count += group.getItemCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getCount()) {
            return null;
        }

        // counter holds the first flat position of the current group; with counts 3 and 2,
        // position 4 skips the first group (4 - 0 is not < 3), then 4 - 3 = 1 gives row 1 of the
        // second order.
        int counter = 0;
        for (Order group : mListData) {
            int groupCount = group.getItemCount();
            if (position - counter < groupCount) {
                return group.getItem(position - counter);
            }
            counter += groupCount;
        }

        // Reached when the position lies past the last group.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position is the id, so ids shift when orders are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Missing data or a negative or too-large position defaults to a product row.
        if (mListData == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }

        // 每组最后一项为分组功能栏，其余为商品项
        int counter = 0;
        // With counts 3 and 2, positions 0, 1 and 3 fall inside a group's first count - 1 rows and
        // are product rows; positions 2 and 4 match no group and fall through to the function-bar
        // type.
        for (Order group : mListData) {
            int groupCount = group.getItemCount();
            if (position - counter >= 0 && position - counter < groupCount - 1) {
                return TYPE_ITEM;
            }
            counter += groupCount;
        }

        return TYPE_CATEGORY_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because ListView recycles views per type, a non-null convertView here was inflated for
        // this same layout, so the tag cast below matches the holder class.
        int type = getItemViewType(position);
        final ViewHolder holder;
        final ViewHolderGroup holderGroup;
        switch (type) {
            case TYPE_CATEGORY_ITEM:

                if (convertView == null) {
                    holderGroup = new ViewHolderGroup();
                    // Inflated without a parent, so the list does not supply layout params for the
                    // layout's root.
                    convertView = mInflater.inflate(R.layout.business_circle_all_order_group_func_item, null);
                    holderGroup.fl_ll_function = (LinearLayout) convertView.findViewById(R.id.fl_ll_function);
                    holderGroup.fl_business_circle_cancel_order_pay = (RTextView) convertView.findViewById(R.id.fl_business_circle_cancel_order_pay);
                    holderGroup.fl_business_circle_pay_order = (RTextView) convertView.findViewById(R.id.fl_business_circle_pay_order);
                    holderGroup.fl_business_cancel_order = (RTextView) convertView.findViewById(R.id.fl_business_cancel_order);
                    holderGroup.fl_business_post_sale = (RTextView) convertView.findViewById(R.id.fl_business_post_sale);
                    holderGroup.fl_business_circle_view_logistics = (RTextView) convertView.findViewById(R.id.fl_business_circle_view_logistics);
                    holderGroup.fl_business_circle_all_order_confirm = (RTextView) convertView.findViewById(R.id.fl_business_circle_all_order_confirm);
                    holderGroup.fl_ll_activity_tip = (LinearLayout) convertView.findViewById(R.id.fl_ll_activity_tip);
                    holderGroup.fl_activity_tip = (TextView) convertView.findViewById(R.id.fl_activity_tip);
                    holderGroup.business_all_order_money = (TextView) convertView.findViewById(R.id.business_all_order_money);
                    convertView.setTag(holderGroup);
                } else {
                    holderGroup = (ViewHolderGroup) convertView.getTag();
                }

                    // The cast assumes the group's item at the last offset is the Order itself.
                    final Order order = (Order) getItem(position);
                if (order != null) {

                    initGroupData(holderGroup, order);
                }
                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.business_circle_all_order_item, null);
                    holder.store_iv = (CustomRoundAngleImageView) convertView.findViewById(R.id.store_iv);
                    holder.store_name_iv = (TextView) convertView.findViewById(R.id.store_name_iv);
                    holder.business_order_logo = (CustomRoundAngleImageView) convertView.findViewById(R.id.business_order_logo);
                    holder.business_order_title = (TextView) convertView.findViewById(R.id.business_order_title);
                    holder.business_order_describe = (TextView) convertView.findViewById(R.id.business_order_describe);
                    holder.business_order_money = (TextView) convertView.findViewById(R.id.business_order_money);
                    holder.business_order_number = (TextView) convertView.findViewById(R.id.business_order_number);
                    holder.business_circle_all_order_status = (TextView) convertView.findViewById(R.id.business_circle_all_order_status);
                    holder.ll_item_order_title = (RelativeLayout) convertView.findViewById(R.id.ll_item_order_title);
                    holder.ll_item_order = (LinearLayout) convertView.findViewById(R.id.ll_item_order);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (getItem(position) != null) {
                    // Product rows are cast to OrderProductEntity; getItem is walked again for
                    // this lookup.
                    final OrderProductEntity orderDetails = (OrderProductEntity) getItem(position);

                    if (orderDetails != null) {
                        // isShow toggles the shop header block at the top of the row; GONE also
                        // removes its space.
                        if (orderDetails.isShow()) {
                            holder.ll_item_order_title.setVisibility(View.VISIBLE);
                        } else {
                            holder.ll_item_order_title.setVisibility(View.GONE);
                        }

                        // The listener is replaced on every bind so a recycled row reports its
                        // current product's order; getPos indexes mListData.
                        holder.ll_item_order.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (adapterView!=null){
                                    adapterView.onAdapterOnClickSuccess(mListData.get(orderDetails.getPos()), OrderFunc.VIEW_DETAILS.getValue());
                                }
                            }
                        });

                        initGroupToItem(holder, orderDetails);
                    }

                }


                break;
        }
        return convertView;
    }

    //一键复制功能
    public void CopyToClipboard(Context context, String order_code) {
        // The clipboard is reached through the context argument, not the adapter's activity; the
        // new text replaces what was copied before.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(order_code); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
    }

    /**
     * Product-row views, looked up once at inflation and stored as the row's tag.
     */
    private class ViewHolder {
        CustomRoundAngleImageView store_iv;
        TextView store_name_iv;
        CustomRoundAngleImageView business_order_logo;
        TextView business_order_title;
        TextView business_order_describe;
        TextView business_order_money;
        TextView business_order_number;
        TextView business_circle_all_order_status;
        RelativeLayout ll_item_order_title;
        LinearLayout ll_item_order;
    }

    /**
     * Function-bar views: six action buttons, the activity tip and the amount text, stored as the
     * row's tag.
     */
    private class ViewHolderGroup {
        LinearLayout fl_ll_function;
        RTextView fl_business_cancel_order;
        RTextView fl_business_post_sale;
        RTextView fl_business_circle_view_logistics;
        RTextView fl_business_circle_all_order_confirm;
        RTextView fl_business_circle_cancel_order_pay;
        RTextView fl_business_circle_pay_order;

        LinearLayout fl_ll_activity_tip;
        TextView fl_activity_tip;
        TextView business_all_order_money;
    }
    private void initGroupData(final ViewHolderGroup holder,final Order order) {
        // The numeric function status is mapped to an OrderFuncTypeStatus, which drives which
        // buttons show.
        int funcStatus = (int) order.getOrderFuncStatus();
        OrderFuncTypeStatus orderStatus = OrderFuncTypeStatus.getOrderFuncTypeStatus(funcStatus);
        // Reset on every bind because rows are recycled; the cases below hide the bar or show the
        // tip when needed.
        holder.fl_ll_function.setVisibility(View.VISIBLE);
        holder.fl_ll_activity_tip.setVisibility(View.GONE);
        switch (orderStatus) {
            case TYPE_SHIPPED:  //已发货待收货
                // Flags follow initGroupView's order: cancel pay, pay, cancel order, post sale,
                // logistics, confirm; shipped orders get post sale, logistics and confirm.
                initGroupView(holder,order, false, false, false, true, true, true);
                break;
            case TYPE_IRECEIVED_GOODS: //已收货
                // Received orders hide the whole button bar.
                holder.fl_ll_function.setVisibility(View.GONE);
                initGroupView(holder,order, false, false, false,false, false, false);
                break;
            case TYPE_UNPAID:  //待支付
                // Unpaid orders offer cancel payment and pay.
                initGroupView(holder,order, true, true, false,false, false, false);
                break;
            case TYPE_PAID:    //已支付
                // Paid orders offer only cancel order.
                initGroupView(holder,order,false, false, true, false, false, false);
                break;

            case TYPE_CANCELLD_COM: //已取消/已完成
                // The post-sale button switches to the refund label only when the refund status
                // equals RETURNED_GOODS.
                if (order.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS.getValue()) {
                    holder.fl_business_post_sale.setText(ResourceUtil.getStringByid(context, R.string.post_sale_refund));
                }

                // A non-empty shop activity name shows the tip, with the name inserted into a
                // string resource.
                if (!StringTools.isEmpty(order.getShopActivityName())) {
                    holder.fl_ll_activity_tip.setVisibility(View.VISIBLE);
                    String activityName = ResourceUtil.getStringResStringByReplace(context, R.string.business_activity_tip, order.getShopActivityName());
                    holder.fl_activity_tip.setText(activityName);
                }
                // Post sale is shown only while the settlement status is 0.
                initGroupView(holder,order,false, false, false,order.getSettlementStatus() == 0, false, false);
                break;
            default:
                break;

        }
    }

    /**
     * Each button gets a new listener bound to this order on every bind, so a recycled bar reports
     * the order it now shows; each flag then sets its button VISIBLE or GONE.
     */
    private void initGroupView(final ViewHolderGroup holder,final Order order,final boolean isCancelPay,final boolean isPayOrder,final boolean isCancelOrder,final boolean isPostSale,final boolean isLook,final boolean isConfirm){
        holder.fl_business_circle_cancel_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView!=null){
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.CANCLE_PAY_FUNC.getValue());
                }
            }
        });

        if (isCancelPay){
            holder.fl_business_circle_cancel_order_pay.setVisibility(View.VISIBLE);
        }else {
            holder.fl_business_circle_cancel_order_pay.setVisibility(View.GONE);
        }

        holder.fl_business_circle_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView!=null){
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.PAY_FUNC.getValue());
                }
            }
        });
        if (isPayOrder){
            holder.fl_business_circle_pay_order.setVisibility(View.VISIBLE);
        }else {
            holder.fl_business_circle_pay_order.setVisibility(View.GONE);
        }



        holder.fl_business_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView!=null){
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.CANCLE_ORDER.getValue());
                }
            }
        });

        if (isCancelOrder){
            holder.fl_business_cancel_order.setVisibility(View.VISIBLE);
        }else {
            holder.fl_business_cancel_order.setVisibility(View.GONE);
        }

        holder.fl_business_post_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView!=null){
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.POST_SALE.getValue());
                }
            }
        });

        if (isPostSale){
            holder.fl_business_post_sale.setVisibility(View.VISIBLE);
        }else {
            holder.fl_business_post_sale.setVisibility(View.GONE);
        }


        holder.fl_business_circle_view_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView!=null){
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.VIEW_LOGISTICE.getValue());
                }
            }
        });
        if (isLook){
            holder.fl_business_circle_view_logistics.setVisibility(View.VISIBLE);
        }else {
            holder.fl_business_circle_view_logistics.setVisibility(View.GONE);
        }


        holder.fl_business_circle_all_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView!=null){
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.COMFIRM.getValue());
                }
            }
        });
        if (isConfirm){
            holder.fl_business_circle_all_order_confirm.setVisibility(View.VISIBLE);
        }else {
            holder.fl_business_circle_all_order_confirm.setVisibility(View.GONE);
        }
    }

    private void initGroupToItem(ViewHolder holder,OrderProductEntity orderProduct) {
        // getPos is the index of the owning order in mListData; that order supplies the status and
        // shop fields.
        Order order=mListData.get(orderProduct.getPos());
        int status = (int)order.getStatus();
        // Status text comes from the order's status: PAID and TOBESHIPPED share the stocking text,
        // and CANCELLD_COM defers to the refund status.
        OrderStatus orderStatus = OrderStatus.getOrderStatus(status);
        switch (orderStatus) {
            case RECEIVED_GOODS:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_confirmation));
                break;
            case UNPAID:  //待支付
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_buyer_payment));
                break;
            case CANCLE:    //已取消
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.cancle_order_text));
                break;
            case PAID:  //备货中  支付完成
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_merchant_stocking));
                break;
            case TOBESHIPPED:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_merchant_stocking));
                break;

            case SHIPPED:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_merchant_shipping));
                break;
            case CANCELLD_COM:  //已取消/已完成
                showCancelldCom(holder,(int)order.getRefundStauts());
                break;
            default:
                break;

        }
        // Shop logo and name come from the order, image, name and spec from the product.
        GlideImgManager.loadImage(context, order.getShopLogo(), holder.store_iv);
        holder.store_name_iv.setText(order.getShopName());  //商户名称
        GlideImgManager.loadImage(context, orderProduct.getImage(), holder.business_order_logo);
        holder.business_order_title.setText(orderProduct.getName());  //商品名称
        holder.business_order_describe.setText(orderProduct.getSpecName());  //商品规格

        // Quantity with an x prefix, e.g. 2 shows as x2.
        holder.business_order_number.setText("x" + orderProduct.getQty());

        // The shown price is built from both the money price and the coin value.
        SpannableString showPrice = PublicShowUIUtil.getPayCoinOrMoneyPrice(context, orderProduct.getPrice(), orderProduct.getCoin());
        holder.business_order_money.setText(showPrice);

    }

    /**
     * Maps each refund status to one string; TRETURNED_GOODS_WAITING_FOR_BUSUNESS reuses the text
     * shown for the RECEIVED_GOODS order status.
     */
    private void showCancelldCom(ViewHolder holder,int refundStatus) {   // 退货后的售后状态
        OrderReturnedGoodsStatus orderStatus = OrderReturnedGoodsStatus.getOrderReturnedGoodsStatus(refundStatus);
        switch (orderStatus) {
            case RETURNED_GOODS_FAIL:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.businessmen_refuse_refunds));
                break;

            case RETURNED_GOODS_MIDDLE:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.businessmen_agree_to_refund));

                break;
            case RETURNED_GOODS_WAITING_REFUND:  //等待商户退款
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_business_refund));
                break;
            case RETURNED_GOODS:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_fulfillment));
                break;
            case TRETURNED_GOODS_WAITING_FOR_BUSUNESS:  //等待商户确认
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_confirmation));
                break;
            default:
                break;


        }
    }

}
