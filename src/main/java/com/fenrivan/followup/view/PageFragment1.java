package com.fenrivan.followup.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.clander.SchedulesActivity;
import com.fenrivan.followup.entity.TeamInfo4Json;
import com.fenrivan.followup.entity.message.NoReadNum;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.util.WindowUtil;
import com.fenrivan.followup.view.article.ArticleActivity;
import com.fenrivan.followup.view.user.EditPersonalInfoActivity;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PageFragment1 extends Fragment {
	
	private Activity mContext;
	
	public static final int REQUEST_CODE_EDIT = 0;
	private PopupWindow pop;
	private TeamInfo4Json teamInfo;
	/**顶部姓名**/
	private TextView tvPersonName;
	/**顶部头像*/
	private ImageView iv_head;
	/**科室布局**/
	private LinearLayout tl_team;
	/**科室选中**/
	private TextView tv_team_name;
	/**科室消息，复查，统计*/
	private LinearLayout ll_team_msg,ll_review_remind,ll_statistics;
	private ImageView iv_red_point,iv_red_bd_point,iv_team_point,iv_red_bd_point_abnormal;
	/**科室信息**/
	private List<TeamInfo4Json.TeamInfoData> teamData;
	private ListView lv_team;
	List<NoReadNum.DataEntity> mNoRead;
	private MyApplication mApp;
	private Subscription subscription;
	
	/**
	 * Runs on the thread that created the fragment, so views can be changed directly in
	 * handleMessage.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// msg.obj must be a List of NoReadNum.DataEntity. Types other than "plan" and
			// "abnormalReminder" are ignored. A count of 0 or less hides the matching dot.
			case 1001:
				mNoRead = (List<NoReadNum.DataEntity>) msg.obj;
				for (NoReadNum.DataEntity dataEntity : mNoRead) {
					if("plan".equals(dataEntity.type)){
						if(dataEntity.num_all>0){
							iv_red_bd_point.setVisibility(View.VISIBLE);
						}else{
							iv_red_bd_point.setVisibility(View.GONE);
						}
					}else if("abnormalReminder".equals(dataEntity.type)){
						if(dataEntity.num_all>0){
							iv_red_bd_point_abnormal.setVisibility(View.VISIBLE);
						}else{
							iv_red_bd_point_abnormal.setVisibility(View.GONE);
						}
					}
				}
				break;
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be MainActivity; any other activity throws ClassCastException here.
		// Registering mHandler lets the activity deliver unread counts as message 1001.
		MainActivity mainActivity = (MainActivity) activity;
		mainActivity.setHandler(mHandler);
		mContext=mainActivity;
		super.onAttach(activity);
	}

	
	 /**
	  * 请求服务器获得当前用户个人信息
	  */
	private void loadData() {
		UserApi.getIns().getDoctorInfo(mApp.getCurrDoctorICare().doctor_id).subscribe(new ProgressSubscriber<DoctorInfoNew>(mContext) {
			@Override
			public void onSuccess(DoctorInfoNew doctorInfoNew) {
				doctorAvatarUrl = doctorInfoNew.doctorAvatarUrl;
				DownloadUtil.loadImage(iv_head, doctorInfoNew.doctorAvatarUrl, R.drawable.icon_head,R.drawable.icon_head, R.drawable.icon_head);
				tvPersonName.setText(doctorInfoNew.name);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	private View mView;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.more_activity, null);
		initBlockView();
		// Listens for Integer events on the shared bus. Only the value 4 triggers a reload, and
		// only once the current doctor and its id are available. The subscription is released in
		// onDestroyView.
		subscription = RxBus.getDefault().toObservable(Integer.class)
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer isLoading) {
						// isLoading is unboxed here, so a null Integer posted on the bus would
						// throw.
						if (isLoading == 4) {
							if (mApp != null && mApp.getCurrDoctorICare() != null
									&& mApp.getCurrDoctorICare().doctor_id != null)
								loadData();
						}
					}
				});
		return mView;
	}

	private void initBlockView() {
		// mApp is set here and is needed by loadData, initTeamData and the popup click handler. So
		// initBlockView must run before any of them.
		mApp = (MyApplication) mContext.getApplication();
		tvPersonName=(TextView) mView.findViewById(R.id.tv_personName);
		// The cached name shows at once. loadData later replaces it and the avatar with the
		// server's values.
		tvPersonName.setText(mApp.getCurrDoctorICare().name);
		iv_head=(ImageView) mView.findViewById(R.id.iv_head_person);
		tl_team = (TableLayout) mView.findViewById(R.id.tl_team);
		tl_team.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// pop is built in popDisplay at the end of initBlockView, before any click can
				// arrive.
				if(pop.isShowing())
					pop.dismiss();
				else{
					pop.showAtLocation(tl_team, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(mContext, 75));
					// Dims the host window to half opacity while the popup shows. The dismiss
					// listener in popDisplay restores it to full.
					WindowUtil.setBackgroundAlpha(mContext, 1f, 0.5f);
				}
			}
		});
		tv_team_name = (TextView) mView.findViewById(R.id.tv_team_name);
		tv_team_name.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged() {
			}
		});
		TextView tv_share = (TextView) mView.findViewById(R.id.tv_share);
		tv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"share");
				new ShareAction(mContext).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						// From API 23 storage permission is granted at runtime, so sharing goes
						// through the permissions dispatcher. Older versions share directly.
						if(Build.VERSION.SDK_INT >= 23) {
							PageFragment1PermissionsDispatcher.shareWithCheck(PageFragment1.this,share_media);
						}else{
							share(share_media);
						}
					}
				} ).open();
			}
		});
		//个人信息
		RelativeLayout ll_edit_personal_info = (RelativeLayout) mView.findViewById(R.id.ll_edit_personal_info);
		ll_edit_personal_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"balance");
				Intent intent = new Intent(mContext, EditPersonalInfoActivity.class);
				// Started from the activity, not the fragment, so the result with
				// REQUEST_CODE_EDIT is delivered to the activity's onActivityResult.
				mContext.startActivityForResult(intent, REQUEST_CODE_EDIT);

			}
		});
		//查看消息
		LinearLayout ll_msg = (LinearLayout) mView.findViewById(R.id.ll_msg);
		ll_msg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"msg");
				Intent intent = new Intent(mContext, MessageListActivity.class);
				mContext.startActivity(intent);
			}
		});
		//查看科室消息
		ll_team_msg = (LinearLayout) mView.findViewById(R.id.ll_team_msg);
		ll_team_msg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"team_msg");
				Intent intent = new Intent(mContext, TeamMessageActivity.class);
				mContext.startActivity(intent);
			}
		});
		//随访复查
		ll_review_remind = (LinearLayout) mView.findViewById(R.id.ll_review_remind);
		ll_review_remind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"review_remind");
				Intent intent = new Intent(mContext, ReviewRemindActivity.class);
				mContext.startActivity(intent);
			}
		});
		iv_red_point=(ImageView) mView.findViewById(R.id.iv_red_point);
		iv_red_bd_point=(ImageView) mView.findViewById(R.id.iv_red_bd_point);
		iv_team_point=(ImageView) mView.findViewById(R.id.iv_team_point);
		iv_red_bd_point_abnormal=(ImageView) mView.findViewById(R.id.iv_red_bd_point_abnormal);
		
		//设置
		LinearLayout ll_setting = (LinearLayout) mView.findViewById(R.id.ll_setting);
		ll_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"setting");
				Intent intent = new Intent(mContext,
						SetingActivity.class);
				mContext.startActivity(intent);
			}
		});
		//待办
		LinearLayout ll_todo = (LinearLayout) mView.findViewById(R.id.ll_todo);
		ll_todo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"todo");
				Intent intent = new Intent(mContext,
						TodoActivity.class);
				mContext.startActivity(intent);
			}
		});
		//账单
		LinearLayout ll_bill = (LinearLayout) mView.findViewById(R.id.ll_bill);
		ll_bill.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"order");
				Intent intent = new Intent(mContext, DoctBalanceActivity.class);
				mContext.startActivity(intent);
			}
		});
		//订单
		mView.findViewById(R.id.ll_order).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, MenuActivity.class));
			}
		});
		//文章
		mView.findViewById(R.id.ll_article).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ArticleActivity.class));
			}
		});
		//日程: today's schedules
		mView.findViewById(R.id.ll_schedule).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SchedulesActivity.class);
				intent.putExtra("currentDate", DateUtil.getDateToday("yyyy-MM-dd"));
				mContext.startActivity(intent);
			}
		});
		//异常转诊
		LinearLayout ll_abnormal = (LinearLayout) mView.findViewById(R.id.ll_abnormal);
		ll_abnormal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"more_reminder");
				Intent intent = new Intent(mContext, AbnormalListActivity.class);
				mContext.startActivity(intent);
			}
		});
		//推送log
		LinearLayout ll_log = (LinearLayout) mView.findViewById(R.id.ll_log);
		ll_log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"mass_log");
				Intent intent = new Intent(mContext, MassLogActivity.class);
				mContext.startActivity(intent);
			}
		});
		ll_statistics = (LinearLayout) mView.findViewById(R.id.ll_statistics);
		ll_statistics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"statistics");
				Intent intent = new Intent(mContext, StatisticsActivity.class);
				mContext.startActivity(intent);
			}
		});
		ImageView iv_erwei = (ImageView) mView.findViewById(R.id.iv_erwei);
		iv_erwei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"qr_code");
				Intent intent = new Intent(mContext,
						QRCodeActivity.class);
				// doctorAvatarUrl is null until loadData has succeeded at least once.
				intent.putExtra("headUrl", doctorAvatarUrl);
				startActivity(intent);
			}
		});
		// The popup must exist before initTeamData, because the restore step reads lv_team's click
		// listener.
		popDisplay();
		initTeamData();
	}

	//头像地址
	private String doctorAvatarUrl;
	
	/**
	 * 初始化科室选择弹窗
	 */
	public void popDisplay() {
		// 获取屏幕的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		View parent = LayoutInflater.from(mContext).inflate(R.layout.pop_all_special, null);
		pop = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop.setContentView(parent);
		// A background drawable is set so that outside touches are delivered and dismiss the
		// popup.
		pop.setBackgroundDrawable(new ColorDrawable(0x0000000));
		pop.setWidth(screenWidth * 7 / 10);
		pop.setHeight(screenHeigh * 6 / 10);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		//popWindow消失监听方法
		pop.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				WindowUtil.setBackgroundAlpha(mContext, 0.5f, 1f);//0.0-1.0
			}
		});
		lv_team = (ListView) parent.findViewById(R.id.lv_special);
		TextView tv_newcreat = (TextView) parent.findViewById(R.id.tv_newcreat);
		View line = parent.findViewById(R.id.line);
		// The "new" entry and its divider from the shared layout are hidden here.
		tv_newcreat.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		lv_team.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes teamData directly because the list's rows are built in the same
				// order.
				if (teamData != null && teamData.size() >= position) {
					tv_team_name.setText(teamData.get(position).dep_name);
					mApp.setCurrentTeamId(teamData.get(position).online_dep_id);
					mApp.setCurrentTeamName(teamData.get(position).dep_name);
					showTeamMessageOrNot(teamData.get(position).online_dep_id);
					// dep_type "1" hides the follow-up review entry and makes the add-dossier
					// button INVISIBLE, keeping its space. Any other value shows both. mContext is
					// cast to MainActivity, which onAttach already requires.
					if ("1".equals(teamData.get(position).dep_type)) {
						ll_review_remind.setVisibility(View.GONE);
						((MainActivity) mContext).setAddDossierBtnVisibility(View.INVISIBLE);
					} else {
						ll_review_remind.setVisibility(View.VISIBLE);
						((MainActivity) mContext).setAddDossierBtnVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(mContext, "数据错误", Toast.LENGTH_LONG).show();
				}
				pop.dismiss();
			}
		});
	}

	private void showTeamMessageOrNot(String dep_id) {
		// An empty or null id is sent as "0", the same id used by the personal entry.
		if (TextUtils.isEmpty(dep_id)) dep_id = "0";
		ZzkService.getInstance().isAdminOrNot(MyApplication.getInstance().getCurrDoctorICare().doctor_id, dep_id)
				.subscribe(new Action1<HttpResult>() {
					@Override
					public void call(HttpResult resultHttp) {
						// The admin check counts as positive only when the result is non-null,
						// successful and its data equals "1".
						if (resultHttp == null || !resultHttp.isSuccess() || !"1".equals(resultHttp.getData())) {
							ll_team_msg.setVisibility(View.GONE);
						} else {
							ll_team_msg.setVisibility(View.GONE);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A failed request surfaces the exception message as a long toast.
						ToastUtils.showToast(mContext, throwable.getMessage(), Toast.LENGTH_LONG);
					}
				});
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if(platform.name().equals("WEIXIN_FAVORITE")) {
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}
	};

	/**
	 * Shares the same title, text, image and link to the chosen platform. Platforms not listed do
	 * nothing.
	 */
	public void share(SHARE_MEDIA share_media){
		UMImage imgage = new UMImage(mContext,R.drawable.icon_erwei_about);
		if(share_media == SHARE_MEDIA.WEIXIN){
			new ShareAction(mContext).withTitle("欢迎使用随访助手管理您的患者和病历").withText("患者管理，诊后随访，收集科研病例，建立专家群，随访助手希望成为您的朋友......").withMedia(imgage)
					.withTargetUrl("http://www.followup.example/mobile/yunSF.html")
					.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
		}else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
			new ShareAction(mContext).withTitle("欢迎使用随访助手管理您的患者和病历").withText("患者管理，诊后随访，收集科研病例，建立专家群，随访助手希望成为您的朋友......").withMedia(imgage)
					.withTargetUrl("http://www.followup.example/mobile/yunSF.html")
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
		}else if(share_media == SHARE_MEDIA.QQ){
			new ShareAction(mContext).withTitle("欢迎使用随访助手管理您的患者和病历").withText("患者管理，诊后随访，收集科研病例，建立专家群，随访助手希望成为您的朋友......").withMedia(imgage)
					.withTargetUrl("http://www.followup.example/mobile/yunSF.html")
					.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
		}else if(share_media == SHARE_MEDIA.QZONE){
			new ShareAction(mContext).withTitle("欢迎使用随访助手管理您的患者和病历").withText("患者管理，诊后随访，收集科研病例，建立专家群，随访助手希望成为您的朋友......").withMedia(imgage)
					.withTargetUrl("http://www.followup.example/mobile/yunSF.html")
					.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
		}else if(share_media == SHARE_MEDIA.SINA){
			new ShareAction(mContext).withTitle("欢迎使用随访助手管理您的患者和病历").withText("患者管理，诊后随访，收集科研病例，建立专家群，随访助手希望成为您的朋友......").withMedia(imgage)
					.withTargetUrl("http://www.followup.example/mobile/yunSF.html")
					.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
		}
	}

	private void initTeamData() {
		new Thread() {
			public void run() {
				// The team list is fetched on a plain worker thread, and every view update is
				// posted back through runOnUiThread. teamInfo is a field written here and read on
				// the UI thread, so it must be assigned before the Runnable is posted.
				teamInfo = IllRecordService.getInstance().getTeamInfo(mApp.getCurrDoctorICare().doctor_id);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The list is rebuilt from scratch on each load. Entry 0 is always the
						// personal "本人" entry with online_dep_id "0", so the list is never empty
						// and teamData.get(0) below always succeeds.
						teamData = new ArrayList<>();
						TeamInfo4Json my = new TeamInfo4Json(true,null);
						TeamInfo4Json.TeamInfoData that = my.new TeamInfoData();
						that.dep_name = "本人";
						that.online_dep_id="0";
						teamData.add(that);
						// When the request did not succeed, only the personal entry is offered.
						if (teamInfo.success) {
							teamData.addAll(teamInfo.data);
						}
						// The adapter's strings are index-aligned with teamData, so a clicked list
						// position maps straight back to the same TeamInfoData.
						String[] str_array = new String[teamData.size()];
						for (int i = 0; i < teamData.size(); i++) {
							str_array[i] = teamData.get(i).dep_name;
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.text_item_center, str_array);
						tv_team_name.setText(teamData.get(0).dep_name);
						// This restores the team the application last stored as current. It reuses
						// the click listener so the name, stored id, menu visibility and admin
						// check all update the same way as a real selection.
						for (int i = 0; i < teamData.size(); i++) {
							if (teamData.get(i).online_dep_id.equals(mApp.getCurrentTeamId())) {
								tv_team_name.setText(teamData.get(0).dep_name);
								// The listener is called directly with null parent and view and id
								// 0. The listener must therefore only use position. It also ends
								// with pop.dismiss(), which runs here while the popup is not
								// showing.
								lv_team.getOnItemClickListener().onItemClick(null, null, i, 0);
								break;
							}
						}
						lv_team.setAdapter(adapter);
					}
				});
			}
		}.start();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			loadData();
		}
	}

	void showNeverAskTip() {
		Toast.makeText(getActivity(), "请手动到权限管理中打开读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the dispatcher can run or cancel the pending share.
		PageFragment1PermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops bus events from reaching views after they are destroyed.
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
	
}
