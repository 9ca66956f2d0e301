/*
 * Shows the current doctor's articles as a paged list that grows ten items per load. Each onResume
 * resets mPage to 1, empties mData and runs LoadDataTask; later loads come from the list's
 * load-more callback. Each successful reply appends its page to mData and advances mPage. Because
 * the adapter holds the same mData list, appending and calling notifyDataSetChanged is enough to
 * redraw. Tapping a row opens the detail screen with that article, and the header button opens the
 * add screen.
 */
package com.fenrivan.followup.view.article;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.ArticleInfo;
import com.fenrivan.followup.entity.ArticleList4Json;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.view.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示文章列表
 */

public class ArticleActivity extends LoginDoctorFilterActivity implements
		View.OnClickListener {

	private TextView tv_collect;
	private LoadMoreListView lv_data;
	/**
	 * Shared with ArticleAdapter by reference, so rows reflect whatever is added or cleared here.
	 */
	private List<ArticleInfo> mData = new ArrayList<ArticleInfo>();
	private ArticleAdapter adapter;
	private ImageButton ib_detail;
	/**
	 * Next page to request, 1-based; reset in onResume and advanced only after a successful reply
	 * takes the else branch below.
	 */
	private int mPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);

		setTitle("我的文章");
		initView();

		// The header's right-side view doubles as the add button; onClick routes its id to
		// AddArticleActivity.
		tv_rightImage.setText("新增");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);
		adapter = new ArticleAdapter(ArticleActivity.this, mData);
		lv_data.setAdapter(adapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ArticleActivity.this,
						ArticleInfoActivity.class);
				// Position indexes mData directly, which holds every page loaded so far in order.
				intent.putExtra("article", (Serializable) mData.get(position));
				startActivity(intent);
			}
		});
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Each load-more request starts a new task, and the page it asks for is whatever
				// mPage holds when the background work runs.
				new LoadDataTask().execute();
			}
		});
	}

	private void initView() {
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		ArticleList4Json aj;

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			// Asks for ten items per page; a null reply is replaced by a failed result so
			// onPostExecute can read aj without a null check.
			aj = ArticleService.getInstance().queryArticleList(
					getCurrDoctorICare().doctor_id, mPage, 10);
			if (aj == null) {
				aj = new ArticleList4Json(false, "接口调用异常");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			DialogUtil.dismissProgress();
			// Stays 0 on failure, so the list is told the total is 0 in that case.
			int totals = 0;
			Log.d("msg", aj.msg);
			if (aj.success) {// 查询成功
				totals = aj.data.totals;
				// The empty view shows only when this page is empty and nothing was loaded before;
				// an empty later page keeps the list visible and still advances mPage.
				if (aj.data.pageData.size() == 0 && mData.size() == 0) {// listview为空,接口无信息
					showNodataInListView(true);
				} else {
					showNodataInListView(false);
					mData.addAll(aj.data.pageData);
					adapter.notifyDataSetChanged();
					mPage++;
				}
				// 查询失败
			} else {
				// On failure, what is already shown stays, and the empty view appears only if
				// nothing has loaded yet.
				showNodataInListView(mData.size() == 0);
			}
			lv_data.onLoadMoreComplete(totals, mData.size());
		}

		@Override
		protected void onCancelled() {
			lv_data.onLoadMoreComplete();
		}

		/**
		 * 是否需要显示无数据 listGone
		 * 
		 * @param isShow
		 */
		protected void showNodataInListView(boolean isShow) {
			// Looks views up by id on each call so the list and the no-data layout are always
			// toggled as a pair.
			View listNoData = findViewById(R.id.ll_nodata);
			if (isShow) {
				findViewById(R.id.lv_data).setVisibility(View.GONE);
				listNoData.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.lv_data).setVisibility(View.VISIBLE);
				listNoData.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Runs on first start and on every return, for example after adding an article, so the list is
	 * rebuilt from page 1 each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 1.页码置为1
		mPage = 1;
		// 2.data数据清空
		mData.clear();
		adapter.notifyDataSetChanged(); // 就刷新一次
		// 3 显示进度框
		DialogUtil.showProgress(this);
		// 4 调接口数据，waiting
		new LoadDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_rightImage:
			startActivity(new Intent(ArticleActivity.this,
					AddArticleActivity.class));
			break;

		default:
			break;
		}
	}

}
