/*
 * Binds a phone number to the current account in two steps: first request a verification code for
 * the number, then submit the number together with the code. Text watchers on both fields keep
 * phoneValid and vcodeValid current. They enable the code button at 11 characters, and the login
 * button only when the phone has 11 and the code has 4. A confirmed bind triggers a user-info
 * fetch, and only that fetch's phone value replaces the stored user data before the screen closes.
 * A single countdown timer throttles code requests and is cancelled on destroy.
 */
package com.velritec.ppt;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.velritec.ppt.network.ApiCallbacks;
import com.velritec.ppt.api.ApiClient;
import com.velritec.ppt.user.UserInfoStore;
import com.velritec.ppt.utils.ErrorHandler;
import com.velritec.ppt.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends AppCompatActivity {
    /**
     * Set from the phone field when a code is requested. The bind step reads the field again
     * instead, so an edit between the two steps changes which number is submitted.
     */
    private String phoneNumber;
    /**
     * Both flags are written only through the setters, which the text watchers call, and they gate
     * the two click handlers.
     */
    private boolean phoneValid = false;
    private boolean vcodeValid = false;

    private EditText phoneEdit;
    private EditText vcodeEdit;
    /**
     * At most one countdown runs at a time: a new request cancels the previous timer, and
     * onDestroy cancels the last one.
     */
    private CountDownTimer vcodeTimer;

    private void onBackClick(View v) {
        finish();
    }

    private void onGetVcodeClick(View v) {
        // Clicks do nothing until the phone field holds exactly 11 characters.
        if (phoneValid) {
            phoneNumber = phoneEdit.getText().toString();
            ApiClient.getInstance().sendVcode(phoneNumber, new ApiCallbacks.JsonCallback() {
                @Override
                public void onFailure(Object e) {
                    Log.d(ContentValues.TAG, "onFailure: 请求失败！");
                }

                @Override
                public void onSuccess(JSONObject body) {
                    try {
                        // A code of 0 means the code was sent and shows a success toast. Any other
                        // value goes to ErrorHandler. Transport failures are only logged.
                        int code = body.getInt("code");
                        if (code != 0) {
                            new ErrorHandler(BindPhoneActivity.this, code);
                        } else {
                            new ToastHelper().show(getApplicationContext(), "验证码发送成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The countdown starts as soon as the request is issued, whatever the server later
            // answers.
            TextView counter = findViewById(R.id.time);

            // Disable the button and count down before another code can be requested
            if (vcodeTimer != null) {
                vcodeTimer.cancel();
            }
            // Runs for 180000 ms with a 1000 ms interval. seconds is decremented before display,
            // so the first tick shows 179, and the label drops by one on each tick.
            vcodeTimer = new CountDownTimer(180000, 1000) {
                int seconds = 180;

                @Override
                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                     // The disabled look and state are reapplied on every tick. The phone watcher
                     // re-enables the button whenever the field is edited back to 11 characters,
                     // and the next tick overrides that within a second.
                     findViewById(R.id.getVcode)
                             .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.vcode_button_background));
                    findViewById(R.id.getVcode).setClickable(false);
                    seconds--;
                    counter.setText(seconds + "秒后获取");
                }

                @Override
                public void onFinish() {
                    // At the end the button is re-enabled with the light background; the counter
                    // label keeps its last value.
                    findViewById(R.id.getVcode)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.vcode_button_background_light));
                    findViewById(R.id.getVcode).setClickable(true);
                }
            }.start();
        }
    }

    private void onLoginClick(View v) {
        // Runs only when both fields are valid; otherwise the click does nothing.
        if (phoneValid && vcodeValid) {
            // Stored user info is cleared only once the bind and the user info fetch succeed.
            String phone = phoneEdit.getText().toString();
            String vcode = vcodeEdit.getText().toString();

            ApiClient.getInstance().bindPhone(phone, vcode, new ApiCallbacks.JsonCallback() {
                @Override
                public void onFailure(Object e) {
                    Log.d(ContentValues.TAG, "onFailure: 请求失败！");
                }

                @Override
                public void onSuccess(JSONObject body) {
                    try {
                        int code = body.getInt("code");
                        // A code of 0 confirms the bind. The phone that gets stored is then read
                        // back from a follow-up user-info fetch rather than taken from the field.
                        // Other codes go to ErrorHandler.
                        if (code == 0) {
                            ApiClient.getInstance().fetchUserInfo(new ApiCallbacks.JsonCallback() {
                                @Override
                                public void onFailure(Object e) {
                                }

                                @Override
                                public void onSuccess(JSONObject body) {
                                    try {
                                        int statusCode = body.getInt("code");
                                        // data and phone are read only after statusCode is checked.
                                        if (statusCode == 0) {
                                            JSONObject data = body.getJSONObject("data");
                                            String bindPhone = data.getString("phone");
                                            // clear has to come before savePhone, otherwise the
                                            // newly saved phone would be wiped along with the old
                                            // data. After finish, AccountManageActivity, which
                                            // opens this screen, rereads the store in its
                                            // onResume.
                                            new UserInfoStore().clear(BindPhoneActivity.this);
                                            new ToastHelper().show(getApplicationContext(), "绑定成功");
                                            new UserInfoStore().savePhone(BindPhoneActivity.this, bindPhone);
                                            finish();
                                        } else {
                                            // A non-zero fetch status only shows a failure toast.
                                            // JSON errors at either level are only printed.
                                            new ToastHelper().show(getApplicationContext(), "绑定失败");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            new ErrorHandler(getApplicationContext(), code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setPhoneValid(boolean valid) {
        phoneValid = valid;
    }

    public void setVcodeValid(boolean valid) {
        vcodeValid = valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (statusBarId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
            View statusView = findViewById(R.id.statusBarHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight
            );
            statusView.setLayoutParams(layoutParams);
        }

        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        phoneEdit = findViewById(R.id.phone_edit);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked: exactly 11 characters makes the number valid and
                // enables the code button, and any other length disables it. The login button
                // state is then recomputed from both flags.
                if (editable.toString().length() == 11) {
                    findViewById(R.id.getVcode)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.vcode_button_background_light));
                    findViewById(R.id.getVcode).setClickable(true);
                    setPhoneValid(true);
                } else {
                    findViewById(R.id.getVcode)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.vcode_button_background));
                    findViewById(R.id.getVcode).setClickable(false);
                    setPhoneValid(false);
                }

                if (phoneValid && vcodeValid) {
                    findViewById(R.id.login)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.phone_login_button_background_light));
                    findViewById(R.id.login).setClickable(true);
                } else {
                    findViewById(R.id.login)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.phone_login_button_background));
                    findViewById(R.id.login).setClickable(false);
                }
            }
        });

        vcodeEdit = findViewById(R.id.vcode_edit);
        vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A code counts as valid at exactly 4 characters. At any other length the login
                // button is disabled at once, and the recompute below then applies the final state
                // from both flags.
                if (editable.toString().length() == 4) {
                    setVcodeValid(true);
                } else {
                    findViewById(R.id.login)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.phone_login_button_background));
                    findViewById(R.id.login).setClickable(false);
                    setVcodeValid(false);
                }

                if (phoneValid && vcodeValid) {
                    findViewById(R.id.login)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.phone_login_button_background_light));
                    findViewById(R.id.login).setClickable(true);
                } else {
                    findViewById(R.id.login)
                            .setBackground(ContextCompat.getDrawable(BindPhoneActivity.this, R.drawable.phone_login_button_background));
                    findViewById(R.id.login).setClickable(false);
                }
            }
        });

        findViewById(R.id.getVcode).setOnClickListener(this::onGetVcodeClick);
        findViewById(R.id.login).setOnClickListener(this::onLoginClick);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (vcodeTimer != null) {
            vcodeTimer.cancel();
        }
        super.onDestroy();
    }
}
