/*
 * Base for the SDK's screens: onCreate inflates the layout from getLayoutId and then hands off to
 * baseInit. Helpers show toasts and open other screens of the same base type. A first back press
 * finishes the screen directly.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ESSCBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero or negative id skips setContentView, leaving the subclass to build its view in
        // baseInit.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        // Runs after setContentView, so views from the layout can be looked up here.
        baseInit(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * 基类初始化方法
     */
    protected abstract void baseInit(Bundle savedInstanceState);

    /**
     * 显示Toast
     */
    protected void showShortToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Activity跳转
     */
    protected void openActivity(Class<? extends ESSCBaseActivity> target) {
        openActivity(target, null);
    }

    /**
     * Activity跳转
     */
    protected void openActivity(Class<? extends ESSCBaseActivity> tar, Bundle bundle) {
        Intent intent = new Intent(this, tar);
        // A null bundle means the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //点击回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes; repeat events from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
