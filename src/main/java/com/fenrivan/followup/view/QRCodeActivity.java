/*
 * Shows the current doctor's QR code with name, department and hospital, and lets the user save
 * the QR image to local storage or share it to WeChat chat or moments. onCreate shows a progress
 * dialog and starts LoadDataTask, which fetches the QR info off the main thread using the doctor
 * id and team id held by the application object. onPostExecute fills the views and, only on
 * success, wires the download and share buttons; both listeners capture the fetched QR URL.
 * Downloading runs on a plain thread that writes a timestamped file and reports back through
 * runOnUiThread. Sharing reads the application's current doctor, whose name onPostExecute has just
 * overwritten with the fetched one.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OrCodeUrlInfo4Json;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取二维码的界面
 *
 */
public class QRCodeActivity extends LoginDoctorFilterActivity {
    /**
     * Holds this activity so inner classes and background callbacks can reach it for toasts,
     * dialogs and share actions.
     */
    public Activity context;
    public TextView tv_cancel,tv_doct_name,tv_doct_dep,tv_doct_hos;
    public ImageView iv_qrcode,iv_doctor_head;
    public View tv_download,tv_share;
    private MyApplication mApp;
    /**
     * Avatar URL taken from the launching intent; it is loaded only after a successful fetch, with
     * icon_head used as placeholder, error and empty image.
     */
    private String headUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail_info);
        context = this;
        headUrl = getIntent().getStringExtra("headUrl");
        tv_doct_name = (TextView) findViewById(R.id.tv_doct_name);
        tv_doct_dep = (TextView) findViewById(R.id.tv_doct_dep);
        tv_doct_hos = (TextView) findViewById(R.id.tv_doct_hos);
        // Supplies the doctor and team id for the fetch and the doctor record that share reads
        // later.
        mApp = (MyApplication) context.getApplication();
        // No listener is set on these two views here; they only react after a successful fetch has
        // wired them.
        tv_download = findViewById(R.id.tv_download);
        tv_share = findViewById(R.id.tv_share);
        initView();
        DialogUtil.showProgress(context);
        new LoadDataTask().execute();
    }

    public void initView(){
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        iv_doctor_head = (ImageView) findViewById(R.id.iv_doctor_head);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the QR image reruns the whole fetch, so a failed load can be retried; each
        // success replaces both button listeners with ones bound to the new URL.
        iv_qrcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new LoadDataTask().execute();
            }
        });
    }


    public class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in order, so
         * no extra synchronisation is needed.
         */
        OrCodeUrlInfo4Json r4j;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                r4j = DoctorInfoService.getInstance().getOrCodeUrl(mApp.getCurrDoctorICare().doctor_id,mApp.getCurrentTeamId());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception becomes a failure result, so onPostExecute always gets a non-null
                // r4j; the user sees only a generic toast, not this message.
                r4j = new OrCodeUrlInfo4Json(false,"调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            // The dialog is dismissed first so it closes on both branches.
            if (!r4j.success) {
                DialogUtil.showToasMsg(context, "请求数据失败");
            }else {
                DownloadUtil.loadImage(iv_qrcode,r4j.data.QrCodeUrl,R.drawable.erwei_default,R.drawable.erwei_default,R.drawable.erwei_default);
                DownloadUtil.loadImage(iv_doctor_head,headUrl,R.drawable.icon_head,R.drawable.icon_head,R.drawable.icon_head);
                tv_doct_name.setText(r4j.data.name);
                tv_doct_dep.setText(r4j.data.department);
                tv_doct_hos.setText(r4j.data.hos_name);
                // The fetched name replaces the shared doctor's name, which share uses to build
                // the message title.
                mApp.getCurrDoctorICare().name = r4j.data.name;
                final String uri = r4j.data.QrCodeUrl;
                tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The yyyyMMddHHmmss stamp gives a 14-digit name, so two taps within the
                        // same second target the same file and the second download overwrites the
                        // first.
                        String fileName = AppConfig.DB_PATH+"/"+DateUtil.getDateToday("yyyyMMddHHmmss")+".PNG";
                        android.util.Log.d("msg",fileName);
                        android.util.Log.d("msg",uri);
                        loadImage(fileName,uri);
                    }
                });
                tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share board lists only WeChat chat and moments; the platform the
                        // user picks is passed on to share with the QR URL.
                        new ShareAction(context)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setShareboardclickCallback(new ShareBoardlistener() {
                                    @Override
                                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                        share(share_media,uri);
                                    }
                                }).open();
                    }
                });
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Downloads uri into filename on a new thread: makes the directory and an empty file first,
     * then copies the body in 1024-byte chunks. Only a 200 response counts as success; any other
     * code deletes the file and throws, so the catch posts the failure toast.
     */
    private void loadImage(final String filename, final String uri) {
        new Thread(){
            @Override
            public void run() {
                try {
                    // mkdirs also creates missing parent directories; its result is not checked,
                    // so a failure shows up later as an exception from createNewFile or the
                    // stream.
                    File path = new File(AppConfig.DB_PATH);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    File file = new File(filename);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    URL url = new URL(uri);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Only the connect step is limited to 5000 ms; no read timeout is set here.
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    if (connection.getResponseCode() == 200){
                        InputStream inputStream = connection.getInputStream();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        int len = 0;
                        byte[] data = new byte[1024];
                        // read returns -1 at end of stream, and only len bytes are written because
                        // the last chunk is usually shorter than the buffer.
                        while ((len = inputStream.read(data)) != -1){
                            outputStream.write(data,0,len);
                        }
                        inputStream.close();
                        outputStream.close();
                    } else {
                        file.delete();
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    // This toast is posted only after a 200 response has been copied.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"图片成功保存到"+filename,Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts must be shown on the UI thread, hence the post from this worker
                    // thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"保存失败",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Builds one message from the current doctor's name and id with the QR image as media. The two
     * branches differ only in platform: WEIXIN goes to chat, and every other value, which here can
     * only be WEIXIN_CIRCLE, goes to moments.
     */
    public void share(SHARE_MEDIA share_media, final String uri){
        String name = mApp.getCurrDoctorICare().name;
        String id = mApp.getCurrDoctorICare().doctor_id;
        String msgTitle = "我是"+name+"医生，邀您加入我的移动工作站";
        String url = "http://www.clinic.example/jklwx/common/doctor_direct?doctorId="+id;
        if (share_media == SHARE_MEDIA.WEIXIN){
            new ShareAction(context)
                    .withTitle(msgTitle)
                    .withText("在这里，您可以与我进行病情沟通，免费留言，可以加号，并且获得康复指导。")
                    .withMedia(new UMImage(context,uri))
                    .withTargetUrl(url)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        }else {
            new ShareAction(context)
                    .withTitle(msgTitle)
                    .withText("在这里，您可以与我进行病情沟通，免费留言，可以加号，并且获得康复指导。")
                    .withMedia(new UMImage(context,uri))
                    .withTargetUrl(url)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * Reports the share outcome with a toast; a result whose platform name is WEIXIN_FAVORITE gets
     * the saved-to-favourites wording instead of the shared wording.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            if (platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(context, platform+" 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, platform+" 分享成功啦",Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform+" 分享失败啦",Toast.LENGTH_SHORT).show();
            // The throwable may be null, so it is only logged when present.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform+" 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
}
