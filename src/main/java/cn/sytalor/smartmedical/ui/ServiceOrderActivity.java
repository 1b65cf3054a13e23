/*
 * Shows the user's service orders in a pull-to-refresh list with a status filter popup of five
 * fixed labels. onCreate creates the shared HttpRequest before initList, the popup and the first
 * requestOrders call. That call asks for page 1 of 20 orders with an empty keyword and attaches
 * OrderListResponseCallback. Item clicks, refreshes, status choices and the status-bar tap go to
 * separate listener classes that receive this activity. When the goBackIndex extra is true, Back
 * opens MainActivity before finishing. onResume reloads the list once after
 * ServiceOrderDetailActivity sets its selected flag.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;
import cn.sytalor.smartmedical.adapter.ServiceOrderAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.ServiceOrderBean;
import cn.sytalor.smartmedical.protocol.platform.GetServiceOrderMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectView;

public class ServiceOrderActivity extends BaseActivity
{

    @InjectView(R.id.order_status_layout)
    RelativeLayout orderStatusLayout;

    @InjectView(R.id.driver_line)
    TextView driverLine;

    @InjectView(R.id.service_order_list)
    PullToRefreshListView orderList;
    private HttpRequest requestClient;

    ServiceOrderAdapter orderAdapter;
    List<ServiceOrderBean> orders;

    HospitalListRequest orderRequest;
    PopupWindow statusPopup;
    String keyword = "";
    /**
     * From goBackIndex; when true, Back opens MainActivity and the title-bar button gets
     * OrderBackClickListener.
     */
    private boolean goBack = false;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_service_order );
        setTitle( R.string.personal_center_service_order );
        goBack = getIntent().getBooleanExtra( "goBackIndex", false );
        if ( goBack )
        {
            back.setOnClickListener( new OrderBackClickListener( this ) );
        }
        // Created before initList and requestOrders, since requestOrders posts through it.
        requestClient = new HttpRequest( ServiceOrderActivity.this, true );
        initList();

        initStatusPopup();

        requestOrders( keyword, 20, 1 );

        orderStatusLayout.setOnClickListener( new OrderLayoutClickListener( this ) );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if ( goBack )
            {
                startActivity( MainActivity.class );
            }
            finish();
            return true;
        }
        // Only Back is consumed here; other keys get the default handling.
        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the first page once when the detail screen has flagged a change, then clears the
        // flag so the next resume does not reload again.
        if ( ServiceOrderDetailActivity.getInstance() != null
                && ServiceOrderDetailActivity.getInstance().selected )
        {
            requestOrders( keyword, 20, 1 );
            ServiceOrderDetailActivity.getInstance().selected = false;
        }
    }

    private void initList()
    {
        orders = new ArrayList<ServiceOrderBean>();
        orderAdapter = new ServiceOrderAdapter( this, orders );
        orderList.setAdapter( orderAdapter );
        orderList.setOnRefreshListener( new OrderRefreshListener( this ) );

        orderList.setOnItemClickListener( new OrderItemClickListener( this ) );
    }

    /**
     * 服务状态筛选
     */
    public void initStatusPopup()
    {
        // Five labels in fixed order, from all orders to closed ones, shown in the popup through
        // PopupListAdapter.
        String[] statusArr =
            { "全部", "未付款", "已付款", "已取消", "已关闭" };

        View popView = LayoutInflater.from( this ).inflate( R.layout.base_popup_window, null );
        // Alpha 70 out of 255 leaves the popup backdrop mostly see-through.
        popView.getBackground().setAlpha( 70 );
        statusPopup = new PopupWindow( popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
        statusPopup.setOutsideTouchable( true );
        statusPopup.setAnimationStyle( android.R.style.Animation_Dialog );
        statusPopup.update();
        statusPopup.setTouchable( true );
        statusPopup.setFocusable( true );

        ListView list = (ListView)popView.findViewById( R.id.list );
        PopupListAdapter adapter = new PopupListAdapter<String>( this, Arrays.asList( statusArr ),
                R.layout.base_popup_window_item, 0 );
        list.setAdapter( adapter );

        // Item taps and touches on the backdrop go to listener classes that receive this activity
        // and the adapter or the list.
        list.setOnItemClickListener( new OrderStatusItemClickListener( this, adapter ) );

        popView.setOnTouchListener( new OrderPopupTouchListener( this, list ) );
    }

    final void requestOrders( String keyword, int pageSize, int pageNum )
    {
        // Each call posts one page through the shared client and then attaches a fresh
        // OrderListResponseCallback.
        requestClient.request( "/hrs/servlet/searchMyServiceOrderList", new GetServiceOrderMessage( keyword,
                pageSize, pageNum ) );
        requestClient.setCallback( new OrderListResponseCallback( this ) );
    }

}
