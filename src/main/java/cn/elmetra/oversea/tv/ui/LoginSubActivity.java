/*
 * Drives a two-stage TV login screen that reuses one text field. First the user types an email,
 * which is checked locally and then against the server. If the server reports that the account
 * exists, the same field switches to password entry. The current mode is kept in mCurrentInput,
 * and it decides what the IME Next action, the text watcher and the status-icon click do. A valid
 * password starts the login request. On success the auto-login flag is stored, the account and
 * password are recorded in the local history database, a success broadcast may be sent, and the
 * screen closes after three seconds. Network calls are RxJava subscriptions handed to
 * addSubscribe, with results delivered on the main thread.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmetra.oversea.tv.config.UserSharedPreferences;
import cn.elmetra.oversea.tv.db.LoginHistorySqliteHelper;
import cn.elmetra.oversea.tv.receiver.LoginSuccessReceiver;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDataResponse;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.LoginModel;
import com.elmetra.asp_api.net.ServerApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * =====================================
 * <p/>
 * Log in activity class
 * <p/>
 * =====================================
 */
public class LoginSubActivity extends BaseActivity implements View.OnClickListener {

    private static final int LOGIN_INFO = 101;

    /**
     * Mode values for mCurrentInput. The field starts in email mode, and only emailSignUped moves
     * it to password mode; nothing here moves it back.
     */
    private int EDIT_INPUT_EMAIL = 1;
    /*输入类型为密码*/
    private int EDIT_INPUT_PASSWORD = 2;

    /*当前的输入类型*/
    private int mCurrentInput = EDIT_INPUT_EMAIL;

    private InputMethodManager mInputMethodManager;
    private EditText mEditEmail;
    private TextView mTvEmail;
    private TextView mTvPrompt;
    private ImageView mImgstatus;
    private ImageView mImgForgetPassword;
    private TextView mTvLoginStatus;
    private LinearLayout mLlLoginBg;
    private LinearLayout mLlInputBg;

    /**
     * 密码是否正确
     */
    private boolean isPasswordTrue = true;

    /**
     * Prefilled email passed in the RegisteredEmail extra. It stays empty when the extra is
     * absent, and then initView leaves the field blank.
     */
    private String mRegisteredEmail = "";

    /**
     * Account and password of the current attempt. saveLoginRecord is called with these fields,
     * not with the login arguments, so both must be set before login runs.
     */
    protected String mLgAccount;
    protected String mLgPass;

    /**
     * Created in initView and used only to store the history row after a successful login.
     */
    protected LoginHistorySqliteHelper mHistorySqliteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sub);

        // The extra is copied only when present, so mRegisteredEmail never becomes null; initView
        // calls isEmpty on it.
        if (getIntent().getStringExtra("RegisteredEmail") != null) {
            mRegisteredEmail = getIntent().getStringExtra("RegisteredEmail");
        }

        initView();
    }

    private void initView() {

        mHistorySqliteHelper = new LoginHistorySqliteHelper(this);
        mEditEmail = (EditText) findViewById(R.id.edit_input_email_password);
        mTvEmail = (TextView) findViewById(R.id.tv_email_address);
        mTvPrompt = (TextView) findViewById(R.id.tv_account_prompt);
        mImgstatus = (ImageView) findViewById(R.id.img_input_status);
        mImgForgetPassword = (ImageView) findViewById(R.id.img_forget_password);
        mTvLoginStatus = (TextView) findViewById(R.id.tv_login_status);
        mLlLoginBg = (LinearLayout) findViewById(R.id.ll_logging_bg);
        mLlInputBg = (LinearLayout) findViewById(R.id.ll_input_email);
        mImgForgetPassword.setImageResource(R.drawable.bg_forget_password_en);

        if (!mRegisteredEmail.isEmpty()) {
            mEditEmail.setText(mRegisteredEmail);
            // Moves the cursor after the prefilled text, for example to index 13 for a
            // 13-character address, so typing continues at the end.
            mEditEmail.setSelection(mRegisteredEmail.length());
        }

        mInputMethodManager = (InputMethodManager) mEditEmail.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard right away, so the email can be typed without an extra click.
        mInputMethodManager.showSoftInput(mEditEmail, 0);

        mImgstatus.setOnClickListener(this);
        mImgForgetPassword.setOnClickListener(this);
        mEditEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Next action is handled. Returning false below leaves the event
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mCurrentInput == EDIT_INPUT_EMAIL) {
                        //若输入内容有空格则去掉再注册
                        mLgAccount = mEditEmail.getText().toString().replace(" ", "");
                        if (isEmail(mLgAccount)) {

                            requestRegister(mLgAccount);
                        } else {
                            ToastUtils.show(LoginSubActivity.this, getString(R.string.toast_email_format_error));
                            // On a bad address the error icon is shown and made unfocusable, so
                            // focus cannot move onto it while it only signals the error.
                            mImgstatus.setVisibility(View.VISIBLE);
                            mImgstatus.setImageResource(R.drawable.icon_input_error);
                            mImgstatus.setFocusable(false);
                        }
                    } else if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                        // Length is measured on the raw text. From 6 to 20 characters inclusive
                        // pass, so 5 is rejected and 20 accepted.
                        int editLength = mEditEmail.getText().toString().length();
                        if (editLength >= 6 && editLength <= 20) {

                            // The account comes from the label filled by emailSignUped, not from
                            // the field, which now holds the password.
                            mLgAccount = mTvEmail.getText().toString().trim();
                            mLgPass = mEditEmail.getText().toString().trim();

                            // The input panel is swapped for the progress panel and the keyboard
                            // is hidden before the request starts. The error handler in login
                            // swaps the panels back.
                            mLlLoginBg.setVisibility(View.VISIBLE);
                            mTvLoginStatus.setText(getString(R.string.logging_in));
                            mLlInputBg.setVisibility(View.GONE);
                            mInputMethodManager.hideSoftInputFromWindow(mEditEmail.getWindowToken(), 0);
                            login(mLgAccount, mLgPass);
                        } else {
                            // Marks the password as wrong, so the next edit in afterTextChanged
                            // restores the show/hide icon and its focusability.
                            isPasswordTrue = false;
                            mImgstatus.setImageResource(R.drawable.icon_input_error);
                            mImgstatus.setFocusable(false);
                            ToastUtils.show(LoginSubActivity.this, getString(R.string.pass_input_error));
                            // Moves focus back to the field after 500 ms through the inherited
                            // mHandler, so the entry can be corrected.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEditEmail.requestFocus();
                                }
                            }, 500);
                        }
                    }
                }

                return false;
            }
        });

        /*输入框文本变化监听*/
        mEditEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In password mode, the first edit after an error replaces the error icon with the
                // icon for the current input type, visible or masked. It then resets
                // isPasswordTrue, so this runs once per error.
                if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                    if (!isPasswordTrue) {
                        if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            mImgstatus.setImageResource(R.drawable.password_hide_selector);
                        } else if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                            mImgstatus.setImageResource(R.drawable.password_show_selector);
                        }
                        mImgstatus.setFocusable(true);
                        isPasswordTrue = true;
                    }

                } else if (mCurrentInput == EDIT_INPUT_EMAIL) {
                    // In email mode any edit hides the status icon, which clears the error shown
                    // after a failed format check.
                    if (mImgstatus.getVisibility() == View.VISIBLE) {
                        mImgstatus.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 判断Email格式是否正确
     */
    public boolean isEmail(String email) {
        String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

        // The pattern is compiled on every call. matches() requires the whole string to fit, not
        // just a substring.
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }


    //注册请求
    private void requestRegister(final String account) {
        // Without a network only a toast is shown, and the screen stays in email mode.
        if (NetworkUtils.isNetworkOpen(LoginSubActivity.this)) {
            Subscription subscription = ServerApi.isRegist(account, Const.PRODUCT_ID)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .map(new Func1<BaseDatasResponse<Void>, BaseDatasResponse<Void>>() {
                        @Override
                        public BaseDatasResponse call(BaseDatasResponse<Void> response) {
                            return response;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseDatasResponse<Void>>() {
                        @Override
                        public void call(BaseDatasResponse serverModel) {
                            ToastUtils.show(LoginSubActivity.this, getString(R.string.toast_email_not_registered));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(LoginSubActivity.this, SignUpActivity.class);
                                    intent.putExtra("EmailAddress", account);
                                    startActivity(intent);

                                    finish();
                                }
                            }, 800);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // The server result code arrives as the exception message. "102"
                            // switches to password entry; any other message, or a null one, shows
                            // the server-failure toast.
                            if (throwable.getMessage() != null) {
                                if ("102".equals(throwable.getMessage())) {
                                    //注册过则进入登陆界面
                                    emailSignUped();
                                } else {
                                    ToastUtils.show(LoginSubActivity.this, R.string.access_server_failed);
                                }
                            } else {
                                ToastUtils.show(LoginSubActivity.this, R.string.access_server_failed);
                            }
                        }
                    });
            addSubscribe(subscription);
        } else {
            ToastUtils.show(LoginSubActivity.this, R.string.network_error_str);
        }
    }


    /**
     * Sends the credentials and unwraps the response to its LoginModel. Only the success signal
     * and errors are acted on; the model's contents are not read.
     */
    private void login(String account, String password) {
        Subscription subscription = ServerApi.login(account, password, Const.PRODUCT_ID)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .map(new Func1<BaseDataResponse<LoginModel>, LoginModel>() {
                    @Override
                    public LoginModel call(BaseDataResponse<LoginModel> response) {
                        return response.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginModel>() {
                    @Override
                    public void call(LoginModel serverModel) {

                        // On success, in this order: store auto-login, show the success text with
                        // an icon at its right end, record history, notify, then finish after 3000
                        // ms.
                        setAutoLogin(true);
                        mTvLoginStatus.setText(getString(R.string.success));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_login_succeed);
                        // setCompoundDrawables draws nothing sensible without bounds, so the
                        // bounds are set to the drawable's minimum width and height.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvLoginStatus.setCompoundDrawables(null, null, drawable, null);
                        //保存登录记录
                        saveLoginRecord(mLgAccount, mLgPass);
                        loginSuccess();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Any failure restores the input panel that was hidden before the request;
                        // the typed password stays in the field.
                        mLlLoginBg.setVisibility(View.GONE);
                        mLlInputBg.setVisibility(View.VISIBLE);
                        if (throwable.getMessage() != null) {
                            // Message "192" shows the password-mismatch toast, sets the error icon
                            // and marks the password wrong. Other messages show the generic
                            // server-failure toast.
                            if (throwable.getMessage().equals("192")) {
                                ToastUtils.show(LoginSubActivity.this, R.string.login_password_mismatch);
                                mImgstatus.setImageResource(R.drawable.icon_input_error);
                                mImgstatus.setFocusable(false);
                                isPasswordTrue = false;
                            } else {
                                ToastUtils.show(LoginSubActivity.this, R.string.access_server_failed);
                            }
                        } else {
                            ToastUtils.show(LoginSubActivity.this, R.string.access_server_failed);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEditEmail.requestFocus();
                            }
                        }, 500);
                    }
                });
        addSubscribe(subscription);
    }


    /**
     * Switches the shared field to password mode once the server reports that the email exists. It
     * masks input, shows the forgot-password button and the email label holding mLgAccount, clears
     * the field and sets mCurrentInput, which every listener reads.
     */
    private void emailSignUped() {
        mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mImgForgetPassword.setVisibility(View.VISIBLE);
        mTvEmail.setVisibility(View.VISIBLE);
        mTvEmail.setText(mLgAccount);
        mEditEmail.setText(null);
        mTvPrompt.setText(getString(R.string.login_ed_hint_str_pwd));
        mCurrentInput = EDIT_INPUT_PASSWORD;
        // The field is cleared while mCurrentInput is still email mode, so the text watcher's
        // email branch hides the icon. It is made visible again here as the focusable show/hide
        // toggle handled in onClick.
        if (mImgstatus.getVisibility() == View.GONE) {
            mImgstatus.setVisibility(View.VISIBLE);
        }
        mImgstatus.setImageResource(R.drawable.password_hide_selector);
        mImgstatus.setFocusable(true);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditEmail.requestFocus();
            }
        }, 500);
    }


    /**
     * Sends the login-success broadcast only when the inherited startLoginFlag is zero or more. It
     * goes to startLoginToPkg when that is set, otherwise the package-less overload is used.
     */
    protected void loginSuccess() {
        if(startLoginFlag>=0){
            //通知订阅apk
            if(startLoginToPkg == null) {
                LoginSuccessReceiver.sendLoginSuccessReceiver(getApplicationContext(), startLoginFlag);
            } else {
                LoginSuccessReceiver.sendLoginSuccessReceiver(getApplicationContext(), startLoginToPkg, startLoginFlag);
            }
        }
    }

    protected void setAutoLogin(boolean autoLogin) {
        UserSharedPreferences.getInstance().setAutoLogin(getApplicationContext(), autoLogin);
    }

    /**
     * Stores the pair through the history helper. LogoutActivity later reads the newest entry from
     * the same helper.
     */
    protected void saveLoginRecord(String msgAccount, String msgPass) {
        mHistorySqliteHelper.recordHistory(msgAccount, msgPass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The status icon toggles the password between masked and visible and swaps its icon
            // to match. In email mode the click does nothing, and input types other than the two
            // exact combinations are left unchanged.
            case R.id.img_input_status: {
                if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                    if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mImgstatus.setImageResource(R.drawable.password_show_selector);
                    } else if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mImgstatus.setImageResource(R.drawable.password_hide_selector);
                    }
                }
                break;
            }
            // Forgot-password opens with the current email: the raw field text in email mode, or
            // the email label in password mode.
            case R.id.img_forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                String strEmail = "";
                if (mCurrentInput == EDIT_INPUT_EMAIL) {
                    strEmail = mEditEmail.getText().toString();
                } else if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                    strEmail = mTvEmail.getText().toString();
                }
                intent.putExtra("EmailAddress", strEmail);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key presses fall through to the default dispatch below like every other key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            }
        }
        return super.dispatchKeyEvent(event);
    }
}
