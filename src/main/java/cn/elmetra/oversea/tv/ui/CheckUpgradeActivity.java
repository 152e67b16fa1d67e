/*
 * Shows the installed version name and checks the update server for a newer client when the check
 * text is clicked. The click builds a device-type string from system properties, and the package
 * name decides how that string is put together. It then passes the string with the product and
 * channel ids to the update library. A reply with a download URL opens ClientUpdateActivity with
 * the model under "client_update". Any other reply, or a failure, only shows a toast.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.PropertiesUtil;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.telteren.android.tv.TvFactoryManager;
import com.elmetra.product.update.productupdatelib.callback.ResponseInterface;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.task.ProductUpdateTask;

public class CheckUpgradeActivity extends BaseActivity {
    private static final String TAG = "CheckUpgradeActivity";
    private String mVersion;
    private TextView mTvCheck;
    private TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_upgrate);
        // A missing network only shows a toast; the view is still built and the check can be
        // clicked.
        if(!NetworkUtils.isNetworkOpen(this)){
            ToastUtils.show(this,getString(R.string.network_not_good));
        }
        initView();
    }

    private void initView() {
        try {
            // If the package lookup fails, mVersion stays null and the version text is formatted
            // with null.
            mVersion = getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTvCheck = (TextView) findViewById(R.id.tv_check_upgrade);
        mTvVersion = (TextView) findViewById(R.id.tv_upgrate_version);

        mTvVersion.setText(getString(R.string.version_f,mVersion));

        mTvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click sends a new request; nothing stops clicks from overlapping.
                resNewCLient();
            }
        });
    }

    /**
     * 检查更新
     */
    private void resNewCLient() {
        MLog.d(TAG, "check client update");
        /**
         * 检查更新  请求服务器
         */
        String devicetype;
        // Four cases pick the device type: one package asks the TV factory manager, one adds a
        // Settings country with "_", five add a property country with no separator, and the rest
        // use the property alone.
        if ("cn.elmetra.tcl.ms648.vstoresubclient".equals(getPackageName())) {
            devicetype = null;
            try {
                // Throwable is caught, not only Exception, so a missing class or method on other
                // firmware leaves devicetype null instead of crashing.
                devicetype = TvFactoryManager.getInstance().getTvClientType();
                MLog.d("elmetra","TCL MS648参数->>>>>>>>clienttype:"+devicetype);
            }catch (Throwable e){
                MLog.d("elmetra","WARNING: Could not find MS648参数");
            }
        }else if(getPackageName().equals("cn.elmetra.toptech.vstoresubclient")){
            String country = android.provider.Settings.Global.getString(getContentResolver(),
                    "com.android.tv_current_country");
            devicetype = PropertiesUtil.getInstance(CheckUpgradeActivity.this).getSystemProp(getString(R.string.device_type), "");

            // The country is added only when a device type was read, e.g. "A" and "B" give "A_B",
            // while an empty type stays empty.
            if (!TextUtils.isEmpty(devicetype))
                devicetype = devicetype + "_" + country;
        }else if (getPackageName().equals("cn.elmetra.toptech.mstar.vstoresubclient")
                ||getPackageName().equals("cn.elmetra.toptech.mstar358.vstoresubclient")
                ||getPackageName().equals("cn.elmetra.toptech.msd338.vstoresubclient")
                ||getPackageName().equals("cn.elmetra.toptech.msd348.vstoresubclient")
                ||getPackageName().equals("cn.elmetra.toptech.msd638.vstoresubclient")) {
            devicetype = PropertiesUtil.getInstance(CheckUpgradeActivity.this).getSystemProp(getString(R.string.device_type), "");
            String country = PropertiesUtil.getInstance(CheckUpgradeActivity.this).getSystemProp("persist.sys.elmetra_country", "");
            // No separator is used here, e.g. "A" + "B" gives "AB", and an empty type leaves only
            // the country.
            devicetype=devicetype+country;
        }else {
            devicetype = PropertiesUtil.getInstance(CheckUpgradeActivity.this).getSystemProp(getString(R.string.device_type), "");
        }
        Log.d("elmetra","devicetype:"+devicetype);
        // An empty device type goes to the update task as null, so "" and null are sent the same
        // way.
        ProductUpdateTask productUpdateTask = new ProductUpdateTask(CheckUpgradeActivity.this, Const.PRODUCT_ID,
                Const.CHANNEL_ID, TextUtils.isEmpty(devicetype)? null : devicetype);
        productUpdateTask.CheckClientUpdate(new ResponseInterface() {
            @Override
            public void succeedAction(ProductUpdateModel model) {
                // Only a model with a download URL opens the update screen; the model travels as a
                // Serializable extra.
                if (model != null && null != model.getDownloadUrl()) {
                    Intent intent = new Intent(CheckUpgradeActivity.this, ClientUpdateActivity.class);
                    intent.putExtra("client_update", model);
                    startActivity(intent);
                } else {
                    ToastUtils.show(CheckUpgradeActivity.this, getString(R.string.about_alert_dialog_title));
                }
                // The model is logged whenever it is non-null, even when it had no URL and the
                // toast was shown.
                if (model != null) {
                    Log.d(TAG, model.toString());
                }
            }

            @Override
            public void failedAction(Throwable throwable) {
                /**
                 *  检查更新失败
                 */
                ToastUtils.show(CheckUpgradeActivity.this, getString(R.string.access_server_failed));
            }
        });
    }
}
