/*
 * Shows a PDF attachment named by the intent extras and caches it in the app's external "pdf"
 * files directory. A cached file loads straight away. Otherwise the file is downloaded to that
 * path and loaded when the download reports true. A download error deletes the file at that path,
 * so a later visit does not treat it as cached. The progress text stays visible until loading
 * begins.
 */
package com.fenrivan.followup.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.FileUtils;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import rx.functions.Action1;

public class PDFActivity extends LoginDoctorFilterActivity {
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // Falls back to the default title when the "title" extra is missing or empty.
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra("title"))?"预览":getIntent().getStringExtra("title"));
        ButterKnife.bind(this);
        String id=getIntent().getStringExtra("attachmentId");
        String url=getIntent().getStringExtra("attachmentUrl");
        // The cache name is attachmentId plus the URL's extension, for example id "42" and
        // ".../a.pdf" give "42.pdf". A last path segment with no '.' gives no extension.
        String lastSegment=Uri.parse(url).getLastPathSegment();
        String ext=lastSegment!=null&&lastSegment.lastIndexOf('.')>=0?lastSegment.substring(lastSegment.lastIndexOf('.')):"";
        final String fileName=mContext.getExternalFilesDir("pdf").getAbsolutePath()
                + File.separator+id+ext;
        File file=new File(fileName);
        if (file.exists()){
            loadPDF(file);
        }else {
            ZzkService.getInstance().downloadFile(url,fileName).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // A false result loads nothing and leaves the progress text showing.
                    if (aBoolean){
                        loadPDF(new File(fileName));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    FileUtils.delFile(fileName);
                }
            });
        }
    }

    private void loadPDF(File file){
        // Vertical swiping from the first page with double-tap zoom and antialiasing, and no
        // password, scroll handle, annotation rendering or gap between pages.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
        // The viewer is shown and the progress text hidden as soon as loading starts, not when
        // rendering completes.
        pdfView.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.GONE);
    }
}
