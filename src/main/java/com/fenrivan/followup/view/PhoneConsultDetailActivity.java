/*
 * Displays one phone-consultation order, identified by the "order_no" extra. loadData fetches the
 * order on a background thread behind a progress dialog. It then switches to the UI thread, where
 * it either fills the views through initView or toasts the service's message. initView maps the
 * order fields to text and sets up the dial button. It also hands the attachments to fillImages,
 * whose thumbnails open a full-screen image pager at the tapped index.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OrderDetail;
import com.fenrivan.followup.entity.OrderDetail4Json;
import com.fenrivan.followup.service.OrderProcessService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.HtmlUtils;

import java.util.List;

public class PhoneConsultDetailActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_costs)
    TextView tvCosts;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.ll_photos)
    LinearLayout llPhotos;

    /**
     * Number placed in the dialer when the call icon is tapped; it is not taken from the order
     * data.
     */
    private String telephone = "0000-00000";
    private String mOrderNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_consult_detail);
        ButterKnife.bind(this);
        setTitle("电话咨询详情");
        mOrderNo = getIntent().getStringExtra("order_no");
        loadData();
    }

    private void loadData() {
        DialogUtil.showProgress(this);
        // The service call runs off the main thread and all view work is posted back with
        // runOnUiThread; the progress dialog is dismissed before either outcome is shown.
        new Thread() {
            public void run() {
                final OrderDetail4Json orderDetail4Json = OrderProcessService
                        .getInstance().getAskOrderResult(mOrderNo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (orderDetail4Json.success) {
                            initView(orderDetail4Json.data);
                        } else {
                            Toast.makeText(PhoneConsultDetailActivity.this,
                                    orderDetail4Json.msg, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
            }
        }.start();
    }

    private void initView(OrderDetail orderDetail) {
        // A response with no order data shows an error toast and leaves the layout unfilled.
        if (orderDetail == null) {
            showToast("数据异常");
            return;
        }
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        tvName.setText(orderDetail.name);
        // Gender codes "1" and "2" map to the male and female labels; any other value leaves the
        // sex field as inflated.
        if ("1".equals(orderDetail.gender)) {
            tvSex.setText("男");
        } else if ("2".equals(orderDetail.gender)) {
            tvSex.setText("女");
        }
        if (orderDetail.birthDate != null) {
            int age = CommonlyUsedTools.getAgeByBirthday(orderDetail.birthDate);
            // Shows one more than the value getAgeByBirthday returns, so 30 is displayed as "31岁".
            tvAge.setText((age + 1) + "岁");
        } else {
            tvAge.setText("");
        }
        tvCosts.setText(orderDetail.service_cost);
        // The question becomes a spannable with clickable links, and LinkMovementMethod is what
        // makes those links respond to taps.
        tvDesc.setText(HtmlUtils.toClickableSpannableString(orderDetail.question));
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvStatus.setText(orderDetail.status_desc);
        if (TextUtils.isEmpty(orderDetail.call_time)) {
            tvDate.setText("未约定通话时间");
        } else {
            tvDate.setText(orderDetail.call_time);
        }
        tvCreateTime.setText("创建时间：" + orderDetail.add_date);
        // Thumbnails are built only when at least one attachment exists; otherwise the photo row
        // stays empty.
        if (orderDetail.attachmentList != null && orderDetail.attachmentList.size() > 0) {
            fillImages(llPhotos, orderDetail.attachmentList, orderDetail);
        }
    }

    private void fillImages(LinearLayout llPhotos,
                            List<OrderDetail.Attachment> attachmentList, OrderDetail orderDetail) {
        // 图片网址的集合
        final String[] imageUrls = new String[orderDetail.attachmentList.size()];
        for (int i = 0; i < attachmentList.size(); i++) {
            OrderDetail.Attachment attachment = attachmentList.get(i);
            imageUrls[i] = attachment.attachmentURL;
            final int position = i;
            RelativeLayout llImageitem = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.inner_photo2, llPhotos, false);
            ImageView ivPhoto = (ImageView) llImageitem.findViewById(R.id.iv_photo);
            ivPhoto.setImageResource(R.drawable.btn_plus0);
            llImageitem.setTag(attachment.attachmentName);
            llPhotos.addView(llImageitem);
            try {
                DownloadUtil.loadImage(ivPhoto, attachment.attachmentURL,
                        R.drawable.icon_stub, R.drawable.icon_empty,
                        R.drawable.icon_error);
            } catch (Exception e) {

            }
            llImageitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the captured loop index, so tapping the third thumbnail opens
                    // the pager at index 2.
                    startImagePagerActivity(position, imageUrls);
                }
            });
        }
    }

    private void startImagePagerActivity(int position, String[] imageUrls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // ImagePagerActivity must read the URL array and the start index under these exact extra
        // keys.
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        startActivity(intent);
    }
}
