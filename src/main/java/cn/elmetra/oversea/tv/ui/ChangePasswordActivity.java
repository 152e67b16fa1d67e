/*
 * Lets the signed-in user change their password with three masked fields: old, new and confirm.
 * Each field has an icon that toggles whether its text is visible. Checks run from the soft
 * keyboard's editor actions, not from the Android lifecycle. The old field checks length and
 * compares against the digest in the newest login history row, the new field checks length, and
 * the confirm field checks that the two new fields match, reruns both other checks and sends
 * ServerApi.changePwd. Three flags are shared between the checks, the icon click handler and the
 * text watchers. A failed check shows an error icon, makes the icon unfocusable and clears its
 * flag, and the next edit of that field restores the icon and the flag. On success the login
 * history is updated and the activity finishes.
 */
package cn.elmetra.oversea.tv.ui;

import android.content.Context;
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
import cn.elmetra.oversea.tv.utils.ToastUtils;
import cn.elmetra.tecon.vstoresubclient.R;

import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.net.ServerApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {
    private EditText mEdtOldPwd, mEdtNewPwd, mEdtNewPwdConfirm;
    private ImageView mImgOld, mImgNew, mImgNewConfirm;
    /**
     * Copied from the fields only inside the editor-action listeners, so the checks see the text
     * as of the last editor action.
     */
    private String mStrOldPwd = "", mStrNewPwd = "", mStrNewPwdConfirm = "";
    protected LoginHistorySqliteHelper mHistorySqliteHelper;
    /**
     * The three flags start true. A failed check clears one, only the matching text watcher sets
     * it back, and while it is false the icon can only re-mask the field.
     */
    private boolean isOldInputOk = true;
    private boolean isNewInputOk = true;
    private boolean isNewConfirmInputOk = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The helper supplies both the account and the stored digest that the old-password check
        // and the change request rely on.
        mHistorySqliteHelper = new LoginHistorySqliteHelper(this);
        initView();
    }

    private void initView() {
        mEdtOldPwd = (EditText) findViewById(R.id.edit_old_password);
        mEdtNewPwd = (EditText) findViewById(R.id.edit_new_password);
        mEdtNewPwdConfirm = (EditText) findViewById(R.id.edit_new_password_sure);
        mImgOld = (ImageView) findViewById(R.id.img_old_password);
        mImgNew = (ImageView) findViewById(R.id.img_new_password);
        mImgNewConfirm = (ImageView) findViewById(R.id.img_new_password_sure);
        mImgOld.setOnClickListener(this);
        mImgNew.setOnClickListener(this);
        mImgNewConfirm.setOnClickListener(this);
        mEdtOldPwd.setOnFocusChangeListener(this);
        mEdtNewPwd.setOnFocusChangeListener(this);
        mEdtNewPwdConfirm.setOnFocusChangeListener(this);
        // A French locale country uses its own text-size resource, and every other locale uses the
        // normal size.
        if (getResources().getConfiguration().locale.getCountry().equals("FR")) {
            mEdtOldPwd.setTextSize(getResources().getInteger(R.integer.change_password_edit_txt_size_fr));
            mEdtNewPwd.setTextSize(getResources().getInteger(R.integer.change_password_edit_txt_size_fr));
            mEdtNewPwdConfirm.setTextSize(getResources().getInteger(R.integer.change_password_edit_txt_size_fr));
        } else {
            mEdtOldPwd.setTextSize(getResources().getInteger(R.integer.change_password_edit_txt_size_normal));
            mEdtNewPwd.setTextSize(getResources().getInteger(R.integer.change_password_edit_txt_size_normal));
            mEdtNewPwdConfirm.setTextSize(getResources().getInteger(R.integer.change_password_edit_txt_size_normal));

        }
        // Listeners are attached before the input types are set. These two setup calls also
        // register the watchers and editor-action handlers that all the checks run through.
        editListener();
        nextLintener();
        // isPasswordMasked compares against this exact value, so any other input type counts as
        // unmasked.
        mEdtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdtNewPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * On success the new password is recorded for the account, so a later checkOldPwd compares
     * against it, and then the activity shows success and finishes.
     */
    public void requestChangePwd(final String account, String oldPassword,
                                 final String newPassword) {
        addSubscribe(ServerApi.changePwd(account, oldPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseDatasResponse<Void>>() {
                    @Override
                    public void call(BaseDatasResponse<Void> response) {
                        mHistorySqliteHelper.recordHistory(account, newPassword);
                        ToastUtils.show(ChangePasswordActivity.this, R.string.success);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A message equal to "192" selects the mismatch toast, and any other
                        // message, including null, selects the server-failure toast.
                        ToastUtils.show(ChangePasswordActivity.this, "192".equals(throwable.getMessage())
                                ? R.string.login_password_mismatch : R.string.access_server_failed);
                    }
                }));
    }

    /** The old password must be the one that the last login recorded. */
    private void checkOldPwd() {
        // Index 0 serves as the account and index 1 as the stored digest that the typed password
        // is hashed against.
        String[] nearest = mHistorySqliteHelper.getNearestLoginHistory();
        // A failure clears isOldInputOk, but a match does not set it, so the flag returns to true
        // only through an edit of the field.
        if (!LoginHistorySqliteHelper.digest(nearest[0], mStrOldPwd).equals(nearest[1])) {
            ToastUtils.show(ChangePasswordActivity.this, getString(R.string.login_password_mismatch));
            mImgOld.setImageResource(R.drawable.icon_input_error);
            mImgOld.setFocusable(false);
            isOldInputOk = false;
        }
    }

    private void checkNewPwd() {
        // The bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail.
        if (mStrNewPwd.length() < 6 || mStrNewPwd.length() > 20) {
            ToastUtils.show(ChangePasswordActivity.this, getString(R.string.pass_input_error));
            mImgNew.setImageResource(R.drawable.icon_input_error);
            mImgNew.setFocusable(false);
            isNewInputOk = false;
        }
    }

    /**
     * Returns whether the two new fields match. Unlike the other checks, it also reports its
     * result so the caller can stop early.
     */
    private boolean checkNewConfirmPwd() {
        if (!mStrNewPwd.equals(mStrNewPwdConfirm)) {
            ToastUtils.show(ChangePasswordActivity.this,
                    getString(R.string.pass_input_error2));
            mImgNewConfirm.setImageResource(R.drawable.icon_input_error);
            mImgNewConfirm.setFocusable(false);
            isNewConfirmInputOk = false;
            // The Handler posts to the main thread's looper, so after 300 ms focus returns to the
            // confirm field for re-entry.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    mEdtNewPwdConfirm.requestFocus();
                }

            }, 300);


            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_old_password:
                if (isPasswordMasked(mEdtOldPwd)&&isOldInputOk) {
                    mImgOld.setImageResource(R.drawable.password_show_selector);
                    mEdtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImgOld.setImageResource(R.drawable.password_hide_selector);
                    mEdtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.img_new_password:
                if (isPasswordMasked(mEdtNewPwd)&&isNewInputOk) {
                    mImgNew.setImageResource(R.drawable.password_show_selector);
                    mEdtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImgNew.setImageResource(R.drawable.password_hide_selector);
                    mEdtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.img_new_password_sure:
                if (isPasswordMasked(mEdtNewPwdConfirm)&&isNewConfirmInputOk) {
                    mImgNewConfirm.setImageResource(R.drawable.password_show_selector);
                    mEdtNewPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImgNewConfirm
                            .setImageResource(R.drawable.password_hide_selector);
                    mEdtNewPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus matters. It opens the soft keyboard and puts the cursor at the end of
        // any existing text.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.edit_old_password:
                    InputMethodManager oldIm = (InputMethodManager) mEdtOldPwd.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    oldIm.showSoftInput(mEdtOldPwd, 0);
                    if(!mEdtOldPwd.getText().toString().isEmpty()){
                        mEdtOldPwd.setSelection(mEdtOldPwd.getText().toString().length());
                    }
                    break;
                case R.id.edit_new_password:
                    InputMethodManager newIm = (InputMethodManager) mEdtNewPwd.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    newIm.showSoftInput(mEdtNewPwd, 0);
                    if(!mEdtNewPwd.getText().toString().isEmpty()){
                        mEdtNewPwd.setSelection(mEdtNewPwd.getText().toString().length());
                    };
                    break;
                case R.id.edit_new_password_sure:
                    InputMethodManager confirmIm = (InputMethodManager) mEdtNewPwdConfirm.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    confirmIm.showSoftInput(mEdtNewPwdConfirm, 0);
                    if(!mEdtNewPwdConfirm.getText().toString().isEmpty()){
                        mEdtNewPwdConfirm.setSelection(mEdtNewPwdConfirm.getText().toString().length());
                    };
                    break;
                default:
                    break;
            }
        }

    }

    private boolean isPasswordMasked(EditText editText) {
        // Equality is exact, so the visible variation or any extra flag bit makes the field count
        // as unmasked.
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Each watcher acts only while its field's flag is false. It restores the icon that matches
     * the current masking, sets the flag back and makes the icon focusable again.
     */
    private void editListener() {
        mEdtOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(!isOldInputOk){
                    if (isPasswordMasked(mEdtOldPwd)) {
                        mImgOld.setImageResource(R.drawable.password_hide_selector);
                    } else {

                        mImgOld.setImageResource(R.drawable.password_show_selector);
                    }
                    isOldInputOk = true;
                    mImgOld.setFocusable(true);
                }
            }
        });

        mEdtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(!isNewInputOk){
                    if (isPasswordMasked(mEdtNewPwd)) {
                        mImgNew.setImageResource(R.drawable.password_hide_selector);
                    } else {

                        mImgNew.setImageResource(R.drawable.password_show_selector);
                    }
                    isNewInputOk = true;
                    mImgNew.setFocusable(true);
                }
            }
        });
        mEdtNewPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(!isNewConfirmInputOk){
                    if (isPasswordMasked(mEdtNewPwdConfirm)) {
                        mImgNewConfirm
                                .setImageResource(R.drawable.password_hide_selector);
                    } else {

                        mImgNewConfirm
                                .setImageResource(R.drawable.password_show_selector);
                    }
                    isNewConfirmInputOk = true;
                    mImgNewConfirm.setFocusable(true);
                }
            }
        });
    }

    /**
     * The old field reacts only to IME_ACTION_NEXT, while the new and confirm fields react to any
     * action. Every handler returns false, so the editor's default action still runs afterwards.
     */
    private void nextLintener() {
        mEdtOldPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mStrOldPwd = mEdtOldPwd.getText().toString();
                    // The length rule matches checkNewPwd. For example, a 5-character entry fails
                    // here and the digest comparison is skipped.
                    if ((mStrOldPwd == null) || (mStrOldPwd.length() < 6)
                            || (mStrOldPwd.length() > 20)) {
                        ToastUtils.show(ChangePasswordActivity.this,
                                getString(R.string.pass_input_error));
                        mImgOld.setImageResource(R.drawable.icon_input_error);
                        mImgOld.setFocusable(false);
                        isOldInputOk = false;
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                mEdtOldPwd.requestFocus();//获取焦点 光标出现
                            }

                        }, 300);

                        return false;

                    } else {
                        // The digest comparison runs only once the length is acceptable.
                        checkOldPwd();
                    }
                }
                return false;
            }
        });
        mEdtNewPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the length is checked here; agreement with the confirm field waits for
                    // the confirm action.
                    mStrNewPwd = mEdtNewPwd.getText().toString();
                    checkNewPwd();
                return false;
            }
        });
        mEdtNewPwdConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // All three fields are read again, because earlier actions may have been
                    // skipped or the text edited since.
                    mStrOldPwd = mEdtOldPwd.getText().toString();
                    mStrNewPwd = mEdtNewPwd.getText().toString();
                    mStrNewPwdConfirm = mEdtNewPwdConfirm.getText().toString();
                    // After a match, both checks run so both error icons can appear at once. The
                    // request is sent only when both flags are still true. The old password's
                    // length is not rechecked here.
                    if (checkNewConfirmPwd()) {
                        checkOldPwd();
                        checkNewPwd();
                        if (isOldInputOk && isNewInputOk) {
                            // The account sent is the one from the newest login history row, the
                            // same row that checkOldPwd compared against.
                            requestChangePwd(mHistorySqliteHelper.getNearestLoginHistory()[0], mStrOldPwd, mStrNewPwd);
                        }
                    }
                return false;
            }
        });




    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every D-pad Down event is consumed whatever has focus. D-pad Up is consumed only while
        // one of the three fields has focus, and all other keys pass through normally.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && (mEdtNewPwdConfirm.isFocused() || mEdtNewPwd.isFocused() || mEdtOldPwd.isFocused()))){
            return true;
        }
        return super.dispatchKeyEvent(event);

    }
}
