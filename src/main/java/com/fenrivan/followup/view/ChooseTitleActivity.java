package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.DoctorTitle;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists professional titles from the server; tapping one returns its id and name to the caller
 * with result code 1 and closes.
 */
public class ChooseTitleActivity extends BaseActivity {

    private ListView mListView;
    private DoctorTitle doctorTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job_title);
        setTitle("选择职称");
        mListView = (ListView) findViewById(R.id.lv_data);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        loadData();
    }

    private void loadData() {
        DialogUtil.showProgress(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                doctorTitle = UserService.getInstance().getDoctorTitle();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (doctorTitle.success) {
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < doctorTitle.data.size(); i++) {
                                list.add(doctorTitle.data.get(i).name);
                            }
                            mListView.setAdapter(new ArrayAdapter<String>(ChooseTitleActivity.this, android.R.layout.simple_list_item_1, list));
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", doctorTitle.data.get(position).id);
                                    intent.putExtra("name", doctorTitle.data.get(position).name);
                                    setResult(1, intent);
                                    finish();
                                }
                            });
                        } else {
                            ToastUtils.showToast(ChooseTitleActivity.this, "请求数据失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }).start();
    }
}
