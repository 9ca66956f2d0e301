/*
 * Shows the current doctor's patient message list and keeps it fresh by polling. Views are bound
 * in onCreateView. initData then reads the doctor id from the host activity, installs the adapter
 * and the tap, long-press and search handlers, and starts a 5-second interval that calls loadData.
 * loadData also runs on every resume, and each result either replaces the adapter data or shows
 * the empty panel. Status changes and deletes call the service on a new thread, then update the
 * adapter row on the UI thread. Polling stops when the fragment is hidden or its view destroyed,
 * and restarts when it is shown again.
 */
package com.fenrivan.followup.view.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MsgInfo;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.SpannableStringUtils;
import com.fenrivan.followup.view.MainActivity;
import com.fenrivan.followup.view.ReplyListActivity;
import com.fenrivan.followup.view.ReplySearchListActivity;
import com.fenrivan.followup.view.dialog.MessageAlertDialog;
import com.fenrivan.followup.widget.MessageSearchView;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.util.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 患者消息模块
 */

public class PersonalMessageFragment extends Fragment {
	@BindView(R.id.widgetMessageSearch)
	MessageSearchView widgetMessageSearch;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.ll_no_order)
	LinearLayout llNoOrder;

	/**
	 * Same object as mContext, set in onAttach. The cast requires the host to be a BaseActivity,
	 * and the search click further casts it to MainActivity.
	 */
	private BaseActivity parentActivity;
	private Activity mContext;
	private Unbinder unbinder;
	/*
	 * 当前页
	 */
	private int pageNo = 1;
	/**
	 * Set in initData and used for the list request, for status updates, and as the prefix of the
	 * draft key read in the adapter.
	 */
	private String doctorId;
	private BaseQuickAdapter<MsgInfo.PageDataBean, BaseViewHolder> adapter;

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		mContext = context;
		parentActivity = (BaseActivity) mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_message_list, container, false);
		// Must run before initData, which uses the bound views.
		unbinder = ButterKnife.bind(this, inflate);
		initData();
		return inflate;
	}

	private void initData() {
		widgetMessageSearch.setUnSearch();
		KeyboardUtils.hideSoftInput(mContext);

		doctorId = parentActivity.getCurrDoctorICare().doctor_id;
		doctorId = parentActivity.getCurrDoctorICare().doctor_id;
		adapter = getAdapter();
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				MsgInfo.PageDataBean item = (MsgInfo.PageDataBean) adapter.getItem(position);
				if ("N".equals(item.status)) {
					updateMsgStatus(item, true, position);
				}
                Intent intent = new Intent(mContext, ReplyListActivity.class);
                intent.putExtra("userId", item.userId);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("messageId", item.id);
                startActivity(intent);
			}
		});

		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter1, View view, int position) {
				MsgInfo.PageDataBean item = (MsgInfo.PageDataBean) adapter1.getItem(position);

				// True when the status is anything but "Y". For example, "N" or null gives true.
				boolean isRead = !"Y".equals(item.status);

				MessageAlertDialog messageAlertDialog = new MessageAlertDialog(mContext, isRead,
						new MessageAlertDialog.ItemClickListener() {
							@Override
							public void onItemOneClick() {
								deleteMessage(item.id, position);
							}

							@Override
							public void onItemTwoClick(boolean isReadNow) {
								// The dialog reports the chosen state as isReadNow, which becomes
								// "Y" or "N" on the server.
								updateMsgStatus(item, isReadNow, position);
							}
						});
				messageAlertDialog.show();
				// Returning true consumes the long press, so the item click handler does not also
				// run.
				return true;
			}
		});

		widgetMessageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                bundle.putString("doctorId",doctorId);
                ((MainActivity)parentActivity).toNextActivityForResult(ReplySearchListActivity.class, 100, bundle);
            }
        });

		// The first poll fires after 5 seconds. The load on first display comes from onResume.
		subscription = getPollingSubscribe();
	}

	/**
	 * Non-null only while polling is active. onHiddenChanged relies on null to decide whether to
	 * start a new poll.
	 */
	private Subscription subscription;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the bound views are null. That is why the error callback in loadData checks
		// recyclerView before touching any view.
		unbinder.unbind();
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		subscription = null;
	}

	private void loadData() {
		// Always asks for page 1, since nothing here changes pageNo. doctorId is passed as both
		// the first and third argument, with an empty string between them.
		ZzkService.getInstance().listCsmMsg(doctorId, "", doctorId, pageNo)
				.doOnCompleted(new Action0() {
					@Override
					public void call() {
					}
				}).subscribe(new Action1<MsgInfo>() {
					@Override
					public void call(MsgInfo info) {
						try {
							// A non-empty page replaces the whole list rather than appending. A
							// null or empty page hides both the list and the search box and shows
							// the empty panel.
							if (info.pageData != null && info.pageData.size() > 0) {
								recyclerView.setVisibility(View.VISIBLE);
								widgetMessageSearch.setVisibility(View.VISIBLE);
								llNoOrder.setVisibility(View.GONE);

								adapter.setNewData(info.pageData);
							} else {
								recyclerView.setVisibility(View.GONE);
								widgetMessageSearch.setVisibility(View.GONE);
								llNoOrder.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						if (recyclerView == null) {
							return;
						}
						recyclerView.setVisibility(View.GONE);
						widgetMessageSearch.setVisibility(View.GONE);
						llNoOrder.setVisibility(View.VISIBLE);
						LogUtils.d("获取数据异常");
					}
				});

	}

	/**
	 * Sends "Y" (read) or "N" (unread) to the server off the main thread. Only on success does it
	 * change the local item and redraw its row. On failure it shows the response message, and the
	 * item keeps its old status.
	 */
	private void updateMsgStatus(final MsgInfo.PageDataBean msg, final boolean isChangeToRead, final int position) {
		new Thread() {
			@Override
			public void run() {
				final String status;
				if (isChangeToRead) {
					status = "Y";
				} else {
					status = "N";
				}
				final BaseBeanMy bbm = MessageService.getInstance().updateMsgStatusNew(msg.id, status, doctorId);

				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bbm.success) {
							if (isChangeToRead) {
								msg.status = "Y";
							} else {
								msg.status = "N";
							}
							// Position was captured when the row was tapped. If the list was
							// replaced by a poll in the meantime, a different row is redrawn.
							adapter.notifyItemChanged(position);
						} else {
							parentActivity.showToast(bbm.msg);
						}
					}
				});
			}
		}.start();
	}

	private BaseQuickAdapter<MsgInfo.PageDataBean, BaseViewHolder> getAdapter() {
		return new BaseQuickAdapter<MsgInfo.PageDataBean, BaseViewHolder>(R.layout.item_msg_list) {

			@Override
			protected void convert(BaseViewHolder helper, MsgInfo.PageDataBean item) {
				helper.setText(R.id.tv_patient_name, item.name);
				helper.setText(R.id.tv_time, item.msgTime);
				// Drafts are stored under doctorId followed by userId, so doctor "d1" and user
				// "u2" give the key "d1u2".
				String draftString = SPUtils.getStringNoClear(mContext, doctorId + item.userId, "");
				// When a draft exists, the row shows a red "[草稿] " prefix followed by the draft
				// instead of the last message.
				if (!StringUtils.isEmpty(draftString)) {
					// 获取缓存
					helper.setText(R.id.tv_content, SpannableStringUtils.getBuilder("[草稿] ")
							.setForegroundColor(Color.parseColor("#ff7d7d")).append(draftString).create());
				} else {
					helper.setText(R.id.tv_content, item.msgContent);
				}
				// The red dot shows for any status other than "Y", including null.
				if ("Y".equals(item.status)) {
					helper.setVisible(R.id.iv_red_point, false);
				} else {
					helper.setVisible(R.id.iv_red_point, true);
				}
			}
		};
	}

	private void deleteMessage(final String msgId, final int position) {
		// The progress dialog opens before the thread starts and is dismissed on the UI thread
		// whatever the outcome.
		DialogUtil.showProgress(mContext);
		new Thread() {
			BaseBeanMy oc = null;

			@Override
			public void run() {
				oc = MessageService.getInstance().delMessage(msgId);
				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (oc.success) {
							// Removes by the position captured at long-press time, so that row
							// must still hold the deleted item.
							adapter.remove(position);
							parentActivity.showToast("删除成功!");
						} else {
							parentActivity.showToast(oc.msg);
						}
					}
				});
			}

		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, in addition to the polling reloads.
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When hidden, polling is stopped and the field nulled. When shown, a new poll starts only
		// if none exists, so repeated show calls never stack subscriptions.
		if (hidden) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
			subscription = null;
		}else {
			if (subscription == null) {
				subscription = getPollingSubscribe();
			}
		}
	}

	private Subscription getPollingSubscribe() {
		// Ticks at 5, 10, 15 seconds and so on, and observeOn delivers them on the main thread.
		// The empty error action stops an error from being rethrown as an unhandled-error
		// exception.
		return Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long tick) {
						loadData();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
					}
				});
	}
}
