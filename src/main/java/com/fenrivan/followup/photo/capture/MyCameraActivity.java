package com.fenrivan.followup.photo.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.AppConfig;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.BitmapUtil;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.FileUtils;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.widget.CaptureButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Camera screen where a tap takes a photo and a press held for 500 ms records video; the collected
 * paths are returned to the caller under "files".
 */
public class MyCameraActivity extends Activity{
	private CaptureButton btn_camera_capture = null;
	private Button btn_camera_ok = null;
	private Camera mCamera = null;
	private MySurfaceView mPreview = null;
	MyOrientationDetector cameraOrientation;
	private static final String TAG = MyCameraActivity.class.getSimpleName();
	ArrayList<String> fileList = new ArrayList<String>();
	private final int TYPE_FILE_IMAGE = 1;
	private final int TYPE_FILE_VIDEO = 2;
	private LinearLayout ll_photo;
	int total = 0;

    private Thread recordThread ;
	private MediaRecorder mMediaRecorder;
	
	private boolean isLongPress = false;
	private boolean isRecording = false;
	private String videoPath;
	private FrameLayout flContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.mycamera_layout);
		btn_camera_capture = (CaptureButton)findViewById(R.id.camera_capture);
		btn_camera_ok = (Button)findViewById(R.id.camera_ok);
		Button btn_cancel = (Button)findViewById(R.id.camera_cancel);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		btn_camera_capture.setCountdownTime(10 * 1000);
		btn_camera_capture.setOnProgressChangedListener(new CaptureButton.OnProgressChangedListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinished() {
				// MediaRecorder.stop throws when no valid data was recorded, as with a very short
				// press; the partial file is then deleted.
				try {
					mMediaRecorder.stop();
					releaseMediaRecorder();
					// The camera must be locked again after the recorder is released, before the
					// app uses it for preview or photos.
					mCamera.lock();
					isRecording = false;
					afterRecord();
				} catch (Exception e) {
					ToastUtils.showToast(MyCameraActivity.this, "录制时间太短，请重新录制", Toast.LENGTH_SHORT);
					releaseMediaRecorder();
					mCamera.lock();
					isRecording = false;
					FileUtils.delFile(videoPath);
				}
			}
		});
		btn_camera_capture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// While recording, a second press stops the countdown rather than starting
						// another recording.
						if(isLongPress && isRecording){
							btn_camera_capture.stop();
							return true;
						}else{
							isLongPress = false;
							if(recordThread != null){
								mHandler.removeCallbacks(recordThread);
							}
							recordThread = new Thread(new RecordRunnable());
							// Although a Thread is created, postDelayed only calls its run() on
							// the main looper after 500 ms; a release before then cancels it and
							// takes a photo instead.
							mHandler.postDelayed(recordThread,500);
						}
						break;
					case MotionEvent.ACTION_UP:
						if(isLongPress && isRecording){
							btn_camera_capture.stop();
						}else{
							// If the long press already fired but recording never started, the
							// release does nothing, so no photo is taken.
							if(!isLongPress){
								mHandler.removeCallbacks(recordThread);
								takePhoto();
							}
						}
						break;
				}
				return true;
			}
		});
		btn_camera_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("files", fileList);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Toast toast = Toast.makeText(this,"点击拍照，长按摄像",Toast.LENGTH_LONG);
		//设置Toast位置
		toast.setGravity(Gravity.BOTTOM,0, DensityUtils.dp2px(this,100));
		toast.show();

	}
	
	class RecordRunnable implements Runnable{
    	 @Override
         public void run() {
             // This is set before preparing so that the release following a failed start is not
             // treated as a tap.
             isLongPress = true;
             if (mCamera == null) {
                 return;
             }
             if (prepareVideoRecorder()) { // 准备录像
            	 try {
            		 mMediaRecorder.start();
                     isRecording = true; // 正在录像
     				 btn_camera_capture.start();
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(MyCameraActivity.this, "请确认您的录音权限是否开启", Toast.LENGTH_SHORT);
						}
					});
					isRecording = false;
					releaseMediaRecorder();
					mCamera.lock();
					onPause();
					onResume();
				}
             } else { // 准备失败
             	isRecording = false;
                 releaseMediaRecorder();
                 mCamera.lock();
             }
         }
     }
	
	/**
	 * The handler is created with the activity, on the main thread, so both saved photos and
	 * finished videos update the views there.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				String path = (String) msg.obj;
				fileList.add(path);
				// A path containing "mp4" is shown as a video with a play icon, and any other path
				// as a photo.
				if(path.contains("mp4")){
					updateImage(path, true);
				}else{
					updateImage(path,false);
				}
				++total;
				updateAmount();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void afterRecord() {
		if(TextUtils.isEmpty(videoPath)){
		}else{
			//检查文件大小
			if(new File(videoPath).length()<20*1024*1024){
				Message msg  = new Message();
				msg.what = 1;
				msg.obj = videoPath;
				mHandler.sendMessage(msg);
			}else{
				ToastUtils.showToast(MyCameraActivity.this,"视频大小不能超过20M,请重新录制",Toast.LENGTH_LONG);
				FileUtils.delFile(videoPath);
			}
		}
	}

	/**
	 * 释放Recorder
	 */
	private void releaseMediaRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset(); // clear recorder configuration
			mMediaRecorder.release(); // release the recorder object
			mMediaRecorder = null;
		}
	}
	/**
	 * 创建并设置recorder
	 */
	private boolean prepareVideoRecorder() {
		mMediaRecorder = new MediaRecorder(); // step: 1
		CamcorderProfile profile = null;
		int width = mPreview.getWidth();
		// A width of 0 means the preview has not been laid out; profile stays null and
		// setRecordParams falls back to the plain 720P profile.
		if(width!=0){
			try{
				Camera.Parameters parameters = mCamera.getParameters();
				List<Size> previewSizes = parameters.getSupportedPreviewSizes();
				final Size previewSize = CameraUtils.getOptimalVideoSize(parameters.getSupportedVideoSizes(), previewSizes,
						mPreview.getWidth(), mPreview.getHeight());
				profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
				profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
				profile.videoCodec = MediaRecorder.VideoEncoder.H264;
				profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
				profile.videoFrameWidth = previewSize.width;
				profile.videoFrameHeight = previewSize.height;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// The camera must be unlocked before setCamera, and the remaining steps follow the order
		// MediaRecorder requires.
		mCamera.unlock(); // step: 2
		
		mMediaRecorder.setCamera(mCamera); // Step 3: Set the MediaRecorder 
		
		setRecordParams(profile);
		File file = getOutputFile(TYPE_FILE_VIDEO); // Step 5: Set the output file
		if (file == null) {
			return false;
		}
		videoPath = file.toString();
		mMediaRecorder.setOutputFile(videoPath);

		try {
			mMediaRecorder.prepare(); // Step 6: Prepare configured MediaRecorder
			return true;
		} catch (IllegalStateException e) {
			Log.d(TAG,
					"IllegalStateException preparing MediaRecorder: "
							+ e.getMessage());
			releaseMediaRecorder();
			mCamera.lock();
			return false;
		} catch (IOException e) {
			Log.d(TAG,
					"IOException preparing MediaRecorder: " + e.getMessage());
			releaseMediaRecorder();
			mCamera.lock();
			return false;
		}
	}
	private void setRecordParams(CamcorderProfile profile){
		// Only written as a rotation hint in the output file; the frames themselves are not
		// rotated.
		mMediaRecorder.setOrientationHint(90);//竖屏录制
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // Set sources
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// Both sources must already be set before setProfile, and setProfile must come before
		// setOutputFile and prepare.
		if(profile == null){
			mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P)); // Set a CamcorderProfile
		}else{
			mMediaRecorder.setProfile(profile); // Set a CamcorderProfile
		}
		mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface()); // Set the preview output
	}
	
	
	/**
	 * 释放Camera
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The recorder is released before the camera is relocked and released, so other apps can
		// open the camera; onResume builds a new preview.
		releaseMediaRecorder(); // if you are using MediaRecorder, release it first
		if (mCamera != null) {
			mCamera.lock(); // claim the camera again
		}
		releaseCamera(); // release the camera immediately on pause event
		flContent.removeView(mPreview);
		mPreview = null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(mCamera == null){
			mCamera = getCameraInstance();
		}
		mPreview = new MySurfaceView(MyCameraActivity.this, mCamera);
		FrameLayout flPreview = (FrameLayout) findViewById(R.id.camera_preview);
		this.flContent = flPreview;
		flPreview.addView(mPreview);

		// This recorder is configured without an output file and is never prepared;
		// prepareVideoRecorder replaces it before recording.
		if(mMediaRecorder == null){
			mMediaRecorder = new MediaRecorder();
			setRecordParams(null);
		}
		
	}
	
	/**
	 * 获得Camera对象实例
	 */
	private Camera getCameraInstance() {
		Camera c = null;
		try {
			// On failure the exception is only printed and null is returned.
			c = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	private File getOutputFile(int type) {
		//先检查SD卡是否存在
		String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_REMOVED.equals(state)){
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			Toast.makeText(getApplicationContext(), "SD卡不存在",Toast.LENGTH_SHORT).show();
        		}
        	});
            return null;
        }
        File mediaStorageDir = new File(AppConfig.DB_PATH);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		File filename = new File(getFilePath(mediaStorageDir, type));
		return filename;
		 
	}
	/**
	 * 获得文件路径
	 */
	private String getFilePath(File mediaStorageDir, int type) {
		 
		 // The name only has one-second resolution, so two files of the same type taken within one
		 // second get the same path.
		 String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		 String filePath = mediaStorageDir.getPath() + File.separator;
		 if(type==TYPE_FILE_IMAGE){
			 filePath += "IMG_" + timeStamp + ".jpg";
		 }else if(type == TYPE_FILE_VIDEO){
			 filePath += "VIDEO_" + timeStamp + ".mp4";
		 }else{
			 return null;
		 }
		return filePath;
	}

	/**
	 * 实现拍照
	 */
	private void takePhoto() {
		// The button stays hidden until a saved file reaches mHandler and updateAmount shows it
		// again.
		btn_camera_capture.setVisibility(View.INVISIBLE);
		cameraOrientation = new MyOrientationDetector(MyCameraActivity.this);
		if (null != mCamera) {
			int orientation = cameraOrientation.getOrientation(); // get orientation
		 	Camera.Parameters camPara = mCamera.getParameters();

		 	camPara.setRotation(90);
			camPara.set("rotation",90);

			// An orientation of 100 maps to 180; values outside the three ranges keep the default
			// of 90.
			if (orientation >= 45 && orientation < 135) {
				camPara.setRotation(180);
				camPara.set("rotation",180);
			}
			if (orientation >= 135 && orientation < 225) {
				camPara.setRotation(270);
				camPara.set("rotation",270);
			}
			if (orientation >= 225 && orientation < 315) {
				camPara.setRotation(0);
				camPara.set("rotation",0);
			}
			List<Size> previewSizes = camPara.getSupportedPictureSizes();
			// The supported sizes may be listed in either order, so the first or the last entry is
			// taken, whichever is wider.
			if(previewSizes.get(0).width>previewSizes.get(previewSizes.size()-1).width){
				camPara.setPictureSize(previewSizes.get(0).width, previewSizes.get(0).height);
			}else{
				camPara.setPictureSize(previewSizes.get(previewSizes.size()-1).width, previewSizes.get(previewSizes.size()-1).height);
			}
			camPara.setJpegQuality(80);
			mCamera.setParameters(camPara);
			mCamera.takePicture(null, null, mPicture);// android提供的拍照接口
		}
	}
	/**
	 * 更新数量统计
	 */
	private void updateAmount() {
    	btn_camera_ok.setText("完成(" + total + ")");
    	if(total == 0){
    		btn_camera_ok.setText("完成");
    	}
    	// With a total of 6 or less the button shows again; the 7th item hides it, and deleting
    	// one shows it again.
    	if(total <= 6){
    		btn_camera_capture.setVisibility(View.VISIBLE);
    	}else{
    		Toast.makeText(MyCameraActivity.this, "最多拍7张照片哦", Toast.LENGTH_LONG).show();
    		btn_camera_capture.setVisibility(View.INVISIBLE);
    	}
    }

	private void updateImage(String picture, boolean isVideo) {
		final View ll_container = LayoutInflater.from(MyCameraActivity.this).inflate(R.layout.inner_photo, ll_photo,false);
		final ImageView iv_photo =(ImageView) ll_container.findViewById(R.id.iv_photo);
		ImageView iv_play = (ImageView) ll_container.findViewById(R.id.iv_play);
		ImageView iv_delete = (ImageView) ll_container.findViewById(R.id.iv_del);
		Bitmap bitmap ;
		if(isVideo){
			iv_play.setVisibility(View.VISIBLE);
			bitmap = BitmapUtil.getVideoThumbnail(picture, 240, 320);
		}else{
			iv_play.setVisibility(View.GONE);
			bitmap = BitmapUtil.getSmallBitmap(picture);
		}
	    iv_photo.setImageBitmap(bitmap);
	    iv_photo.setTag(picture);
	    iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String file = (String) iv_photo.getTag();
				// The loop breaks right after the remove, so the iterator is never advanced over
				// the changed list.
				for(String path: fileList){
					if(path.equals(file)){
						fileList.remove(path);
						ll_photo.removeView(ll_container);
						FileUtils.delFile(file);
						total--;
						updateAmount();
						break;
					}
				}
			}
		});
	    iv_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isVideo){
					Intent intent = new Intent(MyCameraActivity.this,VideoPlayerActivity.class);
					intent.putExtra("videoPath",picture);
					startActivity(intent);
				}
			}
		});
	    ll_photo.addView(ll_container);
	}
	/**
	 * 实现PictureCallback接口
	 */
	private PictureCallback mPicture = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			new SavePictureTask().execute(data);
			// The preview stops after takePicture, so it is restarted here while the JPEG is saved
			// in the background.
			mCamera.startPreview();
		}
	};
	/**
	 * 异步保存图片到sd卡
	 */
	public class SavePictureTask extends AsyncTask<byte[], String, String> {

		@Override
		protected String doInBackground(byte[]... params) {
			File pictureFile = getOutputFile(TYPE_FILE_IMAGE);
			// Null means there is no SD card or the folder could not be created; nothing is listed
			// and the capture button stays hidden.
			if (pictureFile == null) {
				return null;
			}
			Log.i("MyPicture", "图片保存路径：" + pictureFile.getPath());
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				fos.write(params[0]);
				fos.flush();
				fos.close();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = pictureFile.getPath();
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
