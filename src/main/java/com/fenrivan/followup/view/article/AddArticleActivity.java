/*
 * Composes and publishes an article. The doctor enters a title and a body, and a TextWatcher keeps
 * the body within the length limit and updates a counter. The doctor may attach one picture from
 * the gallery or the camera, and the title-bar button saves the article through ArticleService in
 * an AsyncTask. A picture goes from the picker or camera to a system crop request, then into a
 * JPEG under the followUp folder on external storage, then to an upload on a plain thread. The
 * address returned by the upload is kept in imgUrl and embedded in the article HTML when
 * publishing. The request codes tie each onActivityResult branch to the step that started it.
 */
package com.fenrivan.followup.view.article;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.ArticleInfo;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.File4Json;
import com.fenrivan.followup.entity.FormFile;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.FileDataUtil;
import com.fenrivan.followup.util.FileProvider7;
import com.fenrivan.followup.util.LogMe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加文章
 *
 */
public class AddArticleActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_title;
    private EditText et_content;

    private TextView tv_acount;
    /**
     * The maximum body length in characters enforced by the TextWatcher.
     */
    private int num = 1000;
    private ArticleInfo info;

    private ImageButton ib_photo;
    private ImageView iv_photo;
    /**
     * The three request codes must stay distinct, because onActivityResult picks its branch by
     * them alone.
     */
    private static final int REQUEST_CODE_IMAGE = 0;// 本地图库选择
    private static final int REQUEST_CODE_CAMERA = 1;// 拍照
    private static final int REQUEST_CODE_HEAD = 2;// 裁剪返回结果
    // 图片
    private Bitmap mPhotoBitmap;
    /**
     * Camera temp files and cropped JPEGs share one folder.
     */
    private String mPhoto_camera_path = Environment.getExternalStorageDirectory().toString() + "/followUp";
    private String mPhoto_cut_path = Environment.getExternalStorageDirectory().toString() + "/followUp";
    /**
     * One fixed temp name is reused, and showSelectDialog deletes the old file before each pick.
     */
    private String mPhoto_name_temp = "photo_temp.png";
    private File mCurrentPhotoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article);
        initView();
        setTitle("新增");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setText("发布");
        tv_rightImage.setOnClickListener(this);
    }

    private void initView(){
    	tv_acount = (TextView) findViewById(R.id.tv_acount);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        ib_photo = (ImageButton) findViewById(R.id.ib_photo);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        ib_photo.setOnClickListener(this);
        //计算字数
        TextWatcher mWatcher = new TextWatcher() {
            // Set in onTextChanged and read in afterTextChanged, so it always holds the text after
            // the latest edit.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is set before any trimming, and the setText call below fires this
                // watcher again, which refreshes it with the trimmed length.
                tv_acount.setText(s.length() + "/");
                selectionStart = et_content.getSelectionStart();
                selectionEnd = et_content.getSelectionEnd();
                // Once the text exceeds num, the character just before the cursor (normally the
                // one just typed) is removed. For example, typing character 1001 deletes it and
                // leaves 1000.
                if (temp.length() > num) {
                     s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }

            }
        };
        et_content.addTextChangedListener(mWatcher);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightImage:
                String title = et_title.getText().toString();
                String content = et_content.getText().toString();
                // An empty title or body shows a toast and stops before any progress dialog or
                // network work.
                if (title.equals("") || title == null) {
                    showToast("标题不能为空");
                    return;
                }
                if (content.equals("") || content == null) {
                    showToast("内容不能为空");
                    return;
                }
                // The progress dialog is dismissed in LoadDataTask.onPostExecute.
                DialogUtil.showProgress(this);
                // A new ArticleInfo is built on every publish, starting with zero attention and
                // view counts.
                info = new ArticleInfo();
                info.doctorId = getCurrDoctorICare().doctor_id;
                info.title = title;
                // The image tag is added only once an upload has set imgUrl; the body
                // text is HTML-encoded and the title is not.
                info.content = "<p>\n" +
                        (imgUrl != null ? "\t"+"<img src=\""+ imgUrl +"\"/>" : "") + "</p><p>\n" +
                        "\t" + TextUtils.htmlEncode(content) +
                        "</p>";
                info.attentionCount = 0;
                info.viewCount = 0;
                new LoadDataTask().execute();
                break;
            case R.id.ib_photo:
            	showSelectDialog();
                break;                
        }
    }
    
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        BaseBeanMy saveResult;
        @Override
        protected Void doInBackground(Void... voids) {
            // A task cancelled before it starts skips the save, and saveResult then stays null.
            if (isCancelled()) {
                return null;
            }
            // The result is kept in a field so that onPostExecute can read it on the UI thread.
            saveResult = ArticleService.getInstance().saveArticle(getCurrDoctorICare().doctor_id, info);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtil.dismissProgress();
            // The screen closes only once the article is saved; a failed save keeps what was typed.
            if (saveResult.success) {
                finish();
            } else {
                showToast(saveResult.msg);
            }
        }
    }

    /**
     * 选择图片来源（相册或拍照）
     */
    private void showSelectDialog() {
        // The item index picks the source: 0 is the gallery and 1 is the camera.
        final CharSequence items[] = { "手机相册", "手机拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传图片资料");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The old temp file is removed first, so the camera result is always a fresh file.
                mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);
                if (mCurrentPhotoFile.exists()) {
                    mCurrentPhotoFile.delete();
                }

                switch (item) {
                    case 0:// 调用系统图库
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentFromGallery, REQUEST_CODE_IMAGE);
                        break;
                    case 1:// 调用系统相机
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full picture to the temp file through the URI from
                        // FileProvider7, rather than returning it in the result intent.
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(AddArticleActivity.this, mCurrentPhotoFile));
                        startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
                        break;
                    default:
                        dialog.cancel();
                        break;
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Branches on request code alone; a cancelled picker returns null data, which the gallery
        // and crop branches check for.
        switch (requestCode)
        {
            case REQUEST_CODE_IMAGE:
                if (data != null)
                {  
                	// The picked image's content URI goes straight to cropping.
                	startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CODE_CAMERA:// 当选择拍照时调用
                System.out.println("拍照调用onActivityResult方法");
                // getCurrTempFile rebuilds the temp file reference when the field is null, and it
                // points at the same path the camera was given.
                mCurrentPhotoFile = getCurrTempFile();
                //把文件插入到系统图库
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = this.getContentResolver();
                // The photo is scanned into the media store and cropping starts with the
                // content URI the scanner reports once indexing has finished.
                MediaScannerConnection.scanFile(this, new String[] { mCurrentPhotoFile.getAbsolutePath() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri scanned) {
                                if (scanned == null) return;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("进行裁剪前");
                                        startPhotoZoom(scanned);
                                    }
                                });
                            }
                        }); //通知图库更新
                break;
            case REQUEST_CODE_HEAD:// 裁剪返回结果
                // The cropped bitmap comes back inside the result extras because startPhotoZoom
                // asks for return-data.
                System.out.println("data==" + data);
                if (data != null)
                {
                    try
                    {
                        // The folder is created before writing. The file name has the form
                        // phone_yyyyMMddHHmmss.jpg, built from the doctor's phone and the current
                        // time.
                        new File(mPhoto_cut_path).mkdirs();
                        String savePath = mPhoto_cut_path + "/" + createJpgFileName();
                        // saveImageView returns null when the result has no extras, and then
                        // nothing is uploaded.
                        mPhotoBitmap = saveImageView(savePath, data);
                        iv_photo.setImageBitmap(mPhotoBitmap);
                        if(mPhotoBitmap!=null)
                        {
                            uploadImageAsyn(savePath);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
        }
        // The superclass is called after every branch, including request codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }
    
    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri){
        // Asks for a 1:1 crop scaled to 320 by 320 pixels, returned as a bitmap under the "data"
        // extra that saveImageView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_HEAD);
    }
    
    private File getCurrTempFile(){
        if (mCurrentPhotoFile == null){
            mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);
        }
        return mCurrentPhotoFile;
    }
    
    private String createJpgFileName() {
    	// Two crops within the same second get the same name, and the later file overwrites the
    	// earlier one.
    	String fileName = getCurrDoctorICare().phone + "_" + DateUtil.getNowDateTime("yyyyMMddHHmmss") + ".jpg";
        LogMe.d(fileName);
        return fileName;
    }
    
    /**
     * Compresses the returned bitmap to JPEG at quality 60. The stream is closed in finally even
     * when compressing fails, and any exception reaches the caller's catch.
     */
    private Bitmap saveImageView(String savePath, Intent data) throws Exception{
        BufferedOutputStream bos = null;
        Bundle bundle = data.getExtras();
        Bitmap bitmap = null;
        if (bundle != null){
            bitmap = bundle.getParcelable("data");
            try{
                bos = new BufferedOutputStream(new FileOutputStream(savePath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                bos.flush();
            } finally{
                if (bos != null) bos.close();
            }
        }
        return bitmap;
    }
    
    Bitmap photo = null;
    String imgUrl = null;
    
    /**
     * 上传文章图片
     */
    private void uploadImageAsyn(String path) {
    	// Shown here and dismissed on the UI thread after the upload finishes, whether it succeeds
    	// or fails.
    	DialogUtil.showProgress(AddArticleActivity.this);

    	// The business id and business type are sent with the same fixed values for every upload.
    	Map<String, String> params = new HashMap<String, String>();
		params.put("uploadAttachmentDto.uploadAttachment.businessId",//电子文件id
				"A0EEBC999C0B4EF8BB6D6BB9BD380A12");
		params.put("uploadAttachmentDto.uploadAttachment.businessType", "AR");
		
		File imgFile = new File(path);
		// The whole file is read into memory on the UI thread before the worker starts.
		FormFile uploadFile = new FormFile(imgFile.getName(), FileDataUtil.getBytesFromFile(imgFile), "upload", null);
		
        new Thread() {
        	File4Json file4Json;
            public void run()
            {
            	FormFile[] files = new FormFile[] { uploadFile };
                try {
                	file4Json = ArticleService.getInstance().updateUserInfo(params, files);
                } 
                catch (Exception e)
                {
                	// An exception becomes a failed File4Json that carries the message, so the UI
                	// step below handles both outcomes the same way.
                	file4Json = new File4Json();
                	file4Json.success = false;
                	file4Json.msg = e.getMessage(); 
                	e.printStackTrace();
                }
                
                // Dialog and toast calls must run on the UI thread, so the result is handed back
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                    	DialogUtil.dismissProgress();
                    	
                        // The address is built from a fixed upload prefix plus the returned
                        // uploadAttachmentUrl, and a later successful upload replaces it.
                        if (file4Json.success) {
                            showToast("图片上传成功!");
                            
                            // imgUrl is set only after a successful upload; publishing before then
                            // adds no image.
                            imgUrl = "http://hospital.health-portal.example/uploadfile/" + file4Json.data.uploadAttachmentUrl;
                        	
                        	//释放掉资源
                            if (photo != null && !photo.isRecycled()) {  
                            	// Recycles the bitmap held in photo, if there is one and it is not
                            	// already recycled, and then suggests a garbage collection.
                            	photo.recycle();  
                            	System.gc();  
                            } 
                        } else {
                            showToast("图片上传失败!");
                        }
                    }
                });
            }
        }.start();
    }
}
