/*
 * Shows a paged list of dossiers for the current doctor and team, filtered by topic, by a search
 * condition (keyword, supervisor, gender or a date range) and optionally by patient type, and lets
 * the user add dossiers and manage topics. onCreateView binds the views, builds the topic popup,
 * starts the topic fetch and a first load, and wires an RxBus listener and a static Handler that
 * both reload page one. Every reload goes through loadDossierList, which reads the filter views on
 * a background thread, calls DossierService and posts the result back to the UI thread. The shared
 * fields mPageNo, mTitleId, searchFlag, searchText and params carry the filter and paging state
 * between these calls.
 */
package com.fenrivan.followup.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.common.FollowUpException;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.DossierList4Json;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.TopicGroup;
import com.fenrivan.followup.entity.dossier.TopicGroup4Json;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.service.dossier.DossierService;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.StatusUtils;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.util.WindowUtil;
import com.fenrivan.followup.view.dossier.AddDossierActivity;
import com.github.florent37.viewanimator.ViewAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The lint check about fragment constructors is silenced; the class declares no constructor, so
 * the default no-argument one is used.
 */
@SuppressLint("ValidFragment")
public class PageFragment2 extends Fragment {

	/**
	 * Set in onAttach and used by every background thread to post work back with runOnUiThread, so
	 * no load may start before attachment.
	 */
	private Activity ctx;
	/**
	 * Root view inflated in onCreateView; the load callback looks up the empty-list view tv_msg in
	 * it.
	 */
	private View mView;
	@BindView(R.id.lv_data)
	LoadMoreListView lvData;
	/**
	 * Assigned in initView, so setUserVisibleHint treats a non-null value as proof that the views
	 * exist.
	 */
	public MyApplication mApp;
	public DossierListAdapter mAdapter;
	/**
	 * The same list instance is handed to DossierListAdapter, so it is mutated in place (clear or
	 * addAll) on the UI thread and followed by notifyDataSetChanged.
	 */
	public List<DossierList4Json.DossierInfo> mListData = new ArrayList<DossierList4Json.DossierInfo>();
	/**
	 * Static, and replaced on every onCreateView; a message with what == 1 reloads page one.
	 */
	public static Handler mHandler;
	@BindView(R.id.tv_send_msg)
	TextView tvSendMsg;
	@BindView(R.id.tv_add_medical_record)
	TextView tvAddMedicalRecord;
	@BindView(R.id.rl_top)
	RelativeLayout rlTop;
	@BindView(R.id.iv_arrow_down)
	ImageView ivArrowDown;
	@BindView(R.id.tv_search)
	TextView tvSearch;
	@BindView(R.id.ll_topic)
	LinearLayout llTopic;
	@BindView(R.id.rl_gender)
	RelativeLayout rlGender;
	@BindView(R.id.tv_topic)
	TextView tvTopic;
	@BindView(R.id.tv_gender)
	TextView tvGender;
	@BindView(R.id.et_search)
	EditText etSearch;
	@BindView(R.id.ll_user_type)
	LinearLayout llUserType;
	@BindView(R.id.rb_all)
	RadioButton rbAll;
	@BindView(R.id.rb_in_hos)
	RadioButton rbInHos;
	@BindView(R.id.rb_out_hos)
	RadioButton rbOutHos;
	@BindView(R.id.iv_gender)
	ImageView ivGender;
	@BindView(R.id.rl_date_range)
	RelativeLayout rlDateRange;
	@BindView(R.id.tv_start_date)
	TextView tvStartDate;
	@BindView(R.id.tv_end_date)
	TextView tvEndDate;
	@BindView(R.id.view_center_line)
	View viewCenterLine;
	@BindView(R.id.ll_text)
	LinearLayout llText;
	@BindView(R.id.ll_capture)
	LinearLayout llCapture;
	@BindView(R.id.ll_add_medical_record)
	View llAddMedicalRecord;
	@BindView(R.id.fl_add_medical_record)
	FrameLayout flAddMedicalRecord;
	@BindView(R.id.rl_condition)
	RelativeLayout rlCondition;
	@BindView(R.id.iv_arrow)
	ImageView ivArrow;
	@BindView(R.id.swipe)
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Released in onDestroyView.
	 */
	Unbinder unbinder;
	/**
	 * MyAdapter keeps this exact reference, so listGroup refreshes the topic popup by clearing and
	 * refilling this list.
	 */
	public List<TopicGroup> mListGroup = new ArrayList<TopicGroup>();
	PopupWindow pop = null;
	int screenWidth;
	int screenHeight;
	DisplayMetrics dm;
	public String searchText = ""; // 搜索关键字
	TextView tvCreate;
	ListView lv_special;
	private Subscription subscription;
	/**
	 * Written on the confirm click just before delTopicTask runs, and read by that task in the
	 * background.
	 */
	String topicId = null;// 要删除的专题id
	/**
	 * Holds the id of the chosen search condition; buildRequestParams treats any value containing
	 * "Date" as a date range and "gender" as a gender filter.
	 */
	private String searchFlag = "all";
	/**
	 * Snapshot of the team id as of the last load; a mismatch with the application's value makes
	 * the next load fall back to all topics.
	 */
	private String mAppCurrentTeamId = "";
	/**
	 * "1" means the patient-type radio buttons are shown and their choice is sent as userType; the
	 * server response overwrites it on every successful load.
	 */
	private String showUserTypeOrNot; // 是否显示患者类型

	/**
	 * Stores the activity and sets adjust-pan, so the soft keyboard pans the window instead of
	 * resizing the list.
	 */
	@Override
	public void onAttach(final Activity ctx) {
		super.onAttach(ctx);
		this.ctx = ctx;

		ctx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.list_rows_followup, container, false);
		// Binding must come before initView, which reads the bound fields.
		unbinder = ButterKnife.bind(this, mView);
		initView();
		// popDisplay must run before listGroup, because the topic callback uses tvCreate and
		// popAdapter, which are both created here.
		popDisplay();
		listGroup();
		// Any component posting Integer 0 on RxBus reloads page one; isRefresh is false, so all
		// rows already loaded are requested again.
		subscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
			@Override
			public void call(Integer integer) {
				if (integer == 0) {
					mPageNo = 1;
					loadDossierList(false, false);
				}
			}
		});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 刷新随访列表
				if (msg.what == 1) {
					mPageNo = 1;
					loadDossierList(false, false);
				}
			}
		};
		DialogUtil.showProgress(ctx);
		// The first load uses isRefresh true, so exactly one default page is requested.
		loadDossierList(true, false);
		setSwipeRefreshLayout();
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// 如果到了Fragment所在的Activity页面，则刷新数据
		if (isVisibleToUser && mApp != null) {
			listGroup();
			mPageNo = 1;
			searchText = "";
			DialogUtil.showProgress(ctx);
			loadDossierList(false, false);
		}
	}

	private void setSwipeRefreshLayout() {
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		// 设置下拉进度的主题颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		// A pull-to-refresh starts again at page one with one default-sized page; the callback
		// clears the list because mPageNo is 1.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(true);
				mPageNo = 1;
				loadDossierList(true, false);
			}
		});
	}

	@SuppressLint("InflateParams")
	public void popDisplay() {
		dm = new DisplayMetrics();
		ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		View view = LayoutInflater.from(ctx).inflate(R.layout.pop_all_special, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pop.setContentView(view);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setWidth(screenWidth * 7 / 10);
		pop.setHeight(screenHeight * 6 / 10);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Reverses the alpha change made when the popup is opened from onViewClicked.
				WindowUtil.setBackgroundAlpha(ctx, 0.4f, 1f);
			}
		});
		tvCreate = (TextView) view.findViewById(R.id.tv_newcreat);
		tvCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// listGroup is asynchronous, so this notify only redraws the current rows;
				// listGroup notifies again once new topics arrive.
				new AllSpecialDlg(ctx, new AllSpecialDlg.PriorityListener() {
					@Override
					public void refreshPriorityUI() {
						listGroup();// 把所有分组呈现出来
						popAdapter.notifyDataSetChanged();
					}
				}).show();
			}
		});
		lv_special = (ListView) view.findViewById(R.id.lv_special);
		popAdapter = new MyAdapter(mListGroup);
		lv_special.setAdapter(popAdapter);
		lv_special.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a topic clears the keyword (the load thread reads etSearch), stores its
				// id as mTitleId and reloads page one; the popup is dismissed even if this throws.
				try {
					MobclickAgent.onEvent(ctx, "main_follow_up_group_item");
					// 查询的时候进行清空输入框
					etSearch.setText("");
					mTitleId = mListGroup.get(position).id;
					mPageNo = 1;
					tvTopic.setText(mListGroup.get(position).topic_name);
					DialogUtil.showProgress(ctx);
					loadDossierList(false, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pop.dismiss();
			}
		});
		lv_special.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The two built-in entries, all and not in any topic, cannot be deleted; returning
				// true consumes the long press so no item click follows.
				final String topic_name = mListGroup.get(position).topic_name;
				if (!"全部".equals(topic_name) && !"未加入专题".equals(topic_name)) {
					deletetTopic(position);
				}
				return true;
			}
		});
	}

	private String mTitleId = "1"; // 默认显示全部专题时传1，否则传专题id
	/**
	 * Next page to request; a value of 1 also tells the load callback to clear the list before
	 * adding rows.
	 */
	public int mPageNo = 1;
	public int defaultPageSize = 20; // 默认分页每页记录数
	/**
	 * pageSize actually sent by the current load, which may cover several default pages.
	 */
	private int currentPageSize; // 当前页所传参数pageSize的值
	private final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Set once a date range passes validation through the search button, so later non-button
	 * reloads keep sending that range.
	 */
	private boolean hasSearchCriteria;

	/**
	 * A null team id is replaced by an empty string, so the equals comparison in loadDossierList
	 * cannot fail on null.
	 */
	public void initView() {
		mApp = (MyApplication) ctx.getApplication();
		if (mApp.getCurrentTeamId() == null) {
			mApp.setCurrentTeamId("");
		}
		mAppCurrentTeamId = mApp.getCurrentTeamId();
		mAdapter = new DossierListAdapter(ctx, mListData, mApp.getCurrDoctorICare().doctor_id);
		lvData.setAdapter(mAdapter);
		// Scrolling to the end asks for one default page at the current mPageNo, which the
		// previous callback already advanced.
		lvData.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadDossierList(true, false);
			}
		});

		// The search button is the only caller that passes isSearchButton true, which turns on
		// date validation in buildRequestParams.
		tvSearch.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				DialogUtil.showProgress(ctx);
				mPageNo = 1;
				loadDossierList(false, true);
			}
		});

		// On focus the icon and hint are removed and the search button slides in; on blur the hint
		// for the current condition and the icon return only if the field is empty, otherwise the
		// button stays.
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				MobclickAgent.onEvent(ctx, "main_search");
				if (hasFocus) {
					etSearch.setCompoundDrawables(null, null, null, null);
					etSearch.setHint(null);
					animateSearchButton(true);
				} else {
					String etSearchText = etSearch.getText().toString().trim();
					if (etSearchText.length() == 0) {
						if (searchFlag.equals("all")) {
							etSearch.setHint("搜索病历");
						}
						if (searchFlag.equals("supervisor")) {
							etSearch.setHint("主管医生");
						}
						if (searchFlag.equals("bedNo")) {
							etSearch.setHint("床号");
						}
						etSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search), null, null, null);
						animateSearchButton(false);
					}
				}
			}
		});

		// When the keyboard closes (height 0) focus is dropped, which runs the blur branch above.
		KeyboardUtils.registerSoftInputChangedListener(ctx, new KeyboardUtils.OnSoftInputChangedListener() {
			@Override
			public void onSoftInputChanged(int height) {
				if (height == 0) {
					etSearch.clearFocus();
				}
			}
		});

		// Restores the saved patient type: "0" all, "1" in hospital, any other saved value out of
		// hospital; an empty value hides the buttons until a server reply says otherwise.
		String chosenUserType = SPUtils.getString(ctx, "chosenUserType", "");
		showUserTypeOrNot = "1";
		if ("".equals(chosenUserType)) {
			showUserTypeOrNot = "0";
		} else if ("0".equals(chosenUserType)) {
			rbAll.setChecked(true);
		} else if ("1".equals(chosenUserType)) {
			rbInHos.setChecked(true);
		} else {
			rbOutHos.setChecked(true);
		}
	}

	/**
	 * True while llSearch is narrowed by 40dp to make room for the search button.
	 */
	private boolean isShowing;

	/**
	 * Narrows or widens the search box by 40dp, and does nothing when it is already in the
	 * requested state; e.g. a 300px box at density 3 animates to 180px when showing the button.
	 */
	private void animateSearchButton(boolean showSearchButton) {
		int llSearchWidth = llSearch.getWidth();
		if (showSearchButton && !isShowing) {
			llSearchWidth -= DensityUtils.dp2px(etSearch.getContext(), 40f);
			isShowing = true;
		} else if (!showSearchButton && isShowing) {
			llSearchWidth += DensityUtils.dp2px(etSearch.getContext(), 40f);
			isShowing = false;
		} else {
			return;
		}

		ViewAnimator.animate(llSearch).duration(200).width(llSearch.getWidth(), llSearchWidth).start();
	}

	@BindView(R.id.ll_search)
	LinearLayout llSearch;

	/**
	 * Toggles the add-dossier menu: when hidden it slides in from the top with the shade, and a
	 * tap on the shade closes it; when shown it slides out while the shade fades over 200ms, and
	 * both views become GONE at the end.
	 */
	private void showAddMedicalRecordDialog() {
		// 注意防止快速点击引起的多次动画
		if (llAddMedicalRecord.getVisibility() == View.GONE) {
			MobclickAgent.onEvent(ctx, "add_dossier");
			llAddMedicalRecord.setVisibility(View.VISIBLE);
			// 从上到下出现动画
			Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.anim_slide_in_from_top);
			llAddMedicalRecord.startAnimation(animation);
			animatedShadowView(true);
			flAddMedicalRecord.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					showAddMedicalRecordDialog();
				}
			});
		} else {
			Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.anim_slide_out_to_top);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
					alphaAnimation.setDuration(200);
					flAddMedicalRecord.startAnimation(alphaAnimation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					flAddMedicalRecord.setVisibility(View.GONE);
					llAddMedicalRecord.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			llAddMedicalRecord.startAnimation(animation);
		}
	}

	// 显示或隐藏遮罩层
	private void animatedShadowView(boolean isShowing) {
		AlphaAnimation animation;
		if (isShowing) {
			flAddMedicalRecord.setVisibility(View.VISIBLE);
			animation = new AlphaAnimation(0, 1);
			animation.setDuration(200);
		} else {
			flAddMedicalRecord.setVisibility(View.GONE);
			animation = new AlphaAnimation(1, 0);
			animation.setDuration(200);
		}
		flAddMedicalRecord.startAnimation(animation);
	}

	/**
	 * With isRefresh false and rows present, pageSize is rounded up to whole default pages so one
	 * request reloads everything shown: 45 rows gives (2+1)*20 = 60, 40 rows gives 40.
	 */
	private void loadDossierList(final boolean isRefresh, final boolean isSearchButton) {
		currentPageSize = defaultPageSize;

		if (!isRefresh && !mListData.isEmpty()) { // 重新加载时，一次请求已加载的全部记录
			if (mListData.size() % defaultPageSize == 0) {
				currentPageSize = mListData.size() / defaultPageSize * defaultPageSize;
			} else {
				currentPageSize = (mListData.size() / defaultPageSize + 1) * defaultPageSize;
			}
		}

		new Thread() {
			DossierList4Json result = null;

			@Override
			public void run() {
				try {
					// searchText is reread from the field on every load, so any value set
					// elsewhere is replaced unless buildRequestParams overrides it.
					searchText = etSearch.getText().toString().trim();
					// If the team changed since the last load, the topic filter resets to all
					// ("1") and its label is updated on the UI thread.
					if (!mAppCurrentTeamId.equals(mApp.getCurrentTeamId())) {
						mTitleId = "1";
						ctx.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvTopic.setText("全部");
							}
						});
						mAppCurrentTeamId = mApp.getCurrentTeamId();
					}
					// The params map is reused between loads, so it is emptied before being
					// rebuilt.
					if (params == null) {
						params = new HashMap<String, Object>();
					} else {
						params.clear();
					}
					buildRequestParams(isSearchButton);
					result = DossierService.getInstance().dossierList(params);
				} catch (Exception e) {
					// A FollowUpException (failed date validation) only closes the progress dialog
					// and shows its message; the list stays untouched. Any other error becomes a
					// failed result shown below.
					if (e instanceof FollowUpException) {
						ctx.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.dismissProgress();
								ToastUtils.showToast(ctx, e.getMessage(), 1);
							}
						});
						return;
					} else {
						e.printStackTrace();
						result = new DossierList4Json(false, "调用接口异常！" + e.getMessage());
					}
				}

				ctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Page one replaces the list; later pages append to it.
						if (mPageNo == 1) {
							mListData.clear();
						}
						if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
						DialogUtil.dismissProgress();
						// On success the server decides whether the patient-type row is shown and
						// supplies its counts.
						if (result.success && result.data != null) {
							showUserTypeOrNot = result.data.showUserTypeOrNot;
							if ("1".equals(result.data.showUserTypeOrNot)) {
								llUserType.setVisibility(View.VISIBLE);
								updateUserTypeUI(result.data.userTypeData);
							} else {
								llUserType.setVisibility(View.GONE);
							}

							// 加载正常数据
							if (result.data.pageData != null) {
								mListData.addAll(result.data.pageData);
								// Passes the server total and the loaded row count to the list
								// view after appending.
								lvData.onLoadMoreComplete(result.data.totals, mListData.size());
								mAdapter.notifyDataSetChanged();
								lvData.setEmptyView(mView.findViewById(R.id.tv_msg));
								// Converts the multi-page reload into a page number: pageSize 60
								// gives mPageNo 3, then 4 after the increment, so the next
								// load-more fetches rows 61 to 80.
								if (currentPageSize != defaultPageSize) { // 按本次请求的记录数折算当前页号
									mPageNo = currentPageSize / defaultPageSize;
								}
								mPageNo++; // 下次请求下一页
							}
						} else {
							// On failure the message is shown and the list is emptied.
							DialogUtil.showToasMsg(ctx, result.msg);
							mListData.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			// 构建请求参数
			public void buildRequestParams(boolean isSearchButton) {
				if ("1".equals(showUserTypeOrNot)) {
					rbAll.isChecked();
					// The checked radio button maps to "1" in hospital, "2" out of hospital, else
					// "0"; the value is also saved for initView.
					String userType = rbInHos.isChecked() ? "1" : "0";
					userType = rbOutHos.isChecked() ? "2" : userType;
					params.put("userType", userType);
					SPUtils.put(ctx, "chosenUserType", userType);
				}

				params.put("searchFlag", searchFlag);

				// Date conditions need both dates, fewer than 31 days between them, and start not
				// after end; the fixed-width yyyy-MM-dd text makes the string comparison follow
				// date order.
				if (searchFlag.contains("Date")) {
					String startDate = tvStartDate.getText().toString();
					String endDate = tvEndDate.getText().toString();
					if (isSearchButton) {
						if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
							throw new FollowUpException("开始日期或结束日期不能为空");
						}
						long diffDays = DateUtil.daysBetween(DateUtil.string2Date(startDate, DATE_FORMAT), DateUtil.string2Date(endDate, DATE_FORMAT));
						if (diffDays >= 31) {
							throw new FollowUpException("日期间隔不能超过31天");
						}
						if (startDate.compareTo(endDate) > 0) {
							throw new FollowUpException("开始日期不能大于结束日期");
						}
						hasSearchCriteria = true;
						searchText = startDate + "," + endDate;
					} else {
						// Reloads not started by the search button reuse the last validated range,
						// or send no keyword if none was ever validated.
						if (hasSearchCriteria) {
							searchText = startDate + "," + endDate;
						} else {
							searchText = "";
						}
					}
				}

				// 默认选择男
				if (searchFlag.equals("gender")) {
					// Male sends "1", any other label sends "2".
					searchText = "男".equals(tvGender.getText().toString()) ? "1" : "2";
				}

				params.put("doctorId", mApp.getCurrDoctorICare().doctor_id);
				params.put("teamId", mAppCurrentTeamId);
				params.put("pageNo", mPageNo);
				params.put("pageSize", currentPageSize);
				params.put("keyWord", searchText);
				params.put("topicId", mTitleId);
			}
		}.start();
	}

	/**
	 * Reinstalls the three radio listeners, each reloading page one, and writes the server counts
	 * into the labels, e.g. sum 12 gives "全部(12)".
	 */
	private void updateUserTypeUI(final DossierList4Json.UserTypeData data) {
		rbAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ctx, "main_pateint_type_0");
				mPageNo = 1;
				DialogUtil.showProgress(ctx);
				loadDossierList(false, false);
			}
		});

		rbInHos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ctx, "main_pateint_type_1");
				mPageNo = 1;
				DialogUtil.showProgress(ctx);
				loadDossierList(false, false);
			}
		});

		rbOutHos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ctx, "main_pateint_type_2");
				mPageNo = 1;
				DialogUtil.showProgress(ctx);
				loadDossierList(false, false);
			}
		});

		rbAll.setText(String.format("全部(%d)", data.sum));
		rbInHos.setText(String.format("在院(%d)", data.inHosSum));
		rbOutHos.setText(String.format("出院(%d)", data.outHosSum));
	}

	MyAdapter popAdapter;

	// 获取所有的分组专题名
	private void listGroup() {
		new Thread() {
			TopicGroup4Json result = null;

			@Override
			public void run() {
				LogUtils.i("doctorId" + mApp.getCurrDoctorICare().doctor_id);
				result = CsmTopicService.getInstance()
						.findTopicList(mApp.getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());

				ctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (result.success) {
							mListGroup.clear();
							if (result.data != null && !result.data.isEmpty()) {
								if (("1").equals(result.data.get(0).showAddButtonOrNot)) {
									tvCreate.setVisibility(View.VISIBLE);
								} else {
									tvCreate.setVisibility(View.GONE);
								}
								mListGroup.addAll(result.data);
							}
						} else {
							mListGroup.clear();
						}

						popAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	/**
	 * Unsubscribing stops RxBus events from reloading after the bound views have been released.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

	@OnClick({ R.id.ll_topic, R.id.rl_gender, R.id.ll_text, R.id.ll_capture, R.id.tv_add_medical_record, R.id.tv_send_msg, R.id.rl_condition, R.id.tv_start_date,
			R.id.tv_end_date })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.ll_capture:
			MobclickAgent.onEvent(ctx, "medical_record_photo_done");
			Intent intent = new Intent(ctx, AddDossierActivity.class);
			intent.putExtra("textOrPhoto", "1");
			startActivity(intent);
			showAddMedicalRecordDialog();
			break;
		case R.id.ll_text:
			MobclickAgent.onEvent(ctx, "medical_record_text_done");
			intent = new Intent(ctx, AddDossierActivity.class);
			intent.putExtra("textOrPhoto", "0");
			startActivity(intent);
			showAddMedicalRecordDialog();
			break;
		case R.id.tv_add_medical_record:
			showAddMedicalRecordDialog();
			break;
		case R.id.tv_send_msg:
			MobclickAgent.onEvent(ctx, "send_msg");
			startActivity(new Intent(ctx, MassListActivity.class));
			break;
		case R.id.ll_topic:// 下拉框
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// Opens the topic popup 75dp below the top, centred, and dims the window.
				pop.showAtLocation(llTopic, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(ctx,75));
				WindowUtil.setBackgroundAlpha(ctx, 1f, 0.4f);
			}
			break;
		case R.id.rl_gender:
			// Flips the gender label and icon, then reloads page one; buildRequestParams reads the
			// new label.
			mPageNo = 1;
			DialogUtil.showProgress(PageFragment2.this.getContext());
			if (tvGender.getText().toString().equals("男")) {
				tvGender.setText("女");
				ivGender.setImageResource(R.drawable.ic_arrow_female);
				loadDossierList(false, false);
			} else {
				tvGender.setText("男");
				ivGender.setImageResource(R.drawable.ic_arrow_male);
				loadDossierList(false, false);
			}
			break;
		case R.id.rl_condition:

			// While the search field has focus, the first tap only hides the keyboard and returns;
			// the condition popup needs a second tap.
			if (etSearch.isFocused()) { //解决键盘先是向下隐藏然后又向上升起的问题
				etSearch.clearFocus();
				KeyboardUtils.hideSoftInput(etSearch, getContext());
				return;
			}

			if (searchPopupWindow == null) {
				initSearchPopupWindow();
			}
			// Shown 10dp from the left, just below the search field: the top bar height plus
			// status bar plus search field height, minus 5dp.
			searchPopupWindow.showAtLocation(rlCondition, Gravity.TOP | Gravity.LEFT, DensityUtils.dp2px(getContext(), 10),
					rlTop.getHeight() + StatusUtils.getStatusBarHeight(ctx) + etSearch.getHeight() - (int) getResources().getDimension(R.dimen.dp_5));
			animatedShadowView(true);
			ivArrow.animate().rotation(180);
			break;

		case R.id.tv_start_date:
			showChooseDateDialog(tvStartDate);
			break;

		case R.id.tv_end_date:
			showChooseDateDialog(tvEndDate);
			break;

		default:
			break;
		}
	}

	/**
	 * Renders topic names and counts from the shared mListGroup; a new row is inflated on every
	 * call and convertView is not reused, and getItem and getItemId are not used by the click
	 * handlers, which index mListGroup directly.
	 */
	private class MyAdapter extends BaseAdapter {
		private final List<TopicGroup> data;

		public MyAdapter(List<TopicGroup> data) {
			super();
			this.data = data;

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(ctx).inflate(R.layout.text_item, parent, false);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
			tv_name.setText(data.get(position).topic_name);
			tv_num.setText(data.get(position).real_num);
			return view;
		}

	}

	/**
	 * Asks for confirmation; only the confirm button records the topic id and starts delTopicTask.
	 */
	private void deletetTopic(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("删除专题").setMessage("删除该专题，请确认？").setPositiveButton("确定", new DialogInterface.OnClickListener() { // 确定键监听器
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogUtil.showProgress(ctx);
						topicId = mListGroup.get(position).id;
						new delTopicTask().execute();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Deletes topicId in the background, turning any exception into a failed result; on success
	 * the topic list is fetched again.
	 */
	private class delTopicTask extends AsyncTask<String, Void, Void> {
		private BaseBeanMy isSuc;

		@Override
		protected Void doInBackground(String... params) {
			DialogUtil.showProgress(ctx);
			try {
				isSuc = CsmTopicService.getInstance().delTopic(topicId);
			} catch (Exception e) {
				isSuc = new BaseBeanMy(false, "接口异常!" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (!isSuc.success) {
				Toast.makeText(ctx, isSuc.msg, 1).show();
			} else {
				Toast.makeText(ctx, "删除成功", 1).show();
				listGroup();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * The null check covers calls made while the views are not bound.
	 */
	public void setAddDossierBtnVisibility(int visibility) {
		if (tvAddMedicalRecord != null) {
			tvAddMedicalRecord.setVisibility(visibility);
		}
	}

	private Map<String, Object> params;

	//////////////// 查询条件弹框 ///////////////
	private PopupWindow searchPopupWindow;
	@BindView(R.id.tv_condition)
	TextView tvCondition;

	/**
	 * Created lazily on the first condition tap and reused after that; its width is a third of the
	 * screen, and dismissing it hides the shade and turns the arrow back.
	 */
	protected void initSearchPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popupwindow_search_dossier, null, false);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		final SearchDossierAdapter sdAdapter = new SearchDossierAdapter();
		sdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				MobclickAgent.onEvent(ctx, "main_search_item");
				updateSearchUI(sdAdapter.getData().get(position));
				searchPopupWindow.dismiss();
			}
		});

		recyclerView.setAdapter(sdAdapter);
		searchPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		searchPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		searchPopupWindow.setWidth(screenWidth * 1 / 3);
		searchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				animatedShadowView(false);// 隐藏
				ivArrow.animate().rotation(0);
			}
		});
	}

	/**
	 * Records the chosen condition, logs an analytics event for the known ids, then swaps the
	 * input: "all" reloads at once, "supervisor" waits for the search button, "gender" shows the
	 * gender toggle and reloads, and any other id shows the date range and the search button.
	 */
	private void updateSearchUI(KeyValue keyValue) {
		tvCondition.setText(keyValue.name);
		searchFlag = keyValue.id;

		switch (keyValue.id) {
		case "all":
			MobclickAgent.onEvent(ctx, "main_search_item_all");
			break;
		case "inCsmDate":
			MobclickAgent.onEvent(ctx, "main_search_item_in_group_date");
			break;
		case "treatDate":
			MobclickAgent.onEvent(ctx, "main_search_item_coures_date");
			break;
		case "surgeDate":
			MobclickAgent.onEvent(ctx, "main_search_item_done_date");
			break;
		case "outHosDate":
			MobclickAgent.onEvent(ctx, "main_search_item_out_hospital_date");
			break;
		case "gender":
			MobclickAgent.onEvent(ctx, "main_search_item_sex");
			break;
		case "supervisor":
			MobclickAgent.onEvent(ctx, "main_search_item_out_doctor");
			break;
		}
		switch (keyValue.id) {
		case "all":
			etSearch.setHint("搜索病历");
			visibleEtSearch();
			mPageNo = 1;
			DialogUtil.showProgress(PageFragment2.this.getContext());
			loadDossierList(false, false);
			break;

		case "supervisor":
			etSearch.setHint("主管医生");
			visibleEtSearch();
			break;
		case "gender":
			rlGender.setVisibility(View.VISIBLE);
			etSearch.setVisibility(View.GONE);
			rlDateRange.setVisibility(View.GONE);
			animateSearchButton(false);
			mPageNo = 1;
			DialogUtil.showProgress(PageFragment2.this.getContext());
			loadDossierList(false, false);
			break;

		default:    // 日期相关
			rlDateRange.setVisibility(View.VISIBLE);
			etSearch.setVisibility(View.GONE);
			rlGender.setVisibility(View.GONE);
			// When the search button is already visible, nothing more is needed.
			if (isShowing) return;
			animateSearchButton(true);
			break;
		}
	}

	/**
	 * Shows the text field, hides the gender and date controls and removes the search button.
	 */
	private void visibleEtSearch() {
		etSearch.setVisibility(View.VISIBLE);
		rlGender.setVisibility(View.GONE);
		rlDateRange.setVisibility(View.GONE);
		animateSearchButton(false);
	}

	/**
	 * Opens a year-month-day picker that starts at the date already in the TextView, or today when
	 * it is empty, and writes the choice back as yyyy-MM-dd.
	 */
	private void showChooseDateDialog(final TextView tvDate) {
		TimePickerView timePickerView = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				tvDate.setText(DateUtil.getDateTimeStr(date, DATE_FORMAT));
			}
		}).setType(new boolean[]{true, true, true, false, false, false}).isCyclic(true).setLabel("年", "月", "日", "", "", "").isCenterLabel(false).build();

		Calendar calendar = Calendar.getInstance();
		String dateText = tvDate.getText().toString();
		if (!TextUtils.isEmpty(dateText)) {
			calendar.setTime(DateUtil.getDate(dateText, DATE_FORMAT));
		}
		timePickerView.setDate(calendar);
		timePickerView.show();
	}

}
