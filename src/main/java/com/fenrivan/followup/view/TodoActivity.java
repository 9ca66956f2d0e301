package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待办 界面
 */
public class TodoActivity extends BaseActivity {

    ListView lv_todo;
    LinearLayout llNoTodo;

    List<TodoList4Json.TodoListData> todolist = new ArrayList<TodoList4Json.TodoListData>();
    TodoAdapter todoAdapter = null;
    MyApplication mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
        mApp = getMyApplication();
        setTitle("待办");
        lv_todo = (ListView) findViewById(R.id.lv_todo);
        llNoTodo = (LinearLayout) findViewById(R.id.ll_no_todo);
        lv_todo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                    Intent intent = new Intent(TodoActivity.this, TodoInfoWebViewActivity.class);
                    intent.putExtra("todoPlansNext", (Serializable) todolist);
                    intent.putExtra("position", position);
                    startActivity(intent);
            }
        });
        todoAdapter = new TodoAdapter(this, todolist);
        lv_todo.setAdapter(todoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogUtil.showProgress(this, "玩命加载中...");
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after coming back from the detail screen.
        new LoadDataTask().execute();
    }

    public class LoadDataTask extends AsyncTask<Void, Void, Void> {

        TodoList4Json todoResponse;

        @Override
        protected Void doInBackground(Void... voids) {
            if (isCancelled()) {
                return null;
            }
            // An empty current team id is sent as "0": team "" becomes "0", while team "12" is
            // sent as "12".
            todoResponse = TodoService.getInstance().getTodoURL(mApp.getCurrDoctorICare().doctor_id, TextUtils.isEmpty(
                mApp.getCurrentTeamId()) ? "0" : mApp.getCurrentTeamId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            DialogUtil.dismissProgress();
            // A null response throws here. The empty and failed branches show the empty view;
            // the loaded branch hides it.
            if (todoResponse.success) {
                if (todoResponse.data == null || todoResponse.data.size() == 0) {
                    todolist.clear();
                    todoAdapter.notifyDataSetChanged();
                    llNoTodo.setVisibility(View.VISIBLE);
                } else {
                    todolist.clear();
                    todolist.addAll(todoResponse.data);
                    todoAdapter.notifyDataSetChanged();
                    llNoTodo.setVisibility(View.GONE);
                }
            } else {
                showToast(todoResponse.msg);
                llNoTodo.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(aVoid);
        }
    }
}
