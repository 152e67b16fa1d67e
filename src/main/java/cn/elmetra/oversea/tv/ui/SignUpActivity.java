/*
 * Runs a two-step sign-up on one EditText. The user first enters an email, which isEmail checks
 * locally and the one-argument requestRegister then checks against the server; only when the
 * server does not reject it does the same field switch to a password step. mCurrentInput records
 * the step and steers the editor action, the text watcher, the eye-icon click and the back key. A
 * password of 6 to 20 characters is sent with the email by the two-argument requestRegister, and
 * on success the page shows a message and closes after three seconds. An email the server reports
 * as taken is handed to LoginSubActivity instead.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmetra.oversea.tv.db.LoginHistorySqliteHelper;
import cn.elmetra.oversea.tv.utils.Const;
import cn.elmetra.oversea.tv.utils.MLog;
import cn.elmetra.oversea.tv.utils.NetworkUtils;
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.net.ServerApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * File descripition:注册页面
 *
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Clicking it moves from the user-agreement block to the email input; see onClick.
     */
    private TextView mTvSignUp;
    /**
     * Holds the accepted email during the password step; the password step sends its text as the
     * account, and the back key copies it back into the input.
     */
    private TextView mTvEmail;
    /**
     * Prompt above the input, switched between the account hint and the password hint as the step
     * changes.
     */
    private TextView mTvPrompt;
    /**
     * Progress text shown while the registration call runs and hidden again on either outcome.
     */
    private TextView mTvSignIn;
    /**
     * Success text; while it is visible the back key no longer returns to the email step.
     */
    private TextView mTvRegSucceed;
    private LoginHistorySqliteHelper mHistorySqliteHelper;
    /**
     * Icon beside the input: an error mark after a bad entry, otherwise a show/hide toggle in the
     * password step; it cannot take focus while it shows the error mark.
     */
    private ImageView mImgstatus;
    /**
     * The single input used for both the email and the password; its input type and text are
     * swapped when the step changes.
     */
    private EditText mEditEmail;
    /**
     * Prefilled email from the launching intent; it starts as an empty string so initView can call
     * isEmpty on it when no extra was passed.
     */
    private String mStrEmail = "";
    /**
     * Used to hide the keyboard once the registration call is subscribed.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Step codes compared against mCurrentInput; 1 is the email step and 2 the password step.
     */
    private int EDIT_INPUT_EMAIL = 1;
    private int EDIT_INPUT_PASSWORD = 2;
    /**
     * Current step; the instance initializer below sets it to the email step before onCreate runs.
     */
    private int mCurrentInput;
    /**
     * Cleared when a password of the wrong length is submitted, so the next edit restores the eye
     * icon once and sets this back to true.
     */
    private boolean is6to20Password = true;
    /**
     * The submitted email with spaces removed; the lookup's success callback shows this value, not
     * the argument it was called with.
     */
    private String mEditString;


    {
        mCurrentInput = EDIT_INPUT_EMAIL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The extra is optional; without it mStrEmail stays empty and the input starts blank.
        if (getIntent().getStringExtra("EmailAddress") != null) {
            mStrEmail = getIntent().getStringExtra("EmailAddress");
        }
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    private void initView() {
        mHistorySqliteHelper = new LoginHistorySqliteHelper(this);
        mTvSignUp = (TextView) findViewById(R.id.tv_sign_up);
        mEditEmail = (EditText) findViewById(R.id.edit_input_email_password);
        mTvEmail = (TextView) findViewById(R.id.tv_email_address);
        mTvPrompt = (TextView) findViewById(R.id.tv_account_prompt);
        mImgstatus = (ImageView) findViewById(R.id.img_input_status);
        mTvSignIn = (TextView) findViewById(R.id.tv_signing);
        mTvRegSucceed = (TextView) findViewById(R.id.tv_register_succeed);
        mTvSignUp.setOnClickListener(this);
        mImgstatus.setOnClickListener(this);
        mEditEmail.setText(mStrEmail);
        //光标放到文本尾部
        if (!mStrEmail.isEmpty()) {
            mEditEmail.setSelection(mStrEmail.length());
        }
        // The next action on the keyboard submits whichever step is current.
        mEditEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_NEXT submits; every other action falls through to return false.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (mCurrentInput == EDIT_INPUT_EMAIL) {
                        mEditString = mEditEmail.getText().toString().replace(" ", "");
                        if (isEmail(mEditString)) {
                            // The server lookup runs first; the password step is entered only from
                            // its success callback.
                            requestRegister(mEditString);
                        } else {
                            ToastUtils.show(SignUpActivity.this, getString(R.string.toast_email_format_error));
                            // Error mark; the text watcher hides it again on the next edit in the
                            // email step.
                            mImgstatus.setVisibility(View.VISIBLE);
                            mImgstatus.setImageResource(R.drawable.icon_input_error);
                            mImgstatus.setFocusable(false);
                        }
                    } else if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                        // Bounds are inclusive: 5 characters are rejected, 6 and 20 are accepted,
                        // 21 is rejected.
                        int editLength = mEditEmail.getText().toString().length();
                        if (editLength >= 6 && editLength <= 20) {
                            // The account comes from mTvEmail, where the lookup's success callback
                            // put the checked email.
                            requestRegister(mTvEmail.getText().toString().trim(),
                                    mEditEmail.getText().toString().trim());
                        } else {
                            // Lets afterTextChanged swap the error mark back to the eye icon on
                            // the next keystroke.
                            is6to20Password = false;
                            mImgstatus.setImageResource(R.drawable.icon_input_error);
                            mImgstatus.setFocusable(false);
                            ToastUtils.show(SignUpActivity.this, getString(R.string.pass_input_error));
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
        // Clears the error state as soon as the user edits again.
        mEditEmail.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                    if (!is6to20Password) {
                        // The input type is compared exactly, so these values must match the ones
                        // set in onClick and dispatchKeyEvent.
                        if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            mImgstatus.setImageResource(R.drawable.password_hide_selector);
                        } else if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                            mImgstatus.setImageResource(R.drawable.password_show_selector);
                        }
                        // Focusable again so the toggle can be reached.
                        mImgstatus.setFocusable(true);
                        is6to20Password = true;
                    }
                } else if (mCurrentInput == EDIT_INPUT_EMAIL && mImgstatus.getVisibility() == View.VISIBLE) {
                    // Hides the email-format error mark on the first edit after it appeared.
                    mImgstatus.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the email and password to create the account; the remaining arguments to
     * ServerApi.regist are the same fixed values on every call. Without a network only a toast is
     * shown and nothing is sent.
     */
    public void requestRegister(String account, String password) {
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, R.string.network_error_str);
        } else {
            // Shown before the request; both callbacks hide it.
            mTvSignIn.setVisibility(View.VISIBLE);
            Subscription subscription = ServerApi.regist(account, password, Const.PRODUCT_ID, "2", "5", "123456", "10000000000")
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs when the subscription starts, so the keyboard is gone before
                            // any result text appears.
                            mInputMethodManager.hideSoftInputFromWindow(mEditEmail.getWindowToken(), 0);
                        }
                    })
                    .map(new Func1<BaseDatasResponse<Void>, Void>() {
                        @Override
                        public Void call(BaseDatasResponse<Void> response) {
                            // The payload type is Void, so success is signalled by the value
                            // arriving, not by its content.
                            return response.datas;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {

                        @Override
                        public void call(Void serverModel) {
                            // success: 注册成功
                            MLog.d("11", "==============注册成功register==success==");
                            mTvRegSucceed.setVisibility(View.VISIBLE);
                            mTvSignIn.setVisibility(View.GONE);
                            //延时关闭当前页面
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Runs 3000 ms after success, leaving the success text on
                                    // screen before the page closes.
                                    finish();
                                }
                            }, 3000);
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // A failed registration hides both status texts, says so in a toast
                            // and leaves the user on the password step.
                            mTvRegSucceed.setVisibility(View.GONE);
                            mTvSignIn.setVisibility(View.GONE);
                            ToastUtils.show(SignUpActivity.this, R.string.access_server_failed);
                        }
                    });
            // Registered through addSubscribe from BaseActivity.
            addSubscribe(subscription);
        }
    }

    public boolean isEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 查找邮箱是否注册过
     */
    private void requestRegister(final String account) {
        // Asks the server whether the email is free. A normal result means it can still be
        // registered and moves the input to the password step. An error whose message is "102" is
        // handled as already registered and sends the user to LoginSubActivity with the email. Any
        // other error, or one with no message, only shows a server-failure toast.
        if (!NetworkUtils.isNetworkOpen(this)) {
            ToastUtils.show(this, R.string.network_error_str);
        } else {
            Subscription subscription = ServerApi.isRegist(account, Const.PRODUCT_ID)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .map(new Func1<BaseDatasResponse<Void>, BaseDatasResponse<Void>>() {
                        @Override
                        public BaseDatasResponse call(BaseDatasResponse<Void> response) {
                            // Passes the response through unchanged; reaching the success callback
                            // is itself the answer.
                            return response;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseDatasResponse<Void>>() {

                        @Override
                        public void call(BaseDatasResponse serverModel) {
                            //还可以注册
                            mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            mTvEmail.setVisibility(View.VISIBLE);
                            // mEditString still holds the email that was validated and sent.
                            mTvEmail.setText(mEditString);
                            // Clears the field so it can take the password.
                            mEditEmail.setText(null);
                            mTvPrompt.setText(getString(R.string.login_ed_hint_str_pwd));
                            // From here the editor action, text watcher, icon click and back key
                            // all take their password-step branches.
                            mCurrentInput = EDIT_INPUT_PASSWORD;
                            if (mImgstatus.getVisibility() == View.GONE) {
                                mImgstatus.setVisibility(View.VISIBLE);
                            }
                            // Starts as the hide icon, matching the hidden-password type set
                            // above.
                            mImgstatus.setImageResource(R.drawable.password_hide_selector);
                            mImgstatus.setFocusable(true);
                            // The Handler is created inside a main-thread callback, so the delayed
                            // focus request also runs on the main thread, 500 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEditEmail.requestFocus();
                                }
                            }, 500);
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            if (throwable.getMessage() != null) {
                                //已注册过
                                if ("102".equals(throwable.getMessage())) {
                                    ToastUtils.show(SignUpActivity.this, getString(R.string.register_text_hint_duplicate));
                                    // The half-second delay leaves the duplicate toast on screen
                                    // before the login page opens.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(SignUpActivity.this, LoginSubActivity.class);
                                            // The login page receives the email under
                                            // "RegisteredEmail", and this activity finishes so
                                            // back does not return to it.
                                            intent.putExtra("RegisteredEmail", account);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    ToastUtils.show(SignUpActivity.this, R.string.access_server_failed);
                                }
                            } else {
                                ToastUtils.show(SignUpActivity.this, R.string.access_server_failed);
                            }
                        }
                    });
            addSubscribe(subscription);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //输入密码 明文 密文显示
            case R.id.img_input_status:
                // The eye toggle only acts in the password step; in the email step a click does
                // nothing.
                if (mCurrentInput == EDIT_INPUT_PASSWORD) {
                    // Flips between the hidden and visible password types and swaps the icon to
                    // match; any other input type is left as it is.
                    if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mImgstatus.setImageResource(R.drawable.password_show_selector);
                    } else if (mEditEmail.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mImgstatus.setImageResource(R.drawable.password_hide_selector);
                    }
                }
                break;
            case R.id.tv_sign_up:
                // Replaces the agreement view with the email input and opens the keyboard on it.
                findViewById(R.id.ll_user_agreement).setVisibility(View.GONE);
                findViewById(R.id.ll_input_email).setVisibility(View.VISIBLE);
                mEditEmail.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) mEditEmail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditEmail, 0);
                break;
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back during the password step, before success, returns to the email step instead of
        // leaving. Once the success text is visible, or in the email step, back goes to the
        // default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                mTvRegSucceed.getVisibility() == View.GONE && mCurrentInput == EDIT_INPUT_PASSWORD) {

            // The email step uses the visible-password type so the email reads as plain text;
            // afterTextChanged and onClick compare against these exact values.
            mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Puts the accepted email back into the input with the cursor at its end for editing.
            mEditEmail.setText(mTvEmail.getText().toString());
            mEditEmail.setSelection(mTvEmail.getText().toString().length());
            mTvPrompt.setText(getString(R.string.login_ed_hint_str_acc));
            mTvEmail.setVisibility(View.GONE);
            mTvEmail.setText(null);
            // Hides the eye icon; in the email step it appears only as an error mark.
            mImgstatus.setVisibility(View.GONE);
            mCurrentInput = EDIT_INPUT_EMAIL;
            // Consumed, so the activity stays open.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
