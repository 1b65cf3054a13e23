/*
 * Opens a dialog with three fields filled from the stored scheme, server and port. Save writes the
 * trimmed fields back to those three settings and shows a confirmation. Cancel closes without
 * writing.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The login screen's config button: the platform's address (scheme, server, port), kept in the
 * HTTP_SCHEME, HTTP_SERVER and HTTP_PORT settings that every request goes to.
 */
public class ConfigClickListener implements View.OnClickListener {

    private final Activity activity;

    public ConfigClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The form is inflated again on each tap, so every dialog starts from the stored values.
        final View form = View.inflate(activity, R.layout.dialog_server_config, null);
        final EditText scheme = (EditText) form.findViewById(R.id.config_scheme);
        final EditText server = (EditText) form.findViewById(R.id.config_server);
        final EditText port = (EditText) form.findViewById(R.id.config_port);
        // When nothing is stored, the defaults are http, an empty server and port 80.
        scheme.setText(PreferenceUtil.getString("HTTP_SCHEME", "http"));
        server.setText(PreferenceUtil.getString("HTTP_SERVER", ""));
        port.setText(PreferenceUtil.getString("HTTP_PORT", "80"));
        // A null cancel listener lets that button just close the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.server_config_title).setView(form)
                .setNegativeButton(R.string.cancel_text, null)
                .setPositiveButton(R.string.save_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The inputs are final so this later callback can read them. Values are
                        // saved as typed after trimming, with no format check, so an empty field
                        // stores an empty string.
                        PreferenceUtil.putString("HTTP_SCHEME", scheme.getText().toString().trim());
                        PreferenceUtil.putString("HTTP_SERVER", server.getText().toString().trim());
                        PreferenceUtil.putString("HTTP_PORT", port.getText().toString().trim());
                        ToastUtil.showToast(activity, activity.getString(R.string.server_config_saved));
                    }
                }).show();
    }
}
