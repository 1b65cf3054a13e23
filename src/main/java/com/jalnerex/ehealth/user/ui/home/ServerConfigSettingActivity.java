/*
 * Lets the user pick the base URL prefixes for four backend platforms and stores them in shared
 * preferences. Four EditTexts hold the prefixes. Three radio buttons fill them from the production
 * values of the config singletons, from fixed test values, or from the prefixes that were current
 * when the screen was built. initView picks the starting radio by comparing only the .Net prefix.
 * saveConfig checks the four fields, saves them, clears the request cache and the chosen
 * drugstore, then closes the screen.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerJavaConfig;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNJavaConfig;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerNetConfig;
import com.jalnerex.ehealth.commonlib.httpClient.config.ServerYxjConfig;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;

public class ServerConfigSettingActivity extends BaseActivity {
    EditText etNetHttpPrefix;
    EditText etJavaHttpPrefix;
    EditText etNJavaHttpPrefix;
    EditText etYxjHttpPrefix;
    RadioButton rbProduction;
    RadioButton rbTest;
    RadioButton rbCustom;

    /**
     * Prefixes read from the config singletons in initView; the Custom radio puts these back, so
     * text typed while another radio was checked is lost when Custom is chosen.
     */
    private String mNetHttpPrefix;
    private String mJavaHttpPrefix;
    private String mNJavaHttpPrefix;
    private String mYxjHttpPrefix;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_server_config);
    }

    /**
     * initView uses every field set here, so it must run after this method.
     */
    @Override
    public void initViewIds() {
        super.initViewIds();
        etNetHttpPrefix = findViewById(R.id.etNetHttpPrefix);
        etJavaHttpPrefix = findViewById(R.id.etJavaHttpPrefix);
        etNJavaHttpPrefix = findViewById(R.id.etNJavaHttpPrefix);
        etYxjHttpPrefix = findViewById(R.id.etYydHttpPrefix);
        rbProduction = findViewById(R.id.rbProduction);
        rbTest = findViewById(R.id.rbTest);
        rbCustom = findViewById(R.id.rbCustom);
        findViewById(R.id.btnSaveConfig).setOnClickListener(v -> saveConfig());
    }

    @Override
    protected boolean isNeedCheckReadWritePermission() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("服务器设置");

        // These are unchecked before any listener is attached, so the calls fill no fields.
        rbProduction.setChecked(false);
        rbTest.setChecked(false);
        rbCustom.setChecked(false);

        mNetHttpPrefix = ServerNetConfig.getInstance().getHttpPrefix();
        mJavaHttpPrefix = ServerJavaConfig.getInstance().getHttpPrefix();
        mNJavaHttpPrefix = ServerNJavaConfig.getInstance().getHttpPrefix();
        mYxjHttpPrefix = ServerYxjConfig.getInstance().getHttpPrefix();

        // Each listener acts only when its button becomes checked, and it overwrites all four
        // fields.
        rbProduction.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etNetHttpPrefix.setText(ServerNetConfig.getInstance().getHttpPrefixWithProduction());
                etJavaHttpPrefix.setText(ServerJavaConfig.getInstance().getHttpPrefixWithProduction());
                etNJavaHttpPrefix.setText(ServerNJavaConfig.getInstance().getHttpPrefixWithProduction());
                etYxjHttpPrefix.setText(ServerYxjConfig.getInstance().getHttpPrefixWithProduction());
            }

        });
        // The .Net test value here is also used below to detect the Test setting, so the two
        // literals must stay equal.
        rbTest.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etNetHttpPrefix.setText("http://api-test.example:6020");
                etJavaHttpPrefix.setText("http://api-test.example:18090");
                etNJavaHttpPrefix.setText("https://portal-test.example");
                etYxjHttpPrefix.setText("http://api-test.example:28888");
            }
        });
        rbCustom.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etNetHttpPrefix.setText(mNetHttpPrefix);
                etJavaHttpPrefix.setText(mJavaHttpPrefix);
                etNJavaHttpPrefix.setText(mNJavaHttpPrefix);
                etYxjHttpPrefix.setText(mYxjHttpPrefix);
            }
        });

        // This must come after the listeners are attached, because the setChecked call fires one
        // of them and that fills the fields. Only the .Net prefix decides which radio is checked.
        // For example, if it equals the production value, Production is checked and all four
        // fields show production values, even if the other three saved prefixes differ.
        if (ServerNetConfig.getInstance().getHttpPrefixWithProduction().equals(mNetHttpPrefix)) {
            rbProduction.setChecked(true);
        } else if ("http://api-test.example:6020".equals(mNetHttpPrefix)) {
            rbTest.setChecked(true);
        } else {
            rbCustom.setChecked(true);
        }

    }

    public void saveConfig() {
        // Trimming makes a field holding only whitespace count as empty.
        String netPrefix = etNetHttpPrefix.getText().toString().trim();
        String javaPrefix = etJavaHttpPrefix.getText().toString().trim();
        String nJavaPrefix = etNJavaHttpPrefix.getText().toString().trim();
        String yxjPrefix = etYxjHttpPrefix.getText().toString().trim();

        // Fields are checked in screen order; the first empty one shows a toast and returns before
        // anything is written.
        if (TextUtils.isEmpty(netPrefix)) {
            showShortToast("输入.Net平台请求前缀");
            return;
        }
        if (TextUtils.isEmpty(javaPrefix)) {
            showShortToast("输入Java平台请求前缀");
            return;
        }
        if (TextUtils.isEmpty(nJavaPrefix)) {
            showShortToast("输入Java新平台请求前缀");
            return;
        }
        if (TextUtils.isEmpty(yxjPrefix)) {
            showShortToast("输入Java新平台请求前缀");
            return;
        }

        // These writes happen only after all four checks pass, so this method never saves a
        // partial set.
        SharedPreferenceUtil.putString("SERVER_NET_HTTP", netPrefix);
        SharedPreferenceUtil.putString("SERVER_JAVA_HTTP", javaPrefix);
        SharedPreferenceUtil.putString("SERVER_N_JAVA_HTTP", nJavaPrefix);
        SharedPreferenceUtil.putString("SERVER_YYD_HTTP", yxjPrefix);

        //清除请求缓存
        NetWorkOperationUtil.clearRetrofitCache();

        //清除之前选择的配药药店
        UserCacheWrapper.saveBindDrugStore(this, null);
        // The last drugstore code is reset to an empty string rather than removed.
        SharedPreferenceUtil.putString("last_choice_drugstore_code", "");

        finish();
    }

}
