/*
 * Shows a form or report web page inside a `WebView` and connects that page to native features. It
 * builds the page address from intent extras, and the `type_flag` extra decides which address
 * template is used. The `WebViewClient` keeps links on the form's host inside the view, opens
 * image links in a native viewer and sends other links to an external app. The `WebChromeClient`
 * sends load progress through a handler to the progress bar, and it answers the page's file inputs
 * with an attachment dialog. The chooser callback is stored, the camera, gallery or video picker
 * is launched, and `onActivityResult` or one of the permission-denied paths later answers that
 * same callback. A JavaScript bridge named "android" lets the page open the dossier screen.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.FileProvider7;
import com.fenrivan.followup.util.FileUtils;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanInfoWebViewActivity extends LoginDoctorFilterActivity {

    private WebView web;
    private ProgressBar progressBar;
    private String planId;
    private String link;
    private String type_flag;
    private String writer;
    /**
     * Only the three disease-report branches use this, in place of `planId`.
     */
    private String course_id;//目前只用于来自专病模块的表单使用
    private boolean isFromDossier;

    /**
     * These request codes let `onActivityResult` tell which picker returned.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    private static final int REQ_CHOOSE_VIDEO = 4;
    /**
     * This is the pending chooser callback from `openFileChooser`, and it is answered below API
     * 21.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * This is the pending chooser callback from `onShowFileChooser`, and it is answered on API 21
     * and above.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * This is the full-size photo path that `openCamera` gives the camera. `afterOpenCamera` reads
     * it when the result comes back.
     */
    String imagePaths;// 拍照的图片路径
    Uri cameraUri;
    String compressPath = "";

    private String url;

    /**
     * The handler is created while the activity is constructed, so it runs on the main thread, and
     * the progress updates posted from the chrome client touch the bar there. Only what == 200 is
     * handled. A value of 100 hides the bar, and any other value shows it at that percentage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                int value = (int) msg.obj;
                if (value == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(value);
                }
            }
        }
    };

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.plan_info_web_view);
        // If the title extra is missing or empty, a default title is used.
        String title=getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            setTitle("表单内容");
        }else{
            setTitle(title);
        }

        planId=getIntent().getStringExtra("planId");
        link=getIntent().getStringExtra("link");
        type_flag = getIntent().getStringExtra("type_flag");
        writer=getIntent().getStringExtra("writer");
        course_id = getIntent().getStringExtra("course_id");
        web = (WebView) findViewById(R.id.web_show);
        progressBar = (ProgressBar) findViewById(R.id.pro_loading);

        // `type_flag` picks the address. "1" appends `link` and fills in planId, writer and doctor
        // id. "zztj", "mac" and "fiveM" open the course report by `course_id` with suffix A, B or
        // C. An empty string opens the photo form by planId and doctor id. Anything else,
        // including a missing extra (null does not equal ""), appends `link` and fills in planId
        // and doctor id.
        if("1".equals(type_flag)){
            url="http://www.portal.example/csm"+link+"&dto.params.planId=%s&dto.params.isChecked=plan&dto.params.writer=%s&dto.params.isPlan=0&dto.params.client=csm&dto.params.doctorId=%s";
            url = String.format(url,planId,writer,MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        }else if("zztj".equals(type_flag)){//来自专病报告A
            url = "http://hospital.portal.example/csmz/diseaseCourse/diseaseCourseCtrl/mobileReportView/%s/A";
            url = String.format(url,course_id);
        }else if("mac".equals(type_flag)){//来自专病报告B
            url = "http://hospital.portal.example/csmz/diseaseCourse/diseaseCourseCtrl/mobileReportView/%s/B";
            url = String.format(url,course_id);
        }else if("fiveM".equals(type_flag)){//来自专病报告C
            url = "http://hospital.portal.example/csmz/diseaseCourse/diseaseCourseCtrl/mobileReportView/%s/C";
            url = String.format(url,course_id);
        }else if("".equals(type_flag)){
            url="http://www.portal.example/csmz/msg/msgCtrl.htm?BLHMI=photoForm&dto.params.planId=%s&dto.params.isChecked=plan&dto.params.doctorId=%s";
            url = String.format(url,planId,MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        }else{
            url="http://www.portal.example/csm"+link+"&dto.params.planId=%s&dto.params.client=csm&dto.params.doctorId=%s";
            url = String.format(url,planId,MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        }
        web.getSettings().setJavaScriptEnabled(true);    //设置支持JavaScript
        web.getSettings().setAllowFileAccess(true);	  //设置允许访问文件
        // Scripts in the page can reach `InJavaScriptLocalObj` as `window.android`.
        web.addJavascriptInterface(new InJavaScriptLocalObj(), "android");
        WebSettings webSettings = web.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient(){


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, this script passes the value of the page element with id
                // "status" to `showSource` on the "android" bridge.
                web.loadUrl("javascript:android.showSource(document.getElementById('status').value);");
            }


            @Override                                                      //重写此方法表明点击网页内的链接由自己处理
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The extension check is case-sensitive, so only links ending in upper-case JPG,
                // PNG or JPEG go to the image viewer.
                if(url!=null&&(url.endsWith("JPG")||url.endsWith("PNG")||url.endsWith("JPEG"))){
                    startImagePagerActivity(0, new String[]{url});
                }else if(isFormHost(url)){
                    view.loadUrl(url);
                }else{
                    openInBrowser(url);
                }
                // Returning true means the `WebView` never follows a link by itself. Each link
                // goes through one of the three branches above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling the handler stops the page load whenever the certificate check fails.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                //证书有误时不继续加载
                sslErrorHandler.cancel();
            }
        });

        web.setWebChromeClient(new WebChromeClient() {

            // Progress arrives here and is posted to the handler instead of touching the progress
            // bar directly.
            public void onProgressChanged(WebView view, int newProgress) {
                Message msg = new Message();
                msg.what = 200;
                msg.obj = newProgress;
                handler.sendMessage(msg);
            }

            // Older `WebView` versions call this method by name without an override. It stores the
            // single-`Uri` callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                selectImage();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the `WebView` that this activity now owns
                // `filePathCallback`, and it must be answered later with a result or null.
                mFilePathCallback = filePathCallback;
                selectImage();
                return true;
            }
        });
    }


    protected final void selectImage() {
        // With no mounted external storage, a toast is shown and the dialog never opens.
        if (!checkSDcard())
            return;
        // The item index picks the branch: 0 is the camera, 1 is the gallery and 2 is video. On
        // API 23 and above each branch goes through the permissions dispatcher, which calls the
        // same method as the direct branch.
        String[] selectPicTypeStr = {"相机", "相册", "视频"};
        new AlertDialog.Builder(this)
                .setTitle("上传附件")
                .setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0: {
                                        if (Build.VERSION.SDK_INT >= 23) {//Android6.0以上才需要动态获取权限
                                            PlanInfoWebViewActivityPermissionsDispatcher.openCameraWithCheck(PlanInfoWebViewActivity.this);
                                        } else {
                                            openCamera();
                                        }
                                        break;
                                    }
                                    case 1: {

                                        if (Build.VERSION.SDK_INT >= 23) {//Android6.0以上才需要动态获取权限
                                            PlanInfoWebViewActivityPermissionsDispatcher.chosePicWithCheck(PlanInfoWebViewActivity.this);
                                        } else {
                                            chosePic();
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (Build.VERSION.SDK_INT >= 23) {//Android6.0以上才需要动态获取权限
                                            PlanInfoWebViewActivityPermissionsDispatcher.choseVideoWithCheck(PlanInfoWebViewActivity.this);
                                        } else {
                                            choseVideo();
                                        }
                                        break;
                                    }
                                }

                                // The temp folder is created after the picker has been started.
                                // The compressed-image path is then stored in the `compressPath`
                                // field.
                                compressPath = Environment.getExternalStorageDirectory().getPath() + "/fllowup/temp";
                                new File(compressPath).mkdirs();
                                compressPath = compressPath + File.separator + "compress.jpg";
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Both the back key and the cancel button end up here, because the button
                        // calls `cancel()`. The page's file input then gets a null answer.
                        receiveNull();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp in the name gives each capture its own file. A leftover file
        // with the same name is deleted, and a new path gets its parent folders created.
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fllowup/temp/"
                + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePaths);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        // This `Uri` is given as `EXTRA_OUTPUT`, so the camera app writes the photo to
        // `imagePaths` instead of returning a thumbnail.
        cameraUri = FileProvider7.getUriForFile(this, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * 拍照后生成的图片压缩一下
     */
    private File afterOpenCamera() {
        // This local variable holds the path that `FileUtils` returns for the captured photo, not
        // the `compressPath` field.
        String compressPath = FileUtils.getCompressedImagePath(imagePaths);
        File file = new File(compressPath);
        addImageGallery(file); // 刷新系统相册
        return file;
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // Inserting a row with the file path and a JPEG MIME type into the external images table
        // makes the photo show up in the gallery.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    public void chosePic() {
        // Only one image can be picked, and the selector's own camera entry is hidden because the
        // dialog already offers the camera.
        MultiImageSelector.create()
                .single()
                .showCamera(false)
                .start(this, REQ_CHOOSE);
    }

    public void choseVideo(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, REQ_CHOOSE_VIDEO);
    }

    public final boolean checkSDcard() {
        // Returns true only when external storage is mounted, and the attachment feature depends
        // on that.
        boolean flag = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any cancelled or failed picker answers the pending callback with null, so the page's
        // file input is not left waiting.
        if (resultCode != RESULT_OK) {
            receiveNull();
            return;
        }
        try {
            Uri uri;
            if (requestCode == REQ_CAMERA) {// 拍照
                File file = afterOpenCamera();
                uri = Uri.fromFile(file);
            } else if (requestCode == REQ_CHOOSE) {// 相册
                // The image selector returns its choice as a list in "select_result". With single
                // mode, only the first entry is used.
                List<String> imageList = intent.getStringArrayListExtra("select_result");
                uri = Uri.fromFile(new File(imageList.get(0)));
            } else {
                // Any other request code is treated as the video picker. The returned content
                // `Uri` is resolved to a file path through `FileUtils`.
                uri = Uri.fromFile(new File(FileUtils.getImageAbsolutePath(this, intent.getData())));
            }

            // The callback used depends on the platform version, which matches the chrome-client
            // method that stored it.
            if (Build.VERSION.SDK_INT < 21) {
                if (mUploadMessage == null)
                    return;
                mUploadMessage.onReceiveValue(uri);
            } else {
                if (mFilePathCallback == null)
                    return;
                mFilePathCallback.onReceiveValue(new Uri[] {uri});
            }
        } catch (Exception e) {
            e.printStackTrace();
            receiveNull();
        }
    }

    /**
     * Answers whichever chooser callback is set with null, meaning no file was chosen.
     */
    private void receiveNull() {
        if (mUploadMessage != null)
            mUploadMessage.onReceiveValue(null);
        if (mFilePathCallback != null)
            mFilePathCallback.onReceiveValue(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the `WebView`'s history first. It only reaches the
        // default handling, which normally closes the activity, once there is no page to go back
        // to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 是否与表单页面同一主机 */
    private boolean isFormHost(String target) {
        // Returns false if either address is null or the form address has no host. Otherwise hosts
        // are compared without regard to case, so a link on the same host as `url` loads inside
        // the view.
        if (target == null || url == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    /** 其他链接交给系统浏览器打开 */
    private void openInBrowser(String target) {
        if (target == null) {
            return;
        }
        // If no app can handle the link, the exception is printed and the click does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** 启动图片浏览器 */
    private void startImagePagerActivity(int current, String[] imageUrls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The viewer reads the image array and the start position from these two extras, and
        // position 0 shows the first image.
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", current);
        startActivity(intent);
    }

    /**
     * When storage permission can no longer be requested, a toast points the user to the settings
     * and the file input gets a null answer.
     */
    public void showNeverAskTip(){
        Toast.makeText(this, "请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
        receiveNull();
    }

    public void showNeverAskForCamera(){
        Toast.makeText(this, "请手动到权限管理中打开相机及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
        receiveNull();
    }

    /**
     * Both denial methods answer the chooser callback with null.
     */
    public void OnPermissionDenied(){
        receiveNull();
    }

    public void onPermissionDenied(){
        receiveNull();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are passed to the permissions dispatcher, which runs the pending camera,
        // gallery or video action or one of the denial methods above.
        PlanInfoWebViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void jumpToDossier(String params){
            // `params` must be a JSON object string with `dossierId`, `recentlyHealingId` and
            // `finishCsmFlag`. If any key is missing or the text is not valid JSON, `getString`
            // throws, the error is printed, and no screen opens.
            try {
                JSONObject obj = new JSONObject(params);
                String d = obj.getString("dossierId");
                String h = obj.getString("recentlyHealingId");
                String f = obj.getString("finishCsmFlag");
                Intent in = new Intent(mContext,FindCourseByHealingActivity.class);
                // The values are passed under different extra names: `recentlyHealingId` becomes
                // "healingId" and `finishCsmFlag` becomes "finishFlag".
                in.putExtra("dossierId",d);
                in.putExtra("healingId",h);
                in.putExtra("finishFlag",f);
                startActivity(in);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
