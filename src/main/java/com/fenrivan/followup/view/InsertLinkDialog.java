package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class InsertLinkDialog extends Dialog {
    private Activity context;
    private EditText etContent;
    private Callback<String> callback;

    public InsertLinkDialog(Activity activity, Callback<String> callback) {
        super(activity, R.style.DialogNoTitle);
        this.context = activity;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_insert_link);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and fits
        // its content height.
        layoutParams.width = -1;
        layoutParams.height = -2;
        getWindow().setAttributes(layoutParams);

        initView();
    }

    public void initView() {
        etContent = (EditText) findViewById(R.id.et_content);

        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    getLinkTitle();
                }
            }
        });
    }

    private void getLinkTitle() {
        String url = etContent.getText().toString().trim();

        if(TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "请输入链接地址", Toast.LENGTH_SHORT);
            return;
        }

        if(!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }

        DialogUtil.showProgress(context);
        // Effectively-final copy so the anonymous Runnable can capture the url.
        String finalUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = finalUrl;
                try {
                    // getStringByInternet returns null on an IOException; the regex step then
                    // throws, and that ends up in the catch below with the failure toast.
                    String html = getStringByInternet(url);
                    String title = getMatchedText(html);
                    if(TextUtils.isEmpty(title)) {
                        title  = getMatchedTextByWXRule(html);
                    }
                    String finalTitle = title;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!TextUtils.isEmpty(finalTitle)) {
                                callback.onCallback(url + "," + finalTitle);
                            }else{
                                callback.onCallback(url + "," + "未找到标题，请自行修改");
                            }
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(context, "获取失败，请检查链接后重试", Toast.LENGTH_SHORT);
                        }
                    });
                } finally {
                    // Runs on both success and failure, so the progress indicator is always
                    // closed.
                    DialogUtil.dismissProgress();
                }
            }
        }).start();
    }

    private String getMatchedText(String in) {
        // The match is non-greedy and only the first one is used, so "<title>Home</title>" yields
        // "Home". Tags must be lowercase and the title must sit on one line, since no DOTALL flag
        // is set.
        Matcher matcher = Pattern.compile("<title>(.*?)</title>").matcher(in);

        if (matcher.find()) {
            return matcher.group(1);
        }else{
            return "";
        }
    }

    private String getMatchedTextByWXRule(String in) {
        // Fallback for pages that put their title in a script assignment such as var msg_title =
        // "Home", which yields Home.
        Matcher matcher = Pattern.compile("var msg_title = \"(.*?)\"").matcher(in);

        if (matcher.find()) {
            return matcher.group(1);
        }else{
            return "";
        }
    }

    private String getStringByInternet(String url){
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        try {
            // execute() blocks until the response arrives, so this must only be called from the
            // worker thread started in getLinkTitle.
            return call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
