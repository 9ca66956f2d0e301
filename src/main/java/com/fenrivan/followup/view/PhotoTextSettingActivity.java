/*
 * Runs the doctor's photo-text consultation settings screen, where the service is opened with a
 * fee, switched on or off, and has its fee changed. On creation it loads the service status, and
 * that response sets the shared state: `mServiceId`, `isOpenedService`, the toggle, the price row
 * and the tip. If the service is already opened, a toggle click sends the new active flag.
 * Otherwise the click opens the price dialog, whose callback either opens the service or updates
 * the fee depending on `isOpenedService`. Every successful open or fee change reloads the status
 * so the shared state matches the server again.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.PhotoTextStatus;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

public class PhotoTextSettingActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.rl_consult_price)
    RelativeLayout rlConsultPrice;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_toggle)
    ToggleButton btnToggle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private SetPriceDialog dialog;
    /**
     * True only when the last loaded status had a non-empty `serviceCost`. It decides whether the
     * toggle changes the active flag or asks for a price, and whether the dialog result opens the
     * service or changes the fee.
     */
    private boolean isOpenedService;

    /**
     * Stays null until the first status response arrives. The active-flag and fee update requests
     * both send it, so they rely on `getPhotoTextStatus` having succeeded first.
     */
    private String mServiceId;//服务id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_text_setting);
        setTitle("图文咨询");
        ButterKnife.bind(this);

        // A `ToggleButton` flips its checked state before its click listener runs, so
        // `isChecked()` here is the state the user asked for: checked sends "1" and unchecked
        // sends "0".
        btnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenedService) {
                    if (btnToggle.isChecked()) {
                        updateServiceStatus("1");
                    } else {
                        updateServiceStatus("0");
                    }
                } else {
                    // Opening the service needs a fee first, so the dialog starts with an empty
                    // price.
                    showSetPriceDialog("");
                }
            }
        });

        rlConsultPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is shown with a "元" suffix, which is stripped to prefill the dialog.
                // For example, "30元" becomes "30".
                showSetPriceDialog(tvPrice.getText().toString().trim().replace("元", ""));
            }
        });

        getPhotoTextStatus();
    }

    /**
     * On success the toggle, the row's clickability and the tip are set to match the flag. On a
     * failed result the message is shown and the toggle is set back to the opposite of the
     * requested flag, undoing the flip the click already made.
     */
    private void updateServiceStatus(final String activeFlag) {
        ZzkService.getInstance().updatePhotoTextServiceActiveFlag(mServiceId, activeFlag)
                .subscribe(new ProgressSubscriber<HttpResult>(mContext) {
                    @Override
                    public void onSuccess(HttpResult t) {
                        if (t.isSuccess()) {
                            if ("1".equals(activeFlag)) {
                                btnToggle.setChecked(true);
                                rlConsultPrice.setClickable(true);
                                tvTip.setVisibility(View.VISIBLE);
                            } else {
                                btnToggle.setChecked(false);
                                rlConsultPrice.setClickable(false);
                                tvTip.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(t.getMsg());
                            if ("1".equals(activeFlag)) {
                                btnToggle.setChecked(false);
                            } else {
                                btnToggle.setChecked(true);
                            }
                        }
                    }
                });
    }

    private void getPhotoTextStatus() {
        // The status is looked up by the logged-in doctor's id. An empty `serviceCost` in the
        // response means the service has never been opened.
        ZzkService.getInstance().getPhotoTextStatus(getUser_2().doctor_id)
                .subscribe(new ProgressSubscriber<PhotoTextStatus>(mContext) {
                    @Override
                    public void onSuccess(PhotoTextStatus status) {
                        mServiceId = status.serviceId;

                        // The content layout only becomes visible once a status response has
                        // arrived.
                        llContent.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(status.serviceCost)) {//没有费用，即未开启图文关怀
                            isOpenedService = false;
                            rlConsultPrice.setVisibility(View.GONE);
                            btnToggle.setChecked(false);
                            rlConsultPrice.setClickable(false);
                            tvTip.setVisibility(View.GONE);
                        } else {
                            isOpenedService = true;
                            rlConsultPrice.setVisibility(View.VISIBLE);
                            tvPrice.setText(status.serviceCost + "元");
                            // When the service is opened but inactive, the row is made
                            // unclickable. The active branch leaves clickability as it was.
                            if ("1".equals(status.activeFlag)) {
                                btnToggle.setChecked(true);
                                tvTip.setVisibility(View.VISIBLE);
                            } else {
                                btnToggle.setChecked(false);
                                rlConsultPrice.setClickable(false);
                            }
                        }
                    }
                });
    }

    private void showSetPriceDialog(String price) {
        // The dialog is kept in a field so the network callbacks can dismiss it, and only after a
        // successful result.
        dialog = new SetPriceDialog(mContext, price, new Callback<String>() {
            @Override
            public void onCallback(String serviceCost) {
                if (isOpenedService) {//已经开启了服务，修改咨询费
                    updateServiceCosts(serviceCost);
                } else {//未开启服务，开启
                    openService(serviceCost);
                }
            }
        });
        dialog.show();
    }

    //开启图文服务
    private void openService(final String serviceCost) {
        // On success the price row and tip are shown right away, and the status is then reloaded
        // so that `isOpenedService` and `mServiceId` pick up the new service. On a failed result
        // nothing changes and the dialog stays open.
        ZzkService.getInstance().openPhotoTextService(getUser_2().doctor_id, serviceCost)
                .subscribe(new ProgressSubscriber<HttpResult>(mContext) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            showToast(httpResult.getMsg());
                            rlConsultPrice.setVisibility(View.VISIBLE);
                            tvPrice.setText(serviceCost + "元");
                            tvTip.setVisibility(View.VISIBLE);
                            getPhotoTextStatus();
                            dialog.dismiss();
                        }
                    }
                });
    }

    //修改图文服务咨询费
    private void updateServiceCosts(String price) {
        // An empty amount is rejected before any request is made, and the dialog stays open so it
        // can be corrected.
        if (TextUtils.isEmpty(price)) {
            showToast("请输入金额");
            return;
        }
        ZzkService.getInstance().updatePhotoTextServiceCost(mServiceId, price)
                .subscribe(new ProgressSubscriber<HttpResult>(mContext) {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // The server message is shown whether or not the update worked. Only a
                        // success reloads the status and closes the dialog.
                        showToast(httpResult.getMsg());
                        if (httpResult.isSuccess()) {
                            getPhotoTextStatus();
                            dialog.dismiss();
                        }
                    }
                });
    }
}
