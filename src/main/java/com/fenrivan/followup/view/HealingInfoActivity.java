/*
 * Shows one treatment record as two switchable panels: a timeline of disease-course entries, each
 * with its images and audio clips, and the plans grouped under parent kinds. A server fetch in
 * LoadDataTask runs on every resume and whenever the course tab is chosen. When it succeeds, its
 * result fills the swipeable form list and redraws whichever panel `currentView` selects. The
 * plans tab redraws only from the cached `healingInfo`. All audio rows share one `MediaPlayer`: a
 * `java.util.Timer` task checks it every 100 ms and posts to `handleProgress`, which moves the
 * progress wheel of the clip last clicked. Deletions ask for confirmation, call the service on a
 * plain thread, then update the views through `runOnUiThread`.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AttachmentList;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingInfo4Json;
import com.fenrivan.followup.entity.HealingInfo4Json.DisCourse;
import com.fenrivan.followup.entity.HealingInfo4Json.DisPlans;
import com.fenrivan.followup.entity.HealingInfo4Json.FartherPlans;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.ListViewUtils;
import com.fenrivan.followup.util.LogMe;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.photo.image.ImagePagerSlideActivity;
import com.todddavies.components.progressbar.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 病历管理 -- 设计方案
 */

public class HealingInfoActivity extends LoginDoctorFilterActivity implements OnClickListener{

	/**患者档案ID*/
	private String dossierId;
	/**治疗方案ID*/
	private String healId;
	
	/**
	 * Result of the most recent fetch, written on the background thread in `doInBackground` and
	 * read on the UI thread afterwards. If the fetch throws, it holds a failure object carrying
	 * the error message.
	 */
	private HealingInfo4Json healingInfo;
	
	/**
	 * Reassigned to `healingInfo.data.disCourse` in `refreshUI`, so it refers to that list itself
	 * rather than to a copy.
	 */
	private List<DisCourse> mListData = new ArrayList<DisCourse>();
	
	/**
	 * The same list object is handed to `mDisplanAdapter` in `onCreate`. It is refilled in place
	 * with clear and addAll, and swipe positions index into it for both opening and deleting.
	 */
	private List<DisPlans> mListDisplan = new ArrayList<DisPlans>();
	
	public ImageView iv_course,iv_plans;
	private LinearLayout ll_discourse,ll_displan,ll_plans,ll_add_discourse,ll_photo;
    public SwipeListView lv_data;
    
    public ChildPlansListAdapter mAdapter;
    public DisPlanAdapter mDisplanAdapter;
    public LayoutInflater layoutIn;
    
    /**
     * Screen width in pixels. `reloadSlide` reads it, so it must be set before `reloadSlide` first
     * runs.
     */
    public static int deviceWidth = 0;
    
    /**
     * 当前视图：默认显示病程，值为1：病程，0：治疗方案
     */
    private String currentView = "1";
    
    /**
     * One player serves every audio row. It is released and rebuilt on each play, and released in
     * `onDestroy`.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The single timer runs the polling task, first scheduled in `onCreate` and rescheduled on
     * each prepared clip. `onDestroy` cancels it.
     */
    private Timer mTimer = new Timer();
    ImageView mImgShwingLast=null;;
    TimerTask mTimerTask = createNewTask();
    /**
     * Wheel of the clip most recently clicked; `handleProgress` writes the playback angle into it.
     */
    private ProgressWheel mProgress;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Only the IDs and the widgets are set up here; the data itself is loaded by `onResume`,
    	// which always follows.
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.healing_info);
    	setTitle("治疗项目");
    	deviceWidth = getDeviceWidth();
    	
    	Intent intent = getIntent();
    	dossierId = intent.getStringExtra("dossierId");
    	healId = intent.getStringExtra("healId");
    	
    	iv_course = (ImageView) findViewById(R.id.iv_course);
    	iv_course.setOnClickListener(this);
        
    	iv_plans = (ImageView) findViewById(R.id.iv_plans);	
    	iv_plans.setOnClickListener(this);
    	
    	ll_discourse = (LinearLayout) findViewById(R.id.ll_discourse);
    	ll_displan = (LinearLayout) findViewById(R.id.ll_displan);
    	ll_plans = (LinearLayout) findViewById(R.id.ll_plans);
    	lv_data = (SwipeListView) findViewById(R.id.lv_data_swip);
    	
    	// The adapter is built with `mListDisplan`, which is still empty at this point;
    	// `onPostExecute` fills it later.
    	mDisplanAdapter = new DisPlanAdapter(this, R.layout.healinginfo_displan_item, mListDisplan,lv_data);
    	lv_data.setAdapter(mDisplanAdapter);
    	lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener());
    	// Runs after `deviceWidth` is set, because the swipe offset is derived from it.
    	reloadSlide();
    	
    	ll_add_discourse = (LinearLayout) findViewById(R.id.ll_add_discourse);
    	ll_add_discourse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HealingInfoActivity.this, HealingModifyActivity.class);
				intent.putExtra("healId", healId);
				// Opens the editor with only `healId` and `Flag` 0, unlike the row edit action,
				// which passes a `courseId`.
				intent.putExtra("Flag", 0);
				startActivity(intent);
			}
    	});
    	
    	// Starts polling at once, every 100 ms; the task stays idle until a player exists and is
    	// playing.
    	mTimer.schedule(mTimerTask, 0, 100);
    }
    
    /**
     * Shows the title-bar button and points it at the reply list for this patient's name and user
     * ID. It runs after every successful load, so the listener is replaced each time, and clicks
     * before data arrives do nothing.
     */
    private void intiReplay(){
    	tv_rightImage.setVisibility(View.VISIBLE);
    	tv_rightImage.setText("留言");
    	tv_rightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(healingInfo!=null && healingInfo.data!=null){
					Intent intent = new Intent(HealingInfoActivity.this, ReplyListActivity.class);
					intent.putExtra("name", healingInfo.data.name);
					intent.putExtra("userId", healingInfo.data.user_id);
					startActivity(intent);
				}
			}
		});
    }
    
    /**
     * Expects a successful `healingInfo` with data. `layoutIn` is assigned here first, and
     * `refreshPlanUi` later relies on it. In course mode it rebuilds `ll_discourse` with one
     * inflated row per entry, and `onClick` wires each row's edit, delete and form buttons. In
     * plan mode it appends the plan groups.
     */
    private void refreshUI(){
    	layoutIn = this.getLayoutInflater();
    	if("1".equals(currentView)){
    		mListData = healingInfo.data.disCourse;
    		if(mListData!=null){
    			ll_discourse.removeAllViews();
	    		for(int i=0; i<mListData.size(); i++){
	    			
	    			// These values are copied into finals so the click listeners below can capture
	    			// the values of this row.
	    			final String courseId = mListData.get(i).id;
	    			final String healingId = mListData.get(i).plan_form.id;
	    			final String link = mListData.get(i).plan_form.link;
	    			final String type_flag = mListData.get(i).plan_form.type_flag;;
	    			final View prossView = layoutIn.inflate(R.layout.follow_case_process_item, null);
	    			
	    			((TextView)prossView.findViewById(R.id.tv_schedule_date)).setText(mListData.get(i).happening_date);
	    			((TextView)prossView.findViewById(R.id.tv_schedule_remark)).setText(mListData.get(i).content);
	    			((TextView)prossView.findViewById(R.id.tv_schedule_type)).setText(mListData.get(i).name);
	    			
	    			// `ll_photo` is a field that `updateAudioFile` and `updateImageList` write
	    			// into. It must point at this row's container while those calls run.
	    			ll_photo = (LinearLayout) prossView.findViewById(R.id.ll_photo);
	    			
	    			/**最后一个样式改变(红色)*/
	    			ImageView tiaoView = (ImageView) prossView.findViewById(R.id.group_tiao);
	    			ImageView dianView = (ImageView) prossView.findViewById(R.id.group_dian);
	    			// The last entry hides its connector and shows a red dot; with 3 entries, only
	    			// i = 2 takes this branch.
	    			if((mListData.size()-1) == i){
	    				tiaoView.setVisibility(View.INVISIBLE);
	    				dianView.setImageResource(R.drawable.icon_ball_red);
	    			}else{
	    				tiaoView.setVisibility(View.VISIBLE);
	    			}
	    			
	    			/**图片*/
	    			if(mListData.get(i).attachmentList != null && mListData.get(i).attachmentList.size() > 0){
	    				List<AttachmentList> imgs = new ArrayList<AttachmentList>();
		    			for(int j=0; j<mListData.get(i).attachmentList.size(); j++){
		    				// Image attachments are gathered and added after the loop, while audio
		    				// rows are added immediately. As a result, a row's audio clips appear
		    				// before its images.
		    				if("I".equals(mListData.get(i).attachmentList.get(j).attachmentType)){//图片
		    					imgs.add(mListData.get(i).attachmentList.get(j));
		    				}
		    				if("A".equals(mListData.get(i).attachmentList.get(j).attachmentType)){//音频
		    					// An empty prefix leaves `attachmentUrl` unchanged as the playback
		    					// URL.
		    					updateAudioFile(mListData.get(i).attachmentList.get(j),"");
		    				}
		    			}
		    			// If every attachment is audio, `imgs` is empty and this adds nothing.
		    			updateImageList(imgs,null);
	    			}
	    			
	    			/**病程 -- 修改*/
	    			LinearLayout case_process_edit = (LinearLayout) prossView.findViewById(R.id.smalldot);
	    			case_process_edit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HealingInfoActivity.this, HealingModifyActivity.class);
							intent.putExtra("courseId", courseId);
							intent.putExtra("healId", healId);
							startActivity(intent);
						}
					});
	    			/**病程删除*/
	    			ImageView case_process_del = (ImageView) prossView.findViewById(R.id.button_case_process_del);
	    			case_process_del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row view is passed along, so a successful delete removes just
							// this row without a reload.
							deleteCaseProcess(courseId,prossView);
						}
					});
	    			/**查看表单*/
	    			ImageView ckbd = (ImageView) prossView.findViewById(R.id.button_ckbd);
	    			ckbd.setOnClickListener(new OnClickListener() {
	    				
						@Override
						public void onClick(View v) {
							//查看表单
							Intent intent = new Intent(HealingInfoActivity.this, PlanInfoWebViewActivity.class);
							intent.putExtra("planId", healingId);
							intent.putExtra("link", link);
							intent.putExtra("writer", "");
							intent.putExtra("type_flag", type_flag);
							startActivity(intent);
						}
					});
	    			// The form button appears only when the plan ID is non-null and non-empty.
	    			if(!"".equals(healingId) && healingId!=null ){
	    				ckbd.setVisibility(View.VISIBLE);
	    			}else{
	    				ckbd.setVisibility(View.GONE);
	    			}
	    			ll_discourse.addView(prossView);
	    		}
    		}
    	}else{
    		// Appends to `ll_plans` without clearing it; callers clear it beforehand.
    		refreshPlanUi(healingInfo.data.plans);
    	}
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Both containers are emptied before the reload, so returning from the editor does not
    	// duplicate rows.
    	ll_plans.removeAllViews();
    	ll_discourse.removeAllViews();
    	
    	// `onPostExecute` dismisses this progress dialog.
    	DialogUtil.showProgress(HealingInfoActivity.this);
    	new LoadDataTask().execute();
    }
    
    @Override
    protected void onDestroy() {
    	// Stops the timer and drops queued progress messages before the player is released.
    	// Otherwise a pending message could still reach `handleProgress` after release.
    	mTimer.cancel();
    	handleProgress.removeCallbacksAndMessages(null);
    	if (mediaPlayer != null) {
    		mediaPlayer.release();
    	}
    	super.onDestroy();
    }
    
    /**
	 * 按钮点击事件触发时间
	 * */
	@Override
	public void onClick(View v) {
		// The course tab reloads from the server and redraws through `refreshUI`. The plans tab
		// only redraws from the data already loaded.
		switch (v.getId()) {
		case R.id.iv_course://病程
			ll_discourse.removeAllViews();
			
			ll_plans.setVisibility(View.GONE);
			ll_discourse.setVisibility(View.VISIBLE);
			ll_add_discourse.setVisibility(View.VISIBLE);
			ll_displan.setVisibility(View.VISIBLE);
			
			currentView = "1";
			iv_course.setImageResource(R.drawable.btn_course_p);
			iv_plans.setImageResource(R.drawable.btn_plans);
			
			// `currentView` is already "1", so the reload's `refreshUI` rebuilds the course rows.
			new LoadDataTask().execute();
			
			break;
		case R.id.iv_plans://计划
			
			ll_plans.removeAllViews();
			
			ll_plans.setVisibility(View.VISIBLE);
			ll_discourse.setVisibility(View.GONE);
			ll_add_discourse.setVisibility(View.GONE);
			ll_displan.setVisibility(View.GONE);
			
			currentView = "0";
			iv_course.setImageResource(R.drawable.btn_course);
			iv_plans.setImageResource(R.drawable.btn_plans_p);
			
			// Draws plans only after a successful load; before that healingInfo may be null.
			if (healingInfo != null && healingInfo.data != null) {
				refreshPlanUi(healingInfo.data.plans);
			}
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * 加载数据异步类
	 * */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Any exception is turned into a failure object with the message, which `onPostExecute`
		 * then shows as a toast.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
                return null;
            }
			
			try{
				healingInfo = IllRecordService.getInstance().getHealingInfo(dossierId, healId);
			}catch(Exception e){
				e.printStackTrace();
				healingInfo = new HealingInfo4Json(false,"调用接口异常！"+e.getMessage());
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			
			// On success, the form list is replaced, the reply button is set up and the current
			// panel is redrawn.
			if(healingInfo.success){
				
				mListDisplan.clear();
				mListDisplan.addAll(healingInfo.data.disPlans);
				mDisplanAdapter.notifyDataSetChanged();
				// Recomputes the list's height from its rows after the data has changed.
				ListViewUtils.setListViewHeightBasedOnChildren(lv_data);
				
				intiReplay();
				refreshUI();
				

			}else{

				showToast(healingInfo.msg);
			}
			
			
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			
		}
	}
    
	/**
	 * 显示图片
	 *  @param imgs-实体
	 * */
	private void updateImageList(List<AttachmentList> imgs, File imgPath) {
		
		// All thumbnails in a row share `arrUrl`. Each listener captures its own index, so tapping
		// the second thumbnail opens the pager at index 1 with every URL in that row.
		String[] arrUrl = new String[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			View converView = LayoutInflater.from(this).inflate(R.layout.inner_img, null);
			
			ImageView iv_photo = (ImageView) converView.findViewById(R.id.iv_photo);
			ImageView iv_del = (ImageView) converView.findViewById(R.id.iv_del);
			
			String url = imgs.get(i).attachmentUrl;
			// A value without "http:" is treated as a relative file name and prefixed with the
			// fixed upload base; a value that contains it is used as is.
			if(url!=null && !url.contains("http:")){
				url = "http://uploads.example/uploadfile/" + url;
			}
			// `img_pic` is passed for every placeholder argument.
			DownloadUtil.loadImage(iv_photo, url,R.drawable.img_pic,R.drawable.img_pic,R.drawable.img_pic);
			arrUrl[i] = url;
			// Thumbnails here are view-only, so the delete icon is hidden.
			iv_del.setVisibility(View.GONE);
			final int position = i;
			iv_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//图片预览
					startImagePagerActivity(position, arrUrl);
				}
			});
			ll_photo.addView(converView);
		}
	}
	
	/**
	 * 打开图片浏览器
	 * 
	 * @param position
	 * @param imageUrl
	 */
	private void startImagePagerActivity(int position, String[] imageUrl) {
		// The pager receives the whole URL array plus the index to start at.
		Intent intent = new Intent(this, ImagePagerSlideActivity.class);
		intent.putExtra("image_urls", imageUrl);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	/**
	 * @param url-实体中没有地址
	 * @param audioFileUrl-实体
	 * */
	private void updateAudioFile(AttachmentList audioFileUrl, String url) { 

		// Builds one playable audio row; the playback URL is `url` followed by `attachmentUrl`.
		// The cancel button is hidden.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.process_record_rows, null);
		
		final ImageView iv_showimg = (ImageView) ll.findViewById(R.id.iv_showimg);
		final ProgressWheel mPwt = (ProgressWheel) ll.findViewById(R.id.progressBarTwo);
		mPwt.incrementProgress();
		ll.findViewById(R.id.btn_cancle_record).setVisibility(View.GONE);

		mPwt.setOnClickListener(createVoiceListener(url+audioFileUrl.attachmentUrl, iv_showimg, mPwt));
		
		ll_photo.addView(ll);
	}
	
	/**
	 * Each click toggles playback. If the shared player is playing, whichever clip that is,
	 * playback stops, this wheel resets and the polling task is cancelled. If not, the old player
	 * is released and a new one prepares the URL asynchronously.
	 */
	public OnClickListener createVoiceListener(final String satrtUrl,
			final ImageView iv_showimg, final ProgressWheel pw) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before either branch, so the progress updates go to the wheel that was just
				// clicked.
				mProgress = pw;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					pw.resetCount();
					iv_showimg.setImageResource(R.drawable.img_start);
					// A cancelled `TimerTask` cannot be scheduled again, so it is dropped here and
					// a new one is built in `onPrepared`.
					if (mTimerTask != null) {
						mTimerTask.cancel();
						mTimerTask = null;
					}
				} else {
					iv_showimg.setImageResource(R.drawable.img_playing);
					// Each play builds a new player from the given URL after releasing the previous
					// one; the source is prepared without blocking.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// If setting the source fails, the error is logged and the clip shows as stopped;
					// playback starts once the source is prepared in the background.
					try {
						mediaPlayer.setDataSource(satrtUrl);// 设置数据源
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer play) {
										iv_showimg.setImageResource(R.drawable.img_start);
										pw.resetCount();
									}
								});
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer play) {
										play.start();// 开始播放
										// A fresh task is needed because a `TimerTask` instance
										// can be scheduled only once.
										mTimerTask = createNewTask();
										mTimer.schedule(mTimerTask, 0, 100);
									}
								});
						// Returns immediately; `onPrepared` starts playback once the source is
						// ready.
						mediaPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
						iv_showimg.setImageResource(R.drawable.img_start);
						return;
					}
					
					// Attached after preparation has begun, and it only logs the buffering
					// percentage.
					mediaPlayer
							.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
								public void onBufferingUpdate(MediaPlayer mp, int percent) {
									LogMe.d("onBufferingUpdate",
											"----onBufferingUpdate------percent:"
													+ percent);
								}
							});
					
				}
			}
		};
	}
	
	/**
	 * Runs on the timer's own thread. It touches no views itself and only posts message 0 while
	 * the player is playing.
	 */
	private TimerTask createNewTask() {
		return new TimerTask() {
			@Override
			public void run() {
				if (mediaPlayer == null) {
					return;
				}

				if (mediaPlayer.isPlaying()) {
					// 获得歌曲文件目前播放时间值(也就是当前animation进行的百分比)
					handleProgress.sendEmptyMessage(0);
				}
			}
		};
	}
	
	/**
	 * Created during field initialisation on the main thread, so its messages run where views may
	 * be changed. It computes position × 361 / duration; for example, 15000 ms into a 60000 ms
	 * clip gives 90.25, so the wheel is set to 90. A non-positive duration is skipped.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();

			if (duration > 0) {
				double d = (double) position * (360 + 1) / duration;
				mProgress.setProgress((int) d);
				LogMe.d(">>>>>>>>>>>>>>>" + d);
			}
		}
	};
	
	/**
	 * Applies the swipe settings to whichever list `lv_data` currently refers to. The left offset
	 * is three quarters of the width: 810 px on a 1080 px screen.
	 */
	private void reloadSlide() {
		lv_data.setSwipeMode(3);
		lv_data.setSwipeActionLeft(0);
        lv_data.setOffsetLeft(deviceWidth * 3 / 4); // left side offset
        lv_data.setAnimationTime(0); // Animation time
        lv_data.setSwipeOpenOnLongPress(false);
	}
	
    /**
     * Width in pixels of the current display metrics.
     */
    private int getDeviceWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
	}
    
    /**
     * Used for the child-plan lists. Clicks keep the default behaviour, and dismissing a row
     * deletes nothing.
     */
    class TestBaseSwipeListViewListener2 extends BaseSwipeListViewListener{

		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
			}
		}

    }

    /**
     * Used for the form list. Tapping a row opens its form page, and a dismissal asks to delete
     * each dismissed position.
     */
    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener{

		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			
			Intent intent = new Intent(HealingInfoActivity.this, PlanInfoWebViewActivity.class);
			// The position indexes `mListDisplan`, so that list must stay in the adapter's order.
			intent.putExtra("planId", mListDisplan.get(position).plan_id);
			intent.putExtra("link", mListDisplan.get(position).link);
			intent.putExtra("writer", mListDisplan.get(position).writer);
			intent.putExtra("type_flag", mListDisplan.get(position).type_flag);
			startActivity(intent);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Each dismissed position gets its own confirmation dialog.
			for (int position : reverseSortedPositions) {
				deltetForm(position);
			}
		}

    }
    
    /**
     * When confirmed, `deletePlan` runs off the UI thread. On success, the item is removed at the
     * same position and the list is redrawn and resized; on failure, the server's message is
     * shown.
     */
    private void deltetForm(final int position){
    	new android.app.AlertDialog.Builder(HealingInfoActivity.this).setTitle("删除消息")
		.setMessage("删除该病程表单，请确认？")
		.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogUtil.showProgress(HealingInfoActivity.this);
						new Thread() {
							BaseBeanMy result = null;

							@Override
							public void run() {

								// Reads `mListDisplan` from the background thread, at the position
								// captured when the dialog was opened.
								result = IllRecordService.getInstance().deletePlan(mListDisplan.get(position).plan_id);

								runOnUiThread(new Runnable() {
									public void run() {
										DialogUtil.dismissProgress();
										if (result.success) {
											mListDisplan.remove(position);
											showToast("删除成功!");
											mDisplanAdapter.notifyDataSetChanged();
											ListViewUtils.setListViewHeightBasedOnChildren(lv_data);
										} else {
											showToast(result.msg);
										}

									}
								});

							}
						}.start();

					}
				})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		})
		.show();
    	
	}
    
    /**
     * When confirmed, `deleteCaseProcess` runs off the UI thread. On success, only the given row
     * view is removed; `mListData` keeps the entry until the next reload.
     */
    private void deleteCaseProcess(final String courseId, final View position){
    	new android.app.AlertDialog.Builder(HealingInfoActivity.this).setTitle("删除消息")
		.setMessage("删除该病程，请确认？")
		.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogUtil.showProgress(HealingInfoActivity.this);
						new Thread() {
							BaseBeanMy result = null;

							@Override
							public void run() {

								result = IllRecordService.getInstance().deleteCaseProcess(courseId);

								runOnUiThread(new Runnable() {
									public void run() {
										DialogUtil.dismissProgress();
										if (result.success) {
											ll_discourse.removeView(position);
										} else {
											showToast(result.msg);
										}
									}
								});
								
							}
						}.start();
					}
				})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		})
		.show();
    }
    
    /**
     * 设置治疗方案
     * @param farthers-父方案
     * */
    public void refreshPlanUi(List<FartherPlans> farthers) {
    	// Adds one group per parent plan, each with its own swipe list of child plans. Because the
    	// height of each list is set explicitly, all of its rows show: for 3 items of 120 px with
    	// a 2 px divider, the height is 360 + 2 × 2 = 364.
    	for(int i=0; i< farthers.size(); i++){
    		View itemView = layoutIn.inflate(R.layout.browsecase_fartherplans_item, null);
			((TextView)itemView.findViewById(R.id.tv_farther_kind_name)).setText(farthers.get(i).kind_name);
			
			// `lv_data` is pointed at this group's list so that `reloadSlide` configures it. After
			// the loop, the field refers to the last group's list.
			lv_data = (SwipeListView) itemView.findViewById(R.id.lv_data_swip);
			mAdapter = new ChildPlansListAdapter(HealingInfoActivity.this, R.layout.healing_list_item, farthers.get(i).plan, lv_data);
			lv_data.setAdapter(mAdapter);
	    	lv_data.setSwipeListViewListener(new TestBaseSwipeListViewListener2());
	    	reloadSlide();
	    	
	    	int mTotalHeight = 0;
	    	
			for (int j = 0; j < farthers.get(i).plan.size(); j++) {// 此处ITEM数量
				View listItem = mAdapter.getView(j, null, lv_data);
	            // Calling `measure(0, 0)` passes UNSPECIFIED specs, so each row reports its
	            // natural height.
	            listItem.measure(0, 0);  
	            mTotalHeight += listItem.getMeasuredHeight();  
			}
			
			ViewGroup.LayoutParams params = lv_data.getLayoutParams();
			params.height = mTotalHeight
					+ (lv_data.getDividerHeight() * (mAdapter.getCount() - 1));
			lv_data.setLayoutParams(params);
			
			/**最后一个样式改变*/
			ImageView tiaoView = (ImageView) itemView.findViewById(R.id.group_tiao);
			ImageView dianView = (ImageView) itemView.findViewById(R.id.group_dian);
			// The last group gets the red dot and loses its connector, matching the course
			// timeline.
			if((farthers.size() - 1) == i){
				tiaoView.setVisibility(View.INVISIBLE);
				dianView.setImageResource(R.drawable.icon_ball_red);
			}else{
				tiaoView.setVisibility(View.VISIBLE);
			}
	    	/**子方案--修改*/
	    	LinearLayout case_process_edit = (LinearLayout) itemView.findViewById(R.id.smalldot);
	    	// Clicks on the group's edit area are consumed and do nothing.
	    	case_process_edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
	    	
			ll_plans.addView(itemView);
    	}
    }
    
    
}
