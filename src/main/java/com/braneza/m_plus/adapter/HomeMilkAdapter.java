/*
 * Turns a list of orders into list rows, where row 0 shows list element 1 instead of element 0
 * when isShowHeader is set. getView reuses rows through a ViewHolder kept as the row's tag and
 * gives even and odd rows different backgrounds. Only the first row gets an action button that
 * depends on the order's status; every later row shows a greyed, disabled button. Clicking an
 * enabled button posts a Message carrying the row's order on the default EventBus, and whatever
 * subscribes to that bus handles the action.
 */
package com.braneza.m_plus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.eventbus.EventBus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.protocol.ENUM_ORDER_STATUS;
import com.braneza.m_plus.protocol.ORDER_INFO;

import java.util.List;

public class HomeMilkAdapter extends BaseAdapter {

    private Context context;

    /**
     * Both getCount and getView read isShowHeader, so the one-element offset stays consistent only
     * if list and flag are changed together.
     */
    public List<ORDER_INFO> list;

    public boolean isShowHeader;

    private LayoutInflater inflater;

    public HomeMilkAdapter(Context context, List<ORDER_INFO> list, boolean isShowHeader) {
        this.context = context;
        this.list = list;
        this.isShowHeader = isShowHeader;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a header the list's first element gets no row of its own, so a list of 5 orders
        // gives 4 rows.
        if (isShowHeader) {
            //减去头部
            return list.size() - 1;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and cached in the holder.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.home_milk_item, null);
            holder.view = (LinearLayout) convertView.findViewById(R.id.home_milk_item_view);
            holder.count = (TextView) convertView.findViewById(R.id.home_milk_item_count);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.home_milk_item_linear);
            holder.time = (ImageView) convertView.findViewById(R.id.home_milk_item_time);
            holder.linear_text = (TextView) convertView.findViewById(R.id.home_milk_item_linear_text);

            // The holder is stored as the tag so that a recycled row can skip the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //根据单双行更换背景色
        if (position % 2 == 0) {
            // The color is set on every bind because a recycled view keeps the color of the row it
            // showed before, and odd and even rows differ.
            holder.view.setBackgroundColor(Color.parseColor("#252A2B"));
        } else {
            holder.view.setBackgroundColor(Color.parseColor("#202425"));
        }

        final ORDER_INFO info;

        //根据是否有头部来判断读取数据
        if (isShowHeader) {
            // Shifted by one so that row 0 reads list element 1 and the header element is skipped.
            info = list.get(position + 1);
        } else {
            info = list.get(position);
        }

        // Every branch sets the icon, text, background, color and enabled state, because a
        // recycled view would otherwise show leftovers from the row it showed before.
        if (position == 0) {
            //第一行，因为有状态，要根据不同状态显示不同的图标和文字
            if (info.order_status == ENUM_ORDER_STATUS.OS_PUBLISHED.value()) {
                holder.time.setVisibility(View.GONE);
                holder.linear_text.setText("现在发货");
                holder.linear.setBackgroundResource(R.drawable.a0_btn_blue_line);
                holder.linear_text.setTextColor(Color.parseColor("#4586F2"));
                holder.linear.setEnabled(true);
            } else if (info.order_status == ENUM_ORDER_STATUS.OS_DELIVERING.value()) {
                // While the order is delivering, the time icon is shown and the button is
                // disabled, so clicks do nothing.
                holder.time.setVisibility(View.VISIBLE);
                holder.linear_text.setText("发货中");
                holder.linear.setBackgroundResource(R.drawable.a0_btn_line_ash);
                holder.linear_text.setTextColor(Color.parseColor("#5C686B"));
                holder.linear.setEnabled(false);
            } else if (info.order_status == ENUM_ORDER_STATUS.OS_DELIVER_CONFORMED.value()) {
                holder.time.setVisibility(View.GONE);
                holder.linear_text.setText("确认收货");
                holder.linear.setBackgroundResource(R.drawable.a0_btn_blue_small);
                holder.linear_text.setTextColor(Color.parseColor("#FFFFFF"));
                holder.linear.setEnabled(true);
            } else if (info.order_status == ENUM_ORDER_STATUS.OS_DELIVER_FINISHED.value()) {
                holder.time.setVisibility(View.GONE);
                holder.linear_text.setText("订单结束");
                holder.linear.setBackgroundResource(R.drawable.a0_btn_line_ash);
                holder.linear_text.setTextColor(Color.parseColor("#5C686B"));
                holder.linear.setEnabled(false);
            }
        } else {
            //以后所有的行都不能操作
            holder.time.setVisibility(View.GONE);
            // Rows after the first always get the same disabled label, whatever their order's
            // status.
            holder.linear_text.setText("现在发货");
            holder.linear.setBackgroundResource(R.drawable.a0_btn_line_ash);
            holder.linear_text.setTextColor(Color.parseColor("#5C686B"));
            holder.linear.setEnabled(false);
        }

        //设置份的数目
        holder.count.setText(info.stock + "包");

        //确认收获和现在收货的点击事件
        holder.linear.setOnClickListener(new View.OnClickListener() {


            // A new listener is attached on every bind and replaces the one a recycled row
            // carried, so the captured info always matches the row being shown.
            @SuppressWarnings("boxing")
            @Override
            public void onClick(View v) {
                // Only the two statuses whose button is enabled post anything; the what value (3
                // or 4) lets the subscriber tell the two actions apart, and obj carries the order.
                if (info.order_status == ENUM_ORDER_STATUS.OS_PUBLISHED.value()) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = info;

                    EventBus.getDefault().post(msg);
                } else if (info.order_status == ENUM_ORDER_STATUS.OS_DELIVER_CONFORMED.value()) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = info;

                    EventBus.getDefault().post(msg);
                }
            }
        });


        return convertView;
    }


    /**
     * Holds the five child views of one inflated row, so they are found only once per row.
     */
    class ViewHolder {

        LinearLayout view;

        TextView count;

        LinearLayout linear;

        ImageView time;

        TextView linear_text;

    }
}
