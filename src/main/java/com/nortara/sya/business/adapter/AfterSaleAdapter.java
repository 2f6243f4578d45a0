/*
 * Shows after-sales applications in a ListView. Each row has the shop logo and name, a nested list
 * of the returned products, the application type and a colored status text. getView fills the row,
 * initOrderProductData binds the nested product list, and showCancelldCom sets the status text and
 * colors. Tapping the shop area or the details button hands the entity and an action code to the
 * AdapterView callback. The adapter works on its own copy of the list made at construction.
 */
package com.nortara.sya.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.nortara.sya.R;
import com.nortara.sya.business.MyView.CustomRoundAngleImageView;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.MyAfterSalesServiceEntity;
import com.nortara.sya.business.entity.OrderProductEntity;
import com.nortara.sya.business.enums.AfterSalesType;
import com.nortara.sya.business.enums.OrderReturnedGoodsStatus;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.PublicShowUIUtil;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后订列表adapter
 */
public class AfterSaleAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The adapter's own list; the constructor copies entries into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<MyAfterSalesServiceEntity> mListData = new ArrayList<MyAfterSalesServiceEntity>();
    private Activity context;
    private com.nortara.sya.business.viewinterface.AdapterView adapterView;

    public AfterSaleAdapter(Activity context, List<MyAfterSalesServiceEntity> mListData, com.nortara.sya.business.viewinterface.AdapterView adapterView) {
        this.context = context;
        // addAll copies the element references, and a null argument throws NullPointerException.
        this.mListData.addAll(mListData);
        mInflater = LayoutInflater.from(context);
        this.adapterView = adapterView;
    }

    /**
     * Returns the internal list itself; callers who change it must call notifyDataSetChanged to
     * refresh the rows.
     */
    public List<MyAfterSalesServiceEntity> getmListData() {
        return mListData;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated once and its holder stored as the view tag; recycled views reuse the
        // holder, and every field and listener is set again below.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(
                    R.layout.business_circle_my_sale_item, null);
            holder.rl_store = (RelativeLayout) view.findViewById(R.id.rl_store);
            holder.store_iv = (CustomRoundAngleImageView) view.findViewById(R.id.store_iv);
            holder.store_name_iv = (TextView) view.findViewById(R.id.store_name_iv);
            holder.listview = (MyListView) view.findViewById(R.id.listview);
            holder.listview.setGun(true);
            holder.after_sales_type = (TextView) view.findViewById(R.id.after_sales_type);//申请类型
            holder.processing_state = (TextView) view.findViewById(R.id.processing_state);//申请状态
            holder.view_details = (RTextView) view.findViewById(R.id.view_details);//查看详情
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MyAfterSalesServiceEntity order = mListData.get(position);//当前订单
        GlideImgManager.loadImage(context, PublicShowUIUtil.getCompletePictureUrl(order.getShopLogo()), holder.store_iv);//商铺图标
        holder.store_name_iv.setText(order.getShopName());//商铺名称
        // A shop tap sends the MY_STORE code, while the details tap sends the application's raw
        // type instead.
        holder.rl_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入售后店铺详情
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, AfterSalesType.MY_STORE.getValue());
                }
            }
        });
        // A new CommonAdapter is made for the nested product list on every bind, so a recycled row
        // shows the current application's SKUs.
        initOrderProductData(holder.listview, (int) order.getPayType(), order.getSkuList());//初始化商品列表
        // Type and status are cast to int so they can be mapped to their enums.
        int status = (int) order.getType();//申请类型
        int status2 = (int) order.getStatus();//申请状态
        AfterSalesType afterSalesType = AfterSalesType.getAfterSalesType(status);
        // Only refund, return and exchange set the label; any other type leaves the label text
        // unchanged.
        switch (afterSalesType) {
            case REFUND:
                holder.after_sales_type.setText(ResourceUtil.getStringByid(context, R.string.refuse_text));//退款
                break;
            case RETURN_GOODS:
                holder.after_sales_type.setText(ResourceUtil.getStringByid(context, R.string.refuse_goods));//退货
                break;
            case RXCHANGE_GOODS:
                holder.after_sales_type.setText(ResourceUtil.getStringByid(context, R.string.exchange_goods));//换货
                break;
        }
        //售后申请状态
        showCancelldCom(holder, status2);
        //查看详情
        holder.view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入售后详情
                if (adapterView != null) {
                    adapterView.onAdapterOnClickSuccess(order, (int) order.getType());
                }
            }
        });
        return view;
    }

    /**
     * 初始化订单商品列表
     */
    private void initOrderProductData(ListView listview, int payType, final List<OrderProductEntity> mList) {
        // CommonAdapter calls convert for each product row; the item is cast to
        // OrderProductEntity, so mList must hold only that type.
        CommonAdapter commonAdapter = new CommonAdapter(context, R.layout.order_product_item, mList) {
            @Override
            protected void convert(CommonViewHolder holder, Object itemData, final int position) {
                OrderProductEntity itemEntity = (OrderProductEntity) itemData;
                CustomRoundAngleImageView business_order_logo = (CustomRoundAngleImageView) holder.getView(R.id.business_order_logo);
                TextView business_order_title = (TextView) holder.getView(R.id.business_order_title);
                TextView business_order_describe = (TextView) holder.getView(R.id.business_order_describe);
                TextView business_order_money = (TextView) holder.getView(R.id.business_order_money);
                TextView business_order_number = (TextView) holder.getView(R.id.business_order_number);
                GlideImgManager.loadImage(AfterSaleAdapter.this.context, PublicShowUIUtil.getCompletePictureUrl(itemEntity.getImage()), business_order_logo);
                business_order_title.setText(itemEntity.getName());
                business_order_describe.setText(itemEntity.getSpecName());
                // qty + "" turns the quantity into text for the number_text template replacement.
                business_order_number.setText(ResourceUtil.getStringResStringByReplace(AfterSaleAdapter.this.context, R.string.number_text, itemEntity.getQty() + ""));//数量
                // PublicShowUIUtil builds the amount text from the price and the coin value
                // together.
                business_order_money.setText(PublicShowUIUtil.getPayCoinOrMoneyPrice(AfterSaleAdapter.this.context, itemEntity.getPrice(), itemEntity.getCoin()));//金额
            }
        };
        listview.setAdapter(commonAdapter);
    }

    /**
     * The details button always gets new_red text and border. The status text and color depend on
     * the status: red for awaiting confirmation or refused, green for agreed, and the deep text
     * color for the rest.
     */
    private void showCancelldCom(ViewHolder holder, int status2) {
        //按钮颜色
        int option = context.getResources().getColor(R.color.new_red);
        //申请状态颜色
        int statusColor = context.getResources().getColor(R.color.new_colorTextDeep);
        //申请状态
        OrderReturnedGoodsStatus orderStatus = OrderReturnedGoodsStatus.getOrderReturnedGoodsStatus(status2);
        // A status matching no case keeps the deep default color and leaves the status text as it
        // was.
        switch (orderStatus) {
            case RETURNED_GOODS://商家处理中
                statusColor = context.getResources().getColor(R.color.new_colorTextDeep);
                holder.processing_state.setText(ResourceUtil.getStringByid(context, R.string.order_fulfillment));
                break;
            case TRETURNED_GOODS_WAITING_FOR_BUSUNESS://待确认退款状态
                statusColor = context.getResources().getColor(R.color.new_red);
                holder.processing_state.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_confirmation));
                break;
            case RETURNED_GOODS_WAITING_REFUND://待商家退款，待商家退货
                statusColor = context.getResources().getColor(R.color.new_colorTextDeep);
                holder.processing_state.setText(ResourceUtil.getStringByid(context, R.string.waiting_for_business_refund));
                break;
            case RETURNED_GOODS_MIDDLE://同意退款
                statusColor = context.getResources().getColor(R.color.new_green);
                holder.processing_state.setText(ResourceUtil.getStringByid(context, R.string.businessmen_agree_to_refund));
                break;
            case RETURNED_GOODS_END://商家完成退款
                statusColor = context.getResources().getColor(R.color.new_colorTextDeep);
                holder.processing_state.setText(ResourceUtil.getStringByid(context, R.string.businessmen_complete_refunds));
                break;
            case RETURNED_GOODS_FAIL://商家拒绝退款
                statusColor = context.getResources().getColor(R.color.new_red);
                holder.processing_state.setText(ResourceUtil.getStringByid(context, R.string.businessmen_refuse_refunds));
                break;
        }
        //按钮颜色
        holder.view_details.setTextColor(option);
        // The button's border is drawn in the same color as its text.
        holder.view_details.setBorderColorNormal(option);
        //状态颜色
        holder.processing_state.setTextColor(statusColor);
    }


    /**
     * Holds the child views of one row, stored as the row's tag for reuse.
     */
    private class ViewHolder {
        MyListView listview;
        RelativeLayout rl_store;
        TextView store_name_iv;
        CustomRoundAngleImageView store_iv;
        TextView after_sales_type;
        TextView processing_state;
        RTextView view_details;
    }
}
