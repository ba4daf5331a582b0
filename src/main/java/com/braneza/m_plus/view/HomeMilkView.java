/*
 * HomeMilkView shows the user's orders in a pull-to-refresh XListView. Its header shows the first
 * order's remaining stock as a count and as a WaveView fill level, and its footer holds a buy
 * entry. bindData, pulling down and loading more all call OrderModel, and every reply comes back
 * through OnMessageResponse. There, setHeaderData chooses the header state and stores the first
 * order in the shared order field, which the add and reduce buttons and setMilkHeight then read.
 * EventBus Messages with codes 3 and 4 open the ship and confirm-receipt dialogs, and their
 * buttons send further OrderModel requests whose replies reload the list.
 */
package com.braneza.m_plus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BeeFramework.activity.WebViewActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.BeeFramework.view.WaveView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.m_plus.R;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.activity.ChangeAddressActivity;
import com.braneza.m_plus.adapter.HomeMilkAdapter;
import com.braneza.m_plus.model.OrderModel;
import com.braneza.m_plus.protocol.ENUM_ORDER_STATUS;
import com.braneza.m_plus.protocol.ORDER_INFO;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMilkView extends LinearLayout implements XListView.IXListViewListener, View.OnClickListener, BusinessResponse  {

    private Context mContext;

    private XListView listView;
    private View headerView;
    private TextView headerCount;
    private Button headerAdd;
    private Button headerReduce;
    private LinearLayout headerMilkView;
    private LinearLayout headerMilkNull;
    private WaveView milk;
    private ImageView milkBg;
    private View footerView;
    private LinearLayout footerBuy;

    private HomeMilkAdapter homeMilkAdapter;

    private OrderModel orderModel;
    private boolean isFirst = true;
    /**
     * Set to false by the add button and true by the reduce button, then read in the
     * "/order/changestock" reply to decide whether a toast appears.
     */
    private Boolean isShowTip = true;

    /**
     * Set to true whenever a stock change from the reduce button shows its toast.
     */
    public Boolean isMilk = false;

    private int milkBgHeight;
    /**
     * Captured once from the WaveView, which assumes the WaveView's parent is a FrameLayout.
     */
    private FrameLayout.LayoutParams params;
    private static final int CHANGE_MILK_HEIGHT = 1;
    /**
     * Created on the thread that builds the view, so setMilkHeight runs there after the layout
     * listener posts CHANGE_MILK_HEIGHT.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHANGE_MILK_HEIGHT) {
                setMilkHeight();
            }
        };
    };

    public HomeMilkView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeMilkView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    public HomeMilkView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Header and footer are each wrapped in their own LinearLayout, so setting them to GONE leaves
     * an empty wrapper row in the list instead of removing it. Both are added here, before any
     * setAdapter call in the list reply.
     */
    public void init() {
        listView = (XListView) findViewById(R.id.home_milk_listview);
        // The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.home_milk_header, null);
        headerCount = (TextView) headerView.findViewById(R.id.home_milk_header_count);
        headerAdd = (Button) headerView.findViewById(R.id.home_milk_header_add);
        headerReduce = (Button) headerView.findViewById(R.id.home_milk_header_reduce);
        headerMilkView = (LinearLayout) headerView.findViewById(R.id.home_milk_header_view);
        headerMilkNull = (LinearLayout) headerView.findViewById(R.id.home_milk_header_null);
        milk = (WaveView) headerView.findViewById(R.id.home_milk_header_milk);
        milkBg = (ImageView) headerView.findViewById(R.id.home_milk_header_milk_bg);

        LinearLayout layout = new LinearLayout(mContext);
        layout.addView(headerView);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(layout);
        headerView.setVisibility(View.GONE);

        footerView =  LayoutInflater.from(mContext).inflate(R.layout.home_milk_footer, null);
        footerBuy = (LinearLayout) footerView.findViewById(R.id.home_milk_footer_buy);

        LinearLayout footerLayout = new LinearLayout(mContext);
        footerLayout.addView(footerView);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerLayout);
        footerView.setVisibility(View.GONE);

        headerAdd.setOnClickListener(this);
        headerReduce.setOnClickListener(this);
        footerBuy.setOnClickListener(this);

        params = (FrameLayout.LayoutParams) milk.getLayoutParams();

        // The model is created last and its listener registered before any request, so no reply is
        // missed.
        orderModel = new OrderModel(mContext);
        orderModel.addResponseListener(this);
    }

    public void bindData() {

        // Fetches the first page; the result is applied in OnMessageResponse under "/order/list".
        orderModel.getOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_milk_footer_buy:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                String url = "https://www.milkstore.example/mobile/applogin.aspx";
                // uid and sid are appended only when the session has a nonzero uid; otherwise the
                // bare URL is opened.
                if(SESSION.getInstance().uid != 0) {
                    url = "https://www.milkstore.example/mobile/applogin.aspx?uid=" + SESSION.getInstance().uid
                            + "&sid=" + SESSION.getInstance().sid;
                }
                intent.putExtra("weburl", url);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.home_milk_header_add:
                // The current value is parsed from the header text and may only rise while it is
                // below order.goods_quantity. For example, 3 of 10 sends 4. isShowTip is set to
                // false, so this change shows no toast.
                if(Integer.valueOf(headerCount.getText().toString()) < order.goods_quantity) {
                    isShowTip = false;
                    orderModel.orderChangeStock(order.order_sn,
                            Integer.valueOf(headerCount.getText().toString()) + 1);
                }
                break;
            case R.id.home_milk_header_reduce:
                // May only fall while above 0, for example 4 sends 3. The reply then shows a
                // toast.
                if(Integer.valueOf(headerCount.getText().toString()) > 0) {
                    isShowTip = true;
                    orderModel.orderChangeStock(order.order_sn,
                            Integer.valueOf(headerCount.getText().toString()) - 1);
                }
                break;
        }
    }

    @Override
    public void onRefresh(int id) {

        orderModel.getOrderList();
    }

    @Override
    public void onLoadMore(int id) {

        orderModel.getOrderListMore();
    }

    /**
     * Fill ratio is stock divided by goods_quantity, capped at 1. For example, 3 of 10 gives 0.3
     * and 12 of 10 gives 1.
     */
    private void setMilkHeight() {
        int stock = Integer.valueOf(headerCount.getText().toString());
        int goods_quantity = order.goods_quantity;
        if (stock > goods_quantity) {
            milk.setMaxPercentage(1);
        } else {
            milk.setMaxPercentage((float) stock / goods_quantity);
        }
    }

    /**
     * http response
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both pull indicators stop on every list reply, whether it came from a refresh or from
        // loading more.
        if (url.endsWith("/order/list")) {
            listView.stopRefresh();
            listView.stopLoadMore();

            // more == 0 means there are no further pages: load-more is hidden and the buy footer
            // is shown instead.
            if (orderModel.more == 0) {
                listView.loadMoreHide();
                footerView.setVisibility(View.VISIBLE);
            } else {
                listView.loadMoreShow();
                footerView.setVisibility(View.GONE);
            }

            // Must run before the adapter code below, because it assigns the order field that the
            // isShowHeader test reads.
            setHeaderData();

            if (orderModel.order_list.size() > 0) {
                boolean isShowHeader = false;
                // 订单是否已完成
                if(order.order_status == ENUM_ORDER_STATUS.OS_DELIVER_FINISHED.value()) {
                    isShowHeader = true;
                } else {
                    isShowHeader = false;
                }

                // The adapter is built once; later replies swap its list and flag and then notify
                // it.
                if (homeMilkAdapter == null) {
                    homeMilkAdapter = new HomeMilkAdapter(mContext, orderModel.order_list, isShowHeader);
                    listView.setAdapter(homeMilkAdapter);
                } else {
                    homeMilkAdapter.isShowHeader = isShowHeader;
                    homeMilkAdapter.list = orderModel.order_list;
                    homeMilkAdapter.notifyDataSetChanged();
                }

            } else {
                // With no orders the adapter is cleared, and setHeaderData has already switched
                // the header to its empty panel.
                listView.setAdapter(null);
            }

        } else if(url.endsWith("/order/changestock")) {
            // The server's order replaces the current one, and the count and fill level are
            // redrawn from its stock.
            order = orderModel.order;
            headerCount.setText("" + order.stock);
            setMilkHeight();

            // Toasts follow only a reduce: stock below 5 shows a low-stock warning, and any other
            // value shows a completion message.
            if(isShowTip){
                isMilk = true;
                if(order.stock < 5){
                    ToastView toast = new ToastView(mContext, "库存不足，快发货哦");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    ToastView toast = new ToastView(mContext, "恭喜您，今天已经成功完成健身计划及11.88g纯天然蛋白质补给，快去测量您的身体数据让智能塑形，随变即见。");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

        } else if(url.endsWith("/order/place")) {
            // A successful shipment reloads the list so the changed order status is shown, then
            // confirms with a toast.
            orderModel.getOrderList();

            ToastView toast = new ToastView(mContext, "发货成功");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (url.endsWith("/order/confirmreceived")) {
            orderModel.getOrderList();
        }
    }

    /**
     * The header is hidden first. It is then shown with the stock panel only when the first
     * order's delivery is finished, and shown with the empty panel when there are no orders at
     * all.
     */
    private void setHeaderData() {

        headerView.setVisibility(View.GONE);
        if (orderModel.order_list.size() > 0) {
            headerMilkNull.setVisibility(View.GONE);
            order = orderModel.order_list.get(0);
            // 订单是否已完成
            if(order.order_status == ENUM_ORDER_STATUS.OS_DELIVER_FINISHED.value()) {
                headerView.setVisibility(View.VISIBLE);
                headerMilkView.setVisibility(View.VISIBLE);
                headerCount.setText("" + order.stock);

                // The fill level needs milkBg's laid-out height, so the work waits for a layout
                // pass. The listener removes itself so it fires once, and each matching list reply
                // adds a new one.
                milkBg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        milkBg.removeOnLayoutChangeListener(this);
                        // Integer division, for example a height of 300 with quantity 7 gives 42.
                        milkBgHeight = milkBg.getHeight() / order.goods_quantity;
                        Message msg = new Message();
                        msg.what = CHANGE_MILK_HEIGHT;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerMilkView.setVisibility(View.GONE);
            headerMilkNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first order from the latest list reply, or the order returned by a stock change. The add
     * and reduce buttons and setMilkHeight read it.
     */
    private ORDER_INFO order;
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Code 3 shows the shipping address of the order carried in msg.obj. Submit ships to that
        // address; change opens ChangeAddressActivity with the address and order_sn.
        if (msg.what == 3) {
            final ORDER_INFO order_info = (ORDER_INFO) msg.obj;

            View dialog_view = LayoutInflater.from(mContext).inflate( R.layout.confirm_address_dialog, null);
            Button dialogSubmit = (Button) dialog_view.findViewById(R.id.confim_address_dialog_submit);
            Button dialogChange = (Button) dialog_view.findViewById(R.id.confim_address_dialog_change);
            TextView address = (TextView) dialog_view.findViewById(R.id.confim_address_dialog_address);
            TextView userName = (TextView) dialog_view.findViewById(R.id.confim_address_dialog_name);
            TextView mobile = (TextView) dialog_view.findViewById(R.id.confim_address_dialog_mobile);

            // The field holds the most recently shown dialog, and the button handlers dismiss
            // through it.
            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.setContentView(dialog_view);
            // Touching outside does not close the dialog, so only its buttons can dismiss it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Province, city and county names and the street are joined with no separator.
            address.setText(order_info.address.province.name + order_info.address.city.name +
                    order_info.address.county.name + order_info.address.street);
            userName.setText(order_info.address.name);
            mobile.setText(order_info.address.mobile);

            dialogSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "/order/place" reply reloads the list and shows the shipped toast.
                    orderModel.orderPlace(order_info.address, order_info.order_sn);
                    mDialog.dismiss();
                }
            });

            dialogChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChangeAddressActivity.class);
                    intent.putExtra("address", order_info.address);
                    intent.putExtra("order_sn", order_info.order_sn);
                    mContext.startActivity(intent);
                    mDialog.dismiss();
                }
            });
        } else if (msg.what == 4) {
            // Code 4 asks the user to confirm receipt. Submit calls confirmreceived, whose reply
            // reloads the list; cancel only closes the dialog.
            final ORDER_INFO order_info = (ORDER_INFO) msg.obj;
            View dialog_view = LayoutInflater.from(mContext).inflate( R.layout.confirm_dialog, null);
            Button dialogSubmit = (Button) dialog_view.findViewById(R.id.confirm_dialog_submit);
            Button dialogCancel = (Button) dialog_view.findViewById(R.id.confirm_dialog_cancel);

            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.setContentView(dialog_view);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            dialogSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    orderModel.confirmreceived(order_info.order_sn);
                }
            });
            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    private Dialog mDialog;
}
