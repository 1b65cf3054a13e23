/*
 * Shows a department's home page: header, online status, expertise, description and a grid of its
 * services. onCreate reads hospitalId, hospitalName, deptId and isShowPrice from the intent extras
 * and requests the department details; DeptInfoResponseListener receives this activity and
 * hospitalId. showDept renders a DeptBean and, when it carries no usable services, starts a second
 * request for the department's service packages, handled by PackageServiceResponseListener. Both
 * requests are cancelled in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DeptServiceGridAdapter;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.DeptBean;
import cn.sytalor.smartmedical.protocol.bean.ServiceBean;
import cn.sytalor.smartmedical.protocol.platform.GetDeptOrDoctorInfoMessage;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceMessage;
import cn.sytalor.smartmedical.util.DescriptionUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 科室专家主页
 */
public class DeptHomeActivity extends BaseActivity {

    @InjectView(R.id.dept_content_layout)
    LinearLayout contentLayout;

    @InjectView(R.id.dept_image)
    ImageView deptImage;

    @InjectView(R.id.dept_name)
    TextView deptName;

    @InjectView(R.id.dept_hospital)
    TextView deptHospital;

    @InjectView(R.id.dept_service_empty)
    TextView deptServiceEmpty;

    @InjectView(R.id.dept_service)
    GridView deptServiceGrid;

    @InjectView(R.id.dept_expert_area)
    TextView deptExpertArea;

    @InjectView(R.id.dept_details)
    TextView deptDetails;

    @InjectView(R.id.purchase_service)
    TextView purchaseServiceBtn;

    @InjectView(R.id.dept_online)
    TextView deptOnline;

    /**
     * 是否显示服务价格
     */
    private boolean showPrice;

    private DeptServiceGridAdapter serviceAdapter;

    private HttpRequest request;

    private HttpRequest packageRequest;

    /**
     * hospitalId and deptId stay as package-visible fields because showDept needs them again for
     * the package request.
     */
    String hospitalId;

    private String hospitalName;
    String deptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medical_dept);
        setTitle(R.string.dept_home_page);

        request = new HttpRequest(this);

        // 获取传递参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hospitalId = bundle.getString("hospitalId");
            hospitalName = bundle.getString("hospitalName");
            deptId = bundle.getString("deptId");
            showPrice = bundle.getBoolean("isShowPrice");
        }

        // Runs even without extras, in which case the ids sent are null.
        loadDeptInfo(hospitalId, hospitalName, deptId);

        purchaseServiceBtn.setOnClickListener(new PurchaseClickListener(this));
    }

    final void showDept(DeptBean dept) {
        contentLayout.setVisibility(View.VISIBLE);

        deptName.setText(dept.getName() + "团队");
        deptHospital.setText(dept.getHospitalName());
        // A blank or whitespace-only picture URL falls back to the e_watermark drawable instead of
        // loading an image.
        if (dept.getPicUrl() != null && !dept.getPicUrl().trim().isEmpty()) {
            ImageLoader.display(deptImage, dept.getPicUrl(), R.drawable.user_default);
        } else {
            deptImage.setImageResource(R.drawable.e_watermark);
        }
        // Only the exact string "1" counts as online; null or any other value shows the offline
        // text, and the selected state is set only for offline.
        if (dept.getIsOnline() != null && dept.getIsOnline().equals("1")) {
            deptOnline.setSelected(false);
            deptOnline.setText("在线");
        } else {
            deptOnline.setSelected(true);
            deptOnline.setText("离线");
        }
        deptExpertArea.setText(dept.getExpertArea());

        deptDetails.setText(DescriptionUtil.format(dept.getDescription()));

        // The empty view shows both when no adapter is set (null service list) and when the
        // installed adapter has no items.
        deptServiceGrid.setEmptyView(deptServiceEmpty);
        if (dept.getServiceList() == null) {
            // 如果查询科室、医生详细信息的时候没有返回 services 信息，则调用新的接口查询
            loadPackageServices(hospitalId, deptId, "", 100, 1);
        } else {
            List<ServiceBean> serviceList = new ArrayList<ServiceBean>();
            for (ServiceBean service : dept.getServiceList()) {
                // 过滤掉 mftw 和 pgjy 服务
                if (!service.getCode().equals("mftw") && !service.getCode().equals("pgjy")) {
                    service.setAccount(dept.getAccount());
                    serviceList.add(service);
                }
            }
            // The package request starts here too, but the empty adapter below is still installed,
            // so the grid shows its empty view meanwhile.
            if (serviceList.size() == 0) {// 如果查询科室、医生详细信息的时候返回 services 信息是空的，则调用新的接口查询
                loadPackageServices(hospitalId, deptId, "", 100, 1);
            }
            serviceAdapter = new DeptServiceGridAdapter(this, serviceList, showPrice, false);
            serviceAdapter.setOwner(dept.getName(), dept.getAccount(), "");
            deptServiceGrid.setAdapter(serviceAdapter);
        }
    }

    /**
     * 请求服务器获取科室信息
     * 
     * @param hospitalId
     *            医院ID
     * @param hospitalName
     *            医院名字
     * @param deptId
     *            科室ID
     */
    private void loadDeptInfo(String hospitalId, String hospitalName, String deptId) {
        GetDeptOrDoctorInfoMessage msg = new GetDeptOrDoctorInfoMessage(hospitalId, hospitalName, deptId, "");
        request.send("/hrs/servlet/findOneDeptOrDoctorInfoServlet", msg);
        request.setOnResponseListener(new DeptInfoResponseListener(this, hospitalId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Either request may still be pending when the activity closes; packageRequest stays null
        // unless a package load was started.
        if (request != null) {
            request.cancel();
        }
        if (packageRequest != null) {
            packageRequest.cancel();
        }
    }

    private void loadPackageServices(String hospitalId, String deptId, String doctorId, int pageSize, int pageIndex) {
        // A local request, separate from the info request field; onDestroy cancels it via packageRequest.
        HttpRequest request = new HttpRequest(this, true);
        packageRequest = request;
        GetPackageServiceMessage message = new GetPackageServiceMessage(hospitalId, deptId, doctorId, pageSize,
                pageIndex);

        request.send("/hrs/servlet/getOneDeptOrDoctorServicePackage", message);
        request.setOnResponseListener(new PackageServiceResponseListener(this));
    }

}
