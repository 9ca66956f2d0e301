/*
 * Lets the user pick an administrative job title from a list loaded through the user service and
 * returns the choice to the caller. loadData fetches the titles on a worker thread, then switches
 * to the UI thread to fill a plain string list. Tapping an entry puts its tagId and tagName in the
 * result intent with code 2 and closes the page. The back image closes the page without setting a
 * result.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.DoctorJobTitle;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseJobTitleActivity extends BaseActivity {

    private ListView mListView;
    private DoctorJobTitle doctorJobTitle;
    private ArrayAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job_title);
        setTitle("选择行政职务");
        tv_leftImage = (ImageView) findViewById(R.id.tv_leftImage);
        tv_leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.lv_data);
        // A cache colour hint of 0 is transparent, so the list does not paint a solid background
        // while scrolling; a null divider removes the lines between rows.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);

        loadData();
    }

    private void loadData() {
        DialogUtil.showProgress(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fetch runs off the main thread, and its result is kept in a field so the UI
                // callback and later item clicks read the same object.
                doctorJobTitle = UserService.getInstance().getDoctorJobTitle();
                // The list and the dialog are only touched inside runOnUiThread, because they
                // belong to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (doctorJobTitle.success) {
                            List<String> list = new ArrayList<>();
                            // Titles are copied in order, so a list position maps back to the same
                            // index in doctorJobTitle.data.
                            for (int i = 0; i < doctorJobTitle.data.size(); i++) {
                                list.add(doctorJobTitle.data.get(i).tagName);
                            }
                            mAdapter = new ArrayAdapter<String>(ChooseJobTitleActivity.this, android.R.layout.simple_list_item_1, list);
                            mListView.setAdapter(mAdapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("tagId", doctorJobTitle.data.get(position).tagId);
                                    intent.putExtra("tagName", doctorJobTitle.data.get(position).tagName);
                                    // The caller receives result code 2 along with the chosen
                                    // tagId and tagName.
                                    setResult(2, intent);
                                    finish();
                                }
                            });

                        } else {
                            ToastUtils.showToast(ChooseJobTitleActivity.this, "请求数据失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }).start();
    }
}
