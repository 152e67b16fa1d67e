/*
 * Shows the e-mail address handed in by the caller, sends one password-reset request for it when
 * the screen is created, and writes the outcome into the result text view. The subscription is
 * passed to addSubscribe from BaseActivity.
 */
package cn.elmetra.oversea.tv.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.net.ServerApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 忘记密码: asks the server to reset the password of the address in the extra "EmailAddress" and
 * says whether it worked.
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // A missing extra gives null, which is both shown and passed to retrPwd as it is.
        String email = getIntent().getStringExtra("EmailAddress");
        ((TextView) findViewById(R.id.tv_email_address)).setText(email);
        final TextView result = (TextView) findViewById(R.id.tv_forget_result);
        // observeOn moves both callbacks to the main thread, which the setText calls on the result
        // view need.
        Subscription subscription = ServerApi.retrPwd(email, Const.PRODUCT_ID, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseDatasResponse<Void>>() {
                    @Override
                    public void call(BaseDatasResponse<Void> response) {
                        result.setText(R.string.retr_pwd_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error that reaches this callback, whether from the network or from
                        // parsing, shows the failure text.
                        result.setText(R.string.retr_pwd_failed);
                    }
                });
        addSubscribe(subscription);
    }
}
