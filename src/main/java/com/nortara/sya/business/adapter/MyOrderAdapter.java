/*
 * Binds each Order in the list to one row of the order list. getView inflates a row or reuses one,
 * fills in the shop logo and name, a status label, a nested product list, the totals and an
 * optional shop-activity banner, and then lets initFuncData choose the action buttons. The status
 * label and the button set both come from the OrderStatus looked up from order.getStatus(). For
 * CANCELLD_COM orders they also depend on the refund status, and the post-sale button also depends
 * on the settlement status. Every clickable part reports through the one AdapterView callback with
 * the row's Order and an OrderFunc value, so the hosting screen decides what each action does.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Order;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.enums.OrderFunc;
import com.nortara.sya.business.enums.OrderReturnedGoodsStatus;
import com.nortara.sya.business.enums.OrderStatus;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

//自定义适配器继承自BaseAdapter
public class MyOrderAdapter extends BaseAdapter {
    /**
     * The adapter's own list. The constructor copies the caller's entries into it, so later
     * changes to the caller's list are not seen here. Callers that change rows through
     * getmListData() must then call notifyDataSetChanged for the ListView to redraw.
     */
    private List<Order> mListData = new ArrayList<Order>();

    private LayoutInflater mInflater;
    /**
     * Receives every click from a row. When it is null, each listener below does nothing.
     */
    private AdapterView adapterView;
    private Context context;

    /**
     * data must be non-null because addAll is called on it. Its entries are copied, not the list
     * object itself.
     */
    public MyOrderAdapter(Context context, List<Order> data, AdapterView adapterView) {
        this.context = context;
        mListData.addAll(data);
        mInflater = LayoutInflater.from(context);
        this.adapterView = adapterView;
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows once the list is refreshed.
     */
    public List<Order> getmListData() {
        return mListData;
    }

    @Override
    public int getCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        if (mListData == null) {
            return null;
        }
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds one order row. Rows are recycled, so every listener, text and visibility is set again
     * on each call. Any view left unset for some order would keep whatever the previous order
     * bound to this row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //初始化View和ViewHolder
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.business_circle_all_order_item, null);
            holder = new ViewHolder();
            holder.rl_order_hend_layout = convertView.findViewById(R.id.rl_order_hend_layout);
            holder.store_iv = convertView.findViewById(R.id.store_iv);
            holder.store_name_iv = convertView.findViewById(R.id.store_name_iv);
            holder.business_circle_all_order_status = convertView.findViewById(R.id.business_circle_all_order_status);
            holder.listview = convertView.findViewById(R.id.listview);
            holder.listview.setGun(true);
            holder.fl_ll_function = convertView.findViewById(R.id.fl_ll_function);
            holder.fl_business_circle_cancel_order_pay = convertView.findViewById(R.id.fl_business_circle_cancel_order_pay);
            holder.fl_business_circle_pay_order = convertView.findViewById(R.id.fl_business_circle_pay_order);
            holder.fl_business_cancel_order = convertView.findViewById(R.id.fl_business_cancel_order);
            holder.fl_business_post_sale = convertView.findViewById(R.id.fl_business_post_sale);
            holder.fl_business_circle_view_logistics = convertView.findViewById(R.id.fl_business_circle_view_logistics);
            holder.fl_business_circle_all_order_confirm = convertView.findViewById(R.id.fl_business_circle_all_order_confirm);
            holder.fl_ll_activity_tip = convertView.findViewById(R.id.fl_ll_activity_tip);
            holder.fl_activity_tip = convertView.findViewById(R.id.fl_activity_tip);
            holder.business_all_order_money_rl = convertView.findViewById(R.id.business_all_order_money_rl);
            holder.business_all_order_money = convertView.findViewById(R.id.business_all_order_money);
            holder.business_all_order_number = convertView.findViewById(R.id.business_all_order_number);
            holder.ll_function_button_layout = convertView.findViewById(R.id.ll_function_button_layout);
            convertView.setTag(holder);//通过setTag将convertView与holder关联
        } else {
            holder = (ViewHolder) convertView.getTag();//通过getTag取出与convertView关联的holder
        }
        // Final so that the anonymous listeners below capture this row's order. Because those
        // listeners are replaced on each bind, a recycled row never keeps the previous order's
        // listener.
        final Order order = mListData.get(position);
        holder.rl_order_hend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    // Tapping the shop header sends MY_STORE for this order.
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.MY_STORE.getValue());
                }
            }
        });
        //显示数据
        GlideImgManager.loadImage(context, PublicShowUIUtil.getCompletePictureUrl(order.getShopLogo()), holder.store_iv);
        holder.store_name_iv.setText(order.getShopName());
        // The status is narrowed to int before the enum lookup. initFuncData repeats the same
        // conversion, so the label and the buttons come from the same state.
        int status = (int) order.getStatus();
        OrderStatus orderStatus = OrderStatus.getOrderStatus(status);
        // PAID and TOBESHIPPED share the stocking label. For CANCELLD_COM the label comes from the
        // refund status instead of the order status.
        switch (orderStatus) {
            case UNPAID:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_buyer_payment));
                break;
            case PAID:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_merchant_stocking));
                break;
            case TOBESHIPPED:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_merchant_stocking));
                break;
            case RECEIVED_GOODS:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_confirmation));
                break;
            case SHIPPED:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_merchant_shipping));
                break;
            case CANCLE:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.cancle_order_text));
                break;
            case CANCELLD_COM:
                // The refund status is narrowed to int and handed to showCancelldCom, which picks
                // the label.
                showCancelldCom(holder, (int) order.getRefundStauts());
                break;
        }


        //订单商品显示
        initOrderProductData(holder.listview, (int) order.getPayType(), order.getSkuList());

        // A tap on any product line sends VIEW_DETAILS for the whole order. This is the same
        // action as the money area and the activity tip, and the tapped product's position plays
        // no part.
        holder.listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.VIEW_DETAILS.getValue());
                }
            }
        });
        //下属布局明细
        SpannableString money = PublicShowUIUtil.getTotalPayCoinOrMoneyPrice(context, order.getPayAmount(), order.getPayCoin(), false);
        // The total text is a SpannableString that PublicShowUIUtil builds from both payAmount and
        // payCoin.
        holder.business_all_order_money.setText(money);
        // The total quantity is turned into a string and substituted into the
        // business_all_order_number template. For example, a total of 3 puts "3" in the template's
        // placeholder.
        holder.business_all_order_number.setText(ResourceUtil.getStringResStringByReplace(context, R.string.business_all_order_number, order.getTotalQty() + ""));

        holder.business_all_order_money_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.VIEW_DETAILS.getValue());
                }
            }
        });
        //底部功能按钮
        String activityNmae = order.getShopActivityName();
        // The banner shows only when the activity name is non-empty. The GONE branch clears the
        // banner on a recycled row that showed one for an earlier order.
        if (!StringTools.isEmpty(activityNmae)) {
            //如果活动名称不为空
            holder.fl_ll_activity_tip.setVisibility(View.VISIBLE);
            String activityTip = ResourceUtil.getStringResStringByReplace(context, R.string.business_activity_tip, order.getShopActivityName());
            holder.fl_activity_tip.setText(activityTip);
        } else {
            holder.fl_ll_activity_tip.setVisibility(View.GONE);
        }

        // The listener is attached even while the banner is GONE. A GONE view gets no touches, so
        // it only fires when the banner is visible.
        holder.fl_ll_activity_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.VIEW_DETAILS.getValue());
                }
            }
        });
        // The buttons are set up last, from the same order status used for the label above.
        initFuncData(holder, order);


        return convertView;
    }

    /**
     * Maps the refund sub-state of a CANCELLD_COM order to its label.
     * TRETURNED_GOODS_WAITING_FOR_BUSUNESS reuses the waiting_for_confirmation string that
     * RECEIVED_GOODS also shows.
     */
    private void showCancelldCom(ViewHolder holder, int refundStauts) {
        OrderReturnedGoodsStatus orderReturnedGoodsStatus = OrderReturnedGoodsStatus.getOrderReturnedGoodsStatus(refundStauts);
        switch (orderReturnedGoodsStatus) {
            case RETURNED_GOODS:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.order_fulfillment));
                break;
            case RETURNED_GOODS_FAIL:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.businessmen_refuse_refunds));
                break;
            case RETURNED_GOODS_MIDDLE:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.businessmen_agree_to_refund));
                break;
            case RETURNED_GOODS_WAITING_REFUND:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_business_refund));
                break;
            case TRETURNED_GOODS_WAITING_FOR_BUSUNESS:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_confirmation));

                break;
            case RETURNED_GOODS_END:
                holder.business_circle_all_order_status.setText(ResourceUtil.getStringByid(context, R.string.businessmen_complete_refunds));
                break;
        }
    }

    /**
     * Gives the nested product list a new CommonAdapter over skuList on every bind, so a recycled
     * row always lists the current order's products.
     */
    private void initOrderProductData(ListView
                                              listview, int payType, List<OrderProductEntity> skuList) {


        listview.setAdapter(new CommonAdapter(context, R.layout.business_circle_my_sale_product_item, skuList) {
            @Override
            protected void convert(CommonViewHolder viewHolder, Object o, int p) {
                // Each item is cast to OrderProductEntity, so skuList must hold only that type.
                OrderProductEntity orderProductEntity = (OrderProductEntity) o;
                CustomRoundAngleImageView businessOrderLogo = (CustomRoundAngleImageView) viewHolder.getView(R.id.business_order_logo);
                TextView businessOrderTitle = (TextView) viewHolder.getView(R.id.business_order_title);
                TextView businessOrderDescribe = (TextView) viewHolder.getView(R.id.business_order_describe);
                TextView businessOrderMoney = (TextView) viewHolder.getView(R.id.business_order_money);
                TextView businessOrderNumber = (TextView) viewHolder.getView(R.id.business_order_number);
                String completePictureUrl = PublicShowUIUtil.getCompletePictureUrl(orderProductEntity.getImage());
                // MyOrderAdapter.this.context is named explicitly because convert runs inside the
                // anonymous CommonAdapter subclass.
                GlideImgManager.loadImage(MyOrderAdapter.this.context, completePictureUrl, businessOrderLogo);
                businessOrderTitle.setText(orderProductEntity.getName());
                businessOrderDescribe.setText(orderProductEntity.getSpecName());
                // The quantity gets an "x" prefix. For example, a qty of 2 shows "x2".
                businessOrderNumber.setText("x" + orderProductEntity.getQty());
                businessOrderMoney.setText(PublicShowUIUtil.getPayCoinOrMoneyPrice(MyOrderAdapter.this.context, orderProductEntity.getPrice(), orderProductEntity.getCoin(), false));

            }
        });

    }

    /**
     * Turns the order status into six button flags and the visibility of the whole button bar,
     * then passes the flags to initGroupView. Every flag starts false, so a status case that sets
     * none of them shows no buttons.
     */
    private void initFuncData(ViewHolder holder, Order order) {
        boolean showCancelPay = false;
        boolean showPay = false;
        boolean showCancel = false;
        boolean showPostSale = false;
        boolean showLogistics = false;
        boolean showConfirm = false;
        int status = (int) order.getStatus();
        OrderStatus orderStatus = OrderStatus.getOrderStatus(status);
        switch (orderStatus) {
            // Unpaid orders offer cancel-payment and pay only.
            case UNPAID:
                showCancelPay = true;
                showPay = true;
                showCancel = false;
                showPostSale = false;
                showLogistics = false;
                showConfirm = false;
                holder.ll_function_button_layout.setVisibility(View.VISIBLE);
                break;
            // Paid orders and orders waiting to ship offer only order cancellation.
            case PAID:
                showCancel = true;
                holder.ll_function_button_layout.setVisibility(View.VISIBLE);
                break;
            case TOBESHIPPED:
                showCancel = true;
                holder.ll_function_button_layout.setVisibility(View.VISIBLE);
                break;
            case RECEIVED_GOODS:
                holder.ll_function_button_layout.setVisibility(View.GONE);
                break;
            case SHIPPED:
                // Post-sale is offered for a shipped order only when settlementStatus is 0 and the
                // refund status is RETURNED_GOODS or RETURNED_GOODS_FAIL. For example,
                // settlementStatus 1 hides it whatever the refund status is. Logistics and confirm
                // are set for every shipped order.
                if (order.getSettlementStatus() == 0) {
                    if (order.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS.getValue() || order.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS_FAIL.getValue()) {
                        showPostSale = true;
                        // The label is set here because the CANCELLD_COM branch relabels the same
                        // RTextView, and rows are recycled.
                        holder.fl_business_post_sale.setText(ResourceUtil.getStringByid(context, R.string.post_sale));
                    }
                }

                holder.ll_function_button_layout.setVisibility(View.VISIBLE);
                showCancel = false;
                showPay = false;
                showCancelPay = false;
                showLogistics = true;
                showConfirm = true;
                break;
            case CANCLE:
                holder.ll_function_button_layout.setVisibility(View.GONE);
                break;
            case CANCELLD_COM:
                // For completed-cancel orders the bar appears only when the same settlement and
                // refund checks pass. Only post-sale is flagged then, relabeled as a refund and
                // drawn in red.
                if (order.getSettlementStatus() == 0) {

                    if (order.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS.getValue() || order.getRefundStauts() == OrderReturnedGoodsStatus.RETURNED_GOODS_FAIL.getValue()) {
                        holder.fl_business_post_sale.setText(ResourceUtil.getStringByid(context, R.string.post_sale_refund));
                        showPostSale = true;
                        holder.fl_business_post_sale.setTextColor(ResourceUtil.getColorById(context, R.color.new_red));
                        // The same red is passed for all three setBorderColor arguments, and as
                        // the text color.
                        int redColor = context.getResources().getColor(R.color.new_red);
                        holder.fl_business_post_sale.setBorderColor(redColor, redColor, redColor);
                        holder.ll_function_button_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder.ll_function_button_layout.setVisibility(View.GONE);
                    }
                } else {
                    holder.ll_function_button_layout.setVisibility(View.GONE);
                }
                break;
        }

        initGroupView(holder, order, showCancelPay, showPay, showCancel, showPostSale, showLogistics, showConfirm);
    }

    /**
     * Each of the six buttons follows one pattern: its listener is always attached, and its flag
     * only chooses VISIBLE or GONE. The buttons send CANCLE_PAY_FUNC, PAY_FUNC, CANCLE_ORDER,
     * POST_SALE, VIEW_LOGISTICE and COMFIRM in that order.
     */
    private void initGroupView(ViewHolder holder, final Order order, boolean showCancelPay, boolean showPay, boolean showCancel, boolean showPostSale, boolean showLogistics, boolean showConfirm) {
        holder.fl_business_circle_cancel_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.CANCLE_PAY_FUNC.getValue());
                }
            }
        });
        if (showCancelPay) {
            holder.fl_business_circle_cancel_order_pay.setVisibility(View.VISIBLE);
        } else {
            holder.fl_business_circle_cancel_order_pay.setVisibility(View.GONE);
        }

        holder.fl_business_circle_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.PAY_FUNC.getValue());
                }
            }
        });

        if (showPay) {
            holder.fl_business_circle_pay_order.setVisibility(View.VISIBLE);
        } else {
            holder.fl_business_circle_pay_order.setVisibility(View.GONE);
        }


        holder.fl_business_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.CANCLE_ORDER.getValue());
                }
            }
        });
        if (showCancel) {
            holder.fl_business_cancel_order.setVisibility(View.VISIBLE);
        } else {
            holder.fl_business_cancel_order.setVisibility(View.GONE);
        }


        holder.fl_business_post_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.POST_SALE.getValue());
                }
            }
        });
        if (showPostSale) {
            holder.fl_business_post_sale.setVisibility(View.VISIBLE);
        } else {
            holder.fl_business_post_sale.setVisibility(View.GONE);
        }
        holder.fl_business_circle_view_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.VIEW_LOGISTICE.getValue());
                }
            }
        });
        if (showLogistics) {
            holder.fl_business_circle_view_logistics.setVisibility(View.VISIBLE);
        } else {
            holder.fl_business_circle_view_logistics.setVisibility(View.GONE);
        }


        holder.fl_business_circle_all_order_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, OrderFunc.COMFIRM.getValue());
                }
            }
        });
        if (showConfirm) {
            holder.fl_business_circle_all_order_confirm.setVisibility(View.VISIBLE);
        } else {
            holder.fl_business_circle_all_order_confirm.setVisibility(View.GONE);
        }
    }

    //缓存列表项中的控件
    private class ViewHolder {
        View rl_order_hend_layout;
        CustomRoundAngleImageView store_iv;
        TextView store_name_iv, business_circle_all_order_status;

        /**
         * The nested product list. Each bind gives it a new adapter in initOrderProductData.
         */
        MyListView listview;
        LinearLayout fl_ll_function;
        /**
         * The six action buttons. initGroupView sets their visibility one by one, inside the bar
         * held by ll_function_button_layout.
         */
        RTextView fl_business_circle_cancel_order_pay,
                fl_business_circle_pay_order,
                fl_business_cancel_order,
                fl_business_post_sale,
                fl_business_circle_view_logistics,
                fl_business_circle_all_order_confirm;

        LinearLayout fl_ll_activity_tip;
        TextView fl_activity_tip;
        RelativeLayout business_all_order_money_rl;
        TextView business_all_order_money, business_all_order_number;
        /**
         * The container of the action buttons. initFuncData shows or hides it as a whole, apart
         * from the per-button flags.
         */
        View ll_function_button_layout;
    }
}
