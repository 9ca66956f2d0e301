/*
 * Shows one article passed in the "article" extra: title, date, counts and HTML content in a
 * WebView. Alongside, a background thread fetches the current doctor's topics and fills a spinner
 * with their names on the UI thread. The header button reveals an edit panel and greys the
 * backgrounds; cancel hides the panel and restores white, and onResume restores the same white
 * state. Share opens ShareActivity with the article's id.
 */
package com.fenrivan.followup.view.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.ArticleInfo;
import com.fenrivan.followup.entity.dossier.CsmTopic;
import com.fenrivan.followup.entity.dossier.CsmTopic4Json;
import com.fenrivan.followup.service.dossier.CsmTopicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于 文章查看
 */

public class ArticleInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_forward;
	private TextView tv_collect;
	private WebView wv_content;
	private TextView tv_cancle;
	private TextView tv_share;
	private View ll_edit;

	private Spinner sp_topic;
	private ArrayAdapter<String> spAdapter;
	private List<CsmTopic> mListT = new ArrayList<CsmTopic>();
	private List<String> topic = new ArrayList<String>();

	private ArticleInfo articleInfo;
	private MyApplication mApp;
	private View ll_article;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		// The thread is started before the views exist, but its spinner update is posted with
		// runOnUiThread, which cannot run until onCreate returns, by which point initView has
		// assigned sp_topic.
		loadTopicData();
		// initView dereferences this object, so the screen depends on the caller putting the extra
		// in.
		articleInfo = (ArticleInfo) this.getIntent().getSerializableExtra(
				"article");

		setTitle("");
		mApp = (MyApplication) this.getApplication();
		tv_rightImage.setVisibility(View.GONE);
		tv_rightImage.setText("编辑   ···");
		tv_rightImage.setOnClickListener(this);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the panel state each time the screen comes back to the front, matching the cancel
		// action.
		ll_edit.setVisibility(View.INVISIBLE);
		ll_article.setBackgroundColor(getResources().getColor(R.color.white));
		wv_content.setBackgroundColor(getResources().getColor(R.color.white));
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_forward = (TextView) findViewById(R.id.tv_forward);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		wv_content = (WebView) findViewById(R.id.wv_article);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_share = (TextView) findViewById(R.id.tv_share);
		sp_topic = (Spinner) findViewById(R.id.sp_topic);
		ll_article = findViewById(R.id.ll_article);
		ll_edit = findViewById(R.id.ll_edit);

		tv_cancle.setOnClickListener(this);
		tv_share.setOnClickListener(this);

		tv_title.setText(articleInfo.title); // 文章标题

		tv_time.setText(articleInfo.addDate); // 文章上传时间

		tv_forward.setText(articleInfo.attentionCount + "人转发");
		tv_collect.setText(articleInfo.viewCount + "人收藏"); // 查看数量

		// A null base URL with the text/html type and utf-8 encoding renders the content field as
		// an HTML string rather than loading an address.
		wv_content.loadDataWithBaseURL(null, articleInfo.content, "text/html",
				"utf-8", null); // 显示内容
	}

	private void loadTopicData() {
		new Thread() {
			@Override
			public void run() {
				CsmTopic4Json json = CsmTopicService.getInstance().findByDocId(
						getCurrDoctorICare().doctor_id, "0");
				// On failure mListT keeps its earlier contents, empty on first load, and the
				// spinner is left without an adapter.
				if (json.success) {
					mListT.clear();
					mListT.addAll(json.data);
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Each topic name is appended to topic, the list that backs the spinner
						// adapter.
						if (mListT.size() != 0) {
							for (int i = 0; i < mListT.size(); i++) {
								topic.add(mListT.get(i).topic_name);
								spAdapter = new ArrayAdapter<String>(
										ArticleInfoActivity.this,
										android.R.layout.simple_spinner_item,
										topic);
								spAdapter
										.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
								sp_topic.setAdapter(spAdapter);
							}
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_rightImage:
			// Shows the edit panel and dims both the article container and the web view to gray_3
			// behind it.
			ll_edit.setVisibility(View.VISIBLE);
			ll_article.setBackgroundColor(getResources().getColor(
					R.color.gray_3));
			wv_content.setBackgroundColor(getResources().getColor(
					R.color.gray_3));
			break;
		case R.id.tv_cancle:
			ll_edit.setVisibility(View.INVISIBLE);
			ll_article.setBackgroundColor(getResources().getColor(R.color.white));
			wv_content.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case R.id.tv_share:
			intent = new Intent(ArticleInfoActivity.this, ShareActivity.class);
			// ShareActivity reads this string extra to fill businessId in every share request.
			intent.putExtra("articleId", articleInfo.id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
