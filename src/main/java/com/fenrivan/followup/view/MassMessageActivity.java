/*
 * Composes one message for a batch of patients chosen before this screen opens and sends it over
 * the cbWeixin channel, SMS, or both, while also managing reusable message templates. onCreate
 * takes the checked patient ids and phone numbers from the application, removes duplicates and
 * sets up listeners; sendMessage later joins those lists into comma-separated strings on the
 * shared mes object. Template fetch, save, update and delete calls and the send call each run
 * MessageService on a new thread and hand the result to runOnUiThread. Links live in the editor as
 * URLSpans: getHyperlinkList turns them into index records for saving or sending, and setContent
 * turns stored records back into links. currentTemplateId and currentTemplateName hold the
 * template picked from the list and decide whether the add button creates or offers an update.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AllMessageInfo;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MessageModel;
import com.fenrivan.followup.entity.ModelInfo;
import com.fenrivan.followup.entity.ReplyModelHyperlinkListEntity;
import com.fenrivan.followup.entity.SaveModelResult;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class MassMessageActivity extends LoginDoctorFilterActivity {

	@BindView(R.id.cb_wechat)
	CheckBox cbWeixin;
	@BindView(R.id.cb_sms)
	CheckBox cbSms;
	@BindView(R.id.ll_insert_link)
	LinearLayout llInsertLink;
	@BindView(R.id.tv_add)
	TextView tvAdd;
	@BindView(R.id.ll_template)
	LinearLayout llTemplate;
	@BindView(R.id.et_content)
	EditText etContent;
	@BindView(R.id.fl_template_list)
	FrameLayout flTemplateList;
	@BindView(R.id.lv_template)
	ListView lvTemplate;
	@BindView(R.id.iv_arrow)
	ImageView ivArrow;
	/**
	 * Replaced in onCreate by the application's own list object, so the in-place filtering below
	 * also changes the application's copy.
	 */
	private List<String> userIdList = new ArrayList<>();
	private List<String> phoneList = new ArrayList<>();
	/**
	 * One instance reused by every send, which is why sendMessage sets or nulls each channel field
	 * on every call.
	 */
	final AllMessageInfo mes = new AllMessageInfo();
	private List<MessageModel.DataEntity.ReplyListEntity> mReplyLists = new ArrayList<>();
	private TemplateAdapter mAdapter;
	/**
	 * Set only by picking a template from the list; while it is empty, tv_add goes straight to
	 * creating a new template.
	 */
	private String currentTemplateId;
	private TemplateBottomDialog templateDialog;
	private String currentTemplateName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_message);
		ButterKnife.bind(this);
		setTitle("消息内容");
		// Index 0 of the checked patient data holds user ids and index 1 holds phone numbers; the
		// unchecked casts rely on that layout.
		userIdList = (List<String>) MyApplication.getInstance().getCheckedPatientData().get(0);
		phoneList = (List<String>) MyApplication.getInstance().getCheckedPatientData().get(1);
		filterUserIdList(userIdList);
		filterPhoneList(phoneList);
		initData();
	}

	/**
	 * Removes duplicates while keeping first-seen order, then drops any non-null number whose
	 * length is not 11; null entries are kept. Iterating backwards means a removal never shifts an
	 * index not yet visited. Example: [A, x, A] with A 11 chars and x 3 chars becomes [A, x] after
	 * dedup, then [A].
	 */
	private void filterPhoneList(List<String> phoneList) {
		LinkedHashSet<String> set = new LinkedHashSet<>(phoneList.size());
		set.addAll(phoneList);
		phoneList.clear();
		phoneList.addAll(set);
		for (int i = phoneList.size() - 1; i >= 0; i--) {
			String phone = phoneList.get(i);
			if (phone != null) {
				if (phone.length() != 11) {
					phoneList.remove(i);
				}
			}
		}
	}

	/**
	 * Same order-preserving dedup as filterPhoneList, with no length check.
	 */
	private void filterUserIdList(List<String> userIdList) {
		LinkedHashSet<String> set = new LinkedHashSet<>(userIdList.size());
		set.addAll(userIdList);
		userIdList.clear();
		userIdList.addAll(set);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		userIdList = null;
		phoneList = null;
		// Clears the shared selection so the next screen that opens starts from a new set of
		// patients.
		MyApplication.getInstance().setCheckedPatientDataNull();
	}

	/**
	 * Called only when the template panel is hidden, so the showOrHideTemplateList call after a
	 * successful load always opens it.
	 */
	private void getMessageModels() {
		showProgress();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final MessageModel messageModel = MessageService.getInstance()
						.GetModelList(MyApplication.getInstance().getCurrDoctorICare().doctor_id);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						if (messageModel.success) {
							mReplyLists.clear();
							// Refills the same list object the adapter wraps, so later removals in
							// deleteModel show up through notifyDataSetChanged.
							mReplyLists.addAll(messageModel.data.replyList);
							mAdapter = new TemplateAdapter(mReplyLists);
							lvTemplate.setAdapter(mAdapter);
							showOrHideTemplateList();
						} else {
							ToastUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
						}
					}

				});

			}
		}).start();
	}

	@OnClick({ R.id.ll_insert_link, R.id.tv_add, R.id.btn_send })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			sendMessage();
			break;
		case R.id.ll_insert_link:
			// Closes the template panel first so it is not left open behind the link dialog.
			if (flTemplateList.getVisibility() == View.VISIBLE) {
				flTemplateList.setVisibility(View.GONE);
				ivArrow.setImageResource(R.drawable.ic_arrow_down_white);
			}
			showInsertLinkDialog();
			break;
		case R.id.tv_add:
			// Saving needs non-empty text; with no selected template the user names a new one,
			// otherwise the bottom dialog offers create or update.
			if (TextUtils.isEmpty(etContent.getText().toString())) {
				ToastUtils.showToast(mContext, "请输入模板内容", Toast.LENGTH_SHORT);
			} else {
				if (TextUtils.isEmpty(currentTemplateId)) {
					showAddTitleDialog();
				} else {
					showAddOrUpdateDialog();
				}
			}
			break;
		}
	}

	/**
	 * The dialog and its listener are built once and reused, so later calls only show it again.
	 */
	private void showAddOrUpdateDialog() {
		if (templateDialog == null) {
			templateDialog = new TemplateBottomDialog();
			templateDialog.setOnTextClickListener(new OnTextClickListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.tv_create:
						showAddTitleDialog();
						break;
					case R.id.tv_update:
						updateTemplate();
						break;
					}
				}
			});
		}
		templateDialog.show(getSupportFragmentManager());
	}

	/**
	 * Overwrites the selected template with the current editor text and links, keeping its stored
	 * id and name.
	 */
	private void updateTemplate() {
		String content = etContent.getText().toString();
		final ModelInfo model = new ModelInfo();
		model.id = currentTemplateId;
		model.modelName = currentTemplateName;
		model.modelContent = content;
		model.replyModelHyperlinkList = getHyperlinkList();
		model.doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
		DialogUtil.showProgress(mContext);
		new Thread(new Runnable() {
			SaveModelResult bbm;

			@Override
			public void run() {
				bbm = MessageService.getInstance().updateModel(model);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (bbm.success) {
							ToastUtils.showToast(mContext, "更新模板成功", 1);
							templateDialog.dismiss();
						} else {
							ToastUtils.showToast(mContext, "更新模板失败", 1);
						}
					}
				});

			}
		}).start();
	}

	private void showInsertLinkDialog() {
		// The callback gets "url,text"; only the parts before the first and second commas are
		// used. For "u,Guide" the inserted HTML is <a href="u">Guide</a>.
		InsertLinkDialog insertLinkDialog = new InsertLinkDialog(mContext, new Callback<String>() {
			@Override
			public void onCallback(String s) {
				String addr = s.split(",")[0];
				String linkContent = "<a href=\"" + addr + "\">" + s.split(",")[1] + "</a>";
				int index = etContent.getSelectionStart();
				Editable editable = etContent.getEditableText();
				Spanned spanned = Html.fromHtml(linkContent);
				// A selection outside the text appends the link at the end instead of inserting
				// it.
				if (index < 0 || index > editable.length()) {
					editable.append(spanned);
				} else {
					List<ReplyModelHyperlinkListEntity> lists = getHyperlinkList();
					if (!lists.isEmpty()) {
						// Do not insert inside an existing link; move past its end instead
						for (int i = 0; i < lists.size(); i++) {
							int start = Integer.parseInt(lists.get(i).startIndex);
							int end = Integer.parseInt(lists.get(i).endIndex);
							// Example: an existing link at 4..9 with the cursor at 6 moves the
							// insertion to 9, right after that link. A cursor exactly at 4 is not
							// moved, so the new link goes just before the old one.
							if (index > start && index <= end) {
								index = end;
								break;
							}
						}
						editable.insert(index, spanned);
					} else {
						editable.insert(index, spanned);
					}
				}
				// Places the cursor right after the inserted link text.
				etContent.setSelection(index + spanned.length());
			}
		});
		insertLinkDialog.show();
	}

	/**
	 * Toggles the panel: showing it makes it visible at once and then fades and slides it in,
	 * while hiding it sets GONE only in onAnimationEnd so the slide-out stays visible.
	 */
	private void showOrHideTemplateList() {
		if (flTemplateList.getVisibility() == View.GONE) {
			flTemplateList.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.ic_arrow_up_white);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(200);
			flTemplateList.startAnimation(alphaAnimation);
			Animation inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_from_top);
			lvTemplate.startAnimation(inAnimation);
		} else {
			Animation outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_out_to_top);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Fades the backdrop out during the same period that the list slides up.
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
					alphaAnimation.setDuration(200);
					flTemplateList.startAnimation(alphaAnimation);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					flTemplateList.setVisibility(View.GONE);
					ivArrow.setImageResource(R.drawable.ic_arrow_down_white);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			lvTemplate.startAnimation(outAnimation);
		}
	}

	private void initData() {
		llTemplate.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				if (flTemplateList.getVisibility() == View.VISIBLE) {
					showOrHideTemplateList();
				} else {
					// Fetches the list from the server each time the panel opens, so it reflects
					// saves and deletes made elsewhere.
					getMessageModels();
				}
			}
		});
		// Touches reach the frame only where the list does not take them, so lifting a finger on
		// the backdrop closes the panel. Returning true consumes every event, so nothing behind
		// the panel reacts.
		flTemplateList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showOrHideTemplateList();
				}
				return true;
			}
		});
		lvTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The only row in an empty list is the "no templates" placeholder; tapping it
				// clears the editor and leaves the selected template unchanged.
				if (mAdapter.getCount() == 1 && mAdapter.mInfo.size() == 0) {
					etContent.setText("");
					showOrHideTemplateList();
				} else {
					currentTemplateId = mReplyLists.get(position).id;
					currentTemplateName = mReplyLists.get(position).model_name;
					setContent(mReplyLists.get(position), etContent);
					showOrHideTemplateList();
				}
			}
		});
		lvTemplate.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(mContext)
						.setMessage("确定要删除模板名称为： " + mReplyLists.get(position).model_name + " 的模板吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The position is captured when the long press happens and is used
								// again after the server call.
								deleteModel(position);
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
	}

	/**
	 * Rebuilds anchor tags from the stored link records, then renders the result with
	 * Html.fromHtml so each link becomes a URLSpan in the editor.
	 */
	private void setContent(MessageModel.DataEntity.ReplyListEntity reply, EditText contentEdit) {
		String content = reply.model_content;
		StringBuilder sb = new StringBuilder(content);
		List<ReplyModelHyperlinkListEntity> lists = reply.csmReplyModelHyperlinkList;
		if (lists != null && !lists.isEmpty()) {
			// Characters added by the anchor tags shift the indices of the following links
			int offset = 0;
			// Each replacement grows the text by the tag characters around the link name, which
			// assumes end minus start equals the name length. Example: url "u" adds the 16 chars
			// of <a href="u"></a>, so a later link stored at 5 is edited at 21. This only holds
			// when entries come in ascending start order.
			for (int i = 0; i < lists.size(); i++) {
				// An entry whose indices fail to parse or fall outside the text is skipped without
				// changing offset.
				try {
					int start = Integer.parseInt(lists.get(i).startIndex);
					int end = Integer.parseInt(lists.get(i).endIndex);
					sb.replace(start + offset, end + offset,
							"<a href=\"" + lists.get(i).hyperlinkUrl + "\">" + lists.get(i).hyperlinkName + "</a>");
					String needSkip = "<a href=\"" + lists.get(i).hyperlinkUrl + "\"></a>";
					offset += needSkip.length();
				} catch (Exception e) {
				}
			}
		}
		// Newlines become <br> only after the links are placed, so the stored indices refer to the
		// raw content; without this, fromHtml would collapse line breaks.
		contentEdit.setText(Html.fromHtml(sb.toString().replaceAll("\\n", "<br>")));
		contentEdit.setSelection(contentEdit.getText().length());
	}

	private class TemplateAdapter extends BaseAdapter {

		private List<MessageModel.DataEntity.ReplyListEntity> mInfo;

		private TemplateAdapter(List<MessageModel.DataEntity.ReplyListEntity> mInfo) {
			this.mInfo = mInfo;
		}

		@Override
		public int getCount() {
			// Returns 1 for an empty list so the placeholder row can be shown.
			return mInfo.size() == 0 ? 1 : mInfo.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(mContext);
			// The placeholder check is the same one the item click handler uses.
			if (getCount() == 1 && mInfo.size() == 0) {
				textView.setText("暂无模板");
				textView.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10),
						DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10));
			} else {
				textView.setText(mInfo.get(position).model_name);
				textView.setPadding(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10),
						DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10));
			}
			return textView;
		}

	}

	private void deleteModel(final int position) {
		new Thread(new Runnable() {
			private BaseBeanMy bbm;

			@Override
			public void run() {
				// Reads the id on the worker thread; the row is removed from mReplyLists only
				// after the server reports success.
				bbm = MessageService.getInstance().deleteModel(mReplyLists.get(position).id);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bbm.success) {
							ToastUtils.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
							mReplyLists.remove(position);
							mAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
						}
					}
				});

			}
		}).start();
	}

	/**
	 * Prompts for a name and saves the editor text and its links as a new template without an id.
	 * A blank name keeps the prompt logic from sending anything.
	 */
	private void showAddTitleDialog() {
		final EditText editText = new EditText(mContext);
		new AlertDialog.Builder(mContext)
				.setView(editText).setTitle("请输入模板名称")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						final String title = editText.getText().toString().trim();
						if (TextUtils.isEmpty(title)) {
							ToastUtils.showToast(mContext, "请输入模板名称", Toast.LENGTH_SHORT);
							return;
						}
						String content = etContent.getText().toString();
						final ModelInfo model = new ModelInfo();
						model.modelName = title;
						model.modelContent = content;
						model.replyModelHyperlinkList = getHyperlinkList();
						model.doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
						new Thread(new Runnable() {
							SaveModelResult bbm;

							@Override
							public void run() {
								DialogUtil.showProgress(mContext);
								bbm = MessageService.getInstance().saveModel(model);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtil.dismissProgress();
										if (bbm.success) {
											ToastUtils.showToast(mContext, "添加模板成功", 1);
											dialog.dismiss();
											if (templateDialog != null) {
												templateDialog.dismiss();
											}
										} else {
											ToastUtils.showToast(mContext, "添加模板失败", 1);
										}
									}
								});
							}
						}).start();
					}
				})
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Relies on the editor's Editable being a SpannableStringBuilder, and records each URLSpan's
	 * start, end, url and visible text. Sorting uses the entity's own ordering, and the
	 * index-shifting code elsewhere assumes that order follows the link positions.
	 */
	private List<ReplyModelHyperlinkListEntity> getHyperlinkList() {
		SpannableStringBuilder builder = (SpannableStringBuilder) etContent.getText();
		URLSpan[] urlSpans = builder.getSpans(0, etContent.getText().length(), URLSpan.class);
		List<ReplyModelHyperlinkListEntity> lists = new ArrayList<>();
		for (URLSpan span : urlSpans) {
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			String url = span.getURL();
			String linkContnt = etContent.getText().subSequence(start, end).toString();
			ReplyModelHyperlinkListEntity entity = new ReplyModelHyperlinkListEntity(start, end, url, linkContnt);
			lists.add(entity);
		}
		Collections.sort(lists);
		return lists;
	}

	/**
	 * Fills mes before validating, so a send rejected for having no channel or no text still
	 * leaves mes updated.
	 */
	private void sendMessage() {
		String msg = etContent.getText().toString();
		mes.doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
		mes.msg = msg;
		mes.hyperlinkList = getHyperlinkList();

		String phoneStr = "";
		for (int i = 0; i < phoneList.size(); i++) {
			// Joins the numbers as "a,b," and the step below trims the trailing comma to give
			// "a,b"; an empty list stays "".
			phoneStr += phoneList.get(i) + ",";
		}

		String userIdStr = "";
		for (int i = 0; i < userIdList.size(); i++) {
			userIdStr += userIdList.get(i) + ",";
		}

		// Drop the trailing comma
		if (phoneStr.length() > 0) {
			phoneStr = phoneStr.substring(0, phoneStr.length() - 1);
		}
		if (userIdStr.length() > 0) {
			userIdStr = userIdStr.substring(0, userIdStr.length() - 1);
		}

		// Channel 1 is addressed by user ids and channel 2 by phone numbers; an unchecked channel
		// is nulled so a value from an earlier send on the shared mes is not resent.
		if (cbWeixin.isChecked()) {
			mes.idStr1 = userIdStr;
			mes.msgType1 = "1";
		} else {
			mes.idStr1 = null;
			mes.msgType1 = null;
		}
		if (cbSms.isChecked()) {
			mes.idStr2 = phoneStr;
			mes.msgType2 = "2";
		} else {
			mes.idStr2 = null;
			mes.msgType2 = null;
		}
		if (!cbWeixin.isChecked() && !cbSms.isChecked()) {
			DialogUtil.showToasMsg(mContext, "请选择一种发送方式");
			return;
		}
		if ("".equals(msg)) {
			DialogUtil.showToasMsg(mContext, "请输入要发送的内容");
			return;
		}
		DialogUtil.showProgress(mContext);
		new Thread() {
			BaseBeanMy bbm;

			@Override
			public void run() {
				bbm = MessageService.getInstance().doctorSendAllMessage(mes);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (bbm.success) {
							DialogUtil.showToasMsg(mContext, "发送成功");
							// On success the screen closes with result code 0; on failure the
							// server's own message is shown.
							setResult(0);
							finish();
						} else {
							DialogUtil.showToasMsg(mContext, bbm.msg);
						}
					}
				});

			}
		}.start();
	}
}
