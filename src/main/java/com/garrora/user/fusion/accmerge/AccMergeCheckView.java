/*
 * Builds the verification page of an account merge: it shows the bound phone, sends an SMS code on
 * request and submits the entered code once it reaches six characters. Results go back through
 * AccMergeCheckListener. While working, it reports loading, messages and success. After a 2000 ms
 * delay it calls onMergeSuccess with the new token response. It calls onResult(3) on cancel and on
 * two specific error codes. The tokenResp passed in supplies the token, the merge tag and the
 * phone, so its merge_info must be filled.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.ApiCallback;
import com.garrora.user.fusion.widget.TimeCountDownTextView;

public class AccMergeCheckView {
    private Context context;
    private View rootView;

    private TextView phoneText;
    private EditText codeInput;

    private View clearButton;

    private TextView cancelText;
    private TimeCountDownTextView getCodeText;

    /**
     * Supplies tal_token for both calls, and merge_info for the phone and the manual_code tag.
     */
    private TalAccResp.TokenResp tokenResp;

    private AccMergeApi api;

    private AccMergeCheckListener listener;

    public AccMergeCheckView(Context context, TalAccResp.TokenResp tokenResp, AccMergeCheckListener listener) {
        this.context = context;
        this.tokenResp = tokenResp;
        this.listener = listener;
        this.api = new AccMergeApi();
        // initViews must run before showPhone, which writes to phoneText.
        initViews();
        showPhone();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.page_accmerge_check, null);
        cancelText = rootView.findViewById(R.id.tv_page_merge_check_cancel);
        getCodeText = rootView.findViewById(R.id.tv_page_merge_check_get_code);
        // Sets the countdown length on the widget; startCountDown runs it only after a code is
        // sent successfully.
        getCodeText.setTimeDuration(60);

        phoneText = rootView.findViewById(R.id.tv_page_merge_check_phone);
        codeInput = rootView.findViewById(R.id.et_page_merge_check_code);
        clearButton = rootView.findViewById(R.id.iv_page_merge_check_code_clear);
        bindListeners();
    }

    private void verifyCode() {
        // Cancel stays disabled while the code is checked, and only the general error branch turns
        // it back on.
        cancelText.setEnabled(false);
        listener.showLoading(context.getResources().getString(R.string.tal_acc_merge_check_loading));
        api.submitMergeCode(tokenResp.tal_token, tokenResp.merge_info.manual_code, codeInput.getText().toString(), new ApiCallback<TalAccResp.TokenResp>() {
            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                // For these two codes the message is shown with true, and the page leaves with
                // onResult(3) after 3000 ms; cancel stays disabled.
                if (error.getCode() == 13503 || error.getCode() == 13516) {
                    listener.showMessage(error.getMsg(), true);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(3);
                        }
                    }, 3000);
                } else {
                    cancelText.setEnabled(true);
                    // Clearing the input fires afterTextChanged with length 0, which hides the
                    // clear button and does not submit again.
                    codeInput.setText("");
                    listener.showMessage(error.getMsg(), false);
                }
            }

            @Override
            public void onSuccess(final TalAccResp.TokenResp resp) {
                cancelText.setEnabled(false);
                listener.showSuccess(context.getResources().getString(R.string.tal_acc_merge_check_success));
                // Waits 2000 ms after the success message before handing resp to the listener.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMergeSuccess(resp);
                    }
                }, 2000);
            }
        });
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                codeInput.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onResult(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly six triggers verification, so typing the sixth digit
                // submits, while a seventh character does not submit again.
                clearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                if (editable.length() == 6) {
                    verifyCode();
                }
            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                requestCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    private void showPhone() {
        phoneText.setText(tokenResp.merge_info.plat_info.phone);
    }

    private void requestCode() {
        listener.showLoading(context.getResources().getString(R.string.tal_acc_merge_send_loading));
        api.sendSmsCode(tokenResp.tal_token, new ApiCallback<TalAccResp.StringResp>() {
            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                // Loading is hidden on both outcomes; only success starts the countdown, so a
                // failed send does not start it.
                listener.hideLoading();
                listener.showMessage(error.getMsg(), false);
            }

            @Override
            public void onSuccess(TalAccResp.StringResp resp) {
                getCodeText.startCountDown();
                listener.hideLoading();
            }
        });
    }
}
