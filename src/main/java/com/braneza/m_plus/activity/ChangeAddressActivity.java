/*
 * Edits the delivery address of one order. onCreate fills the form from the ADDRESS extra and
 * keeps the region ids in fields. Tapping the region label opens SelectAddressActivity, and its
 * result replaces those ids and the label. Confirm checks the fields in order and, if all pass,
 * sends them with the order number through OrderModel. The activity closes only when
 * OnMessageResponse sees the modify-address reply.
 */
package com.braneza.m_plus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeeFramework.activity.BaseActivity;
import com.BeeFramework.model.BusinessResponse;
import com.BeeFramework.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.m_plus.R;
import com.braneza.m_plus.model.OrderModel;
import com.braneza.m_plus.protocol.ADDRESS;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressActivity extends BaseActivity implements BusinessResponse {

    /**
     * Intent extra keys. The caller must supply the address, because onCreate reads its fields
     * without a null check.
     */
    public static final String ORDER_SN = "order_sn";
    public static final String ADDRESS = "address";

    /**
     * Region ids sent on confirm. They start as the order's own ids and change only when the
     * region picker returns data, so if the picker is never used the original region is kept.
     */
    private int province;
    private int city;
    private int county;

    /**
     * Region label shown at start: the province, city and county names joined with no separator,
     * e.g. names A, B and C give "ABC".
     */
    private String strAddress = "";

    private TextView address;

    private EditText name;
    private EditText mobile;
    private EditText street;
    private EditText zipcode;

    private Button confirm;

    private ImageView back;
    private TextView title;

    private String order_sn;
    private ADDRESS orderAddress;

    /**
     * Request code that onActivityResult matches to pick out the region picker's reply.
     */
    private final static int SELECT_ADDRESS = 1;

    private OrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_addrrss);

        orderAddress = (ADDRESS) getIntent().getSerializableExtra(ADDRESS);
        order_sn = getIntent().getStringExtra(ORDER_SN);

        back = (ImageView) findViewById(R.id.topview_back);
        title = (TextView) findViewById(R.id.topview_title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("修改地址");

        name = (EditText) findViewById(R.id.modify_address_name);
        mobile = (EditText) findViewById(R.id.modify_address_mobile);

        address = (TextView) findViewById(R.id.modify_address_address);

        street = (EditText) findViewById(R.id.modify_address_address_street);
        zipcode = (EditText) findViewById(R.id.modify_address_zipcode);

        confirm = (Button) findViewById(R.id.modify_address_confirm);

        province = orderAddress.province.id;
        city = orderAddress.city.id;
        county = orderAddress.county.id;

        strAddress = orderAddress.province.name + orderAddress.city.name + orderAddress.county.name;

        name.setText(orderAddress.name);
        mobile.setText(orderAddress.mobile);
        address.setText(strAddress);
        street.setText(orderAddress.street);
        zipcode.setText(orderAddress.zipcode);

        // Registering this activity as listener is what routes the server reply to
        // OnMessageResponse.
        orderModel = new OrderModel(this);
        orderModel.addResponseListener(this);

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeAddressActivity.this, SelectAddressActivity.class);

                startActivityForResult(intent, SELECT_ADDRESS);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failure, which shows a centred
                // toast and takes the focus. Nothing is sent until all four pass.
                if (name.getText().toString().equals("")) {
                    ToastView toast = new ToastView(ChangeAddressActivity.this, "收件人不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    name.requestFocus();
                } else if (mobile.getText().toString().length() < 11) {
                    ToastView toast = new ToastView(ChangeAddressActivity.this, "手机号码不正确");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mobile.requestFocus();
                } else if (street.getText().toString().equals("")) {
                    ToastView toast = new ToastView(ChangeAddressActivity.this, "详细地址不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    street.requestFocus();
                } else if (zipcode.getText().toString().length() < 6) {
                    ToastView toast = new ToastView(ChangeAddressActivity.this, "邮政编码不正确");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    zipcode.requestFocus();
                } else {
                    // Region ids come from the fields, not from the label text, so they reflect
                    // the last picker result or the original order.
                    orderModel.modifyOrderAddress(order_sn, name.getText().toString(), mobile.getText().toString(), zipcode.getText().toString(), street.getText().toString(), province, city, county);
                }
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL suffix. Any other reply is ignored and the screen stays
        // open.
        if (url.endsWith("/order/ModifyOrderAddress")) {
            ToastView toast = new ToastView(this, "修改成功");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any reply to the picker request that carries data updates the region. With no data the
        // old ids and label stay.
        if ((requestCode == SELECT_ADDRESS) && (data != null)) {

            // A missing id extra becomes 0.
            province = data.getIntExtra("province_id", 0);
            city = data.getIntExtra("city_id", 0);
            county = data.getIntExtra("county_id", 0);

            // The label is rebuilt the same way as in onCreate, with the names joined in province,
            // city, county order.
            StringBuffer sbf = new StringBuffer();
            sbf.append(data.getStringExtra("province_name"));
            sbf.append(data.getStringExtra("city_name"));
            sbf.append(data.getStringExtra("county_name"));

            address.setText(sbf.toString());
        }
    }

}
