package com.fenrivan.followup.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;

/**
 * 留言搜索栏：输入关键词后按键盘的搜索键开始搜索，清空时通知监听者；“取消”关闭所在页面。
 * setUnSearch() 后只作入口：不能输入，点击交给本控件的 OnClickListener。
 */
public class MessageSearchView extends LinearLayout {
    private final EditText etSearch;
    private final ImageView ivClear;
    private final TextView tvCancel;
    private SearchViewListener listener;
    private boolean unSearch;

    public MessageSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_message_search, this);
        etSearch = findViewById(R.id.et_search_message);
        ivClear = findViewById(R.id.iv_search_clear);
        tvCancel = findViewById(R.id.tv_search_cancel);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(s.length() > 0 && !unSearch ? VISIBLE : GONE);
                if (s.length() == 0 && listener != null) {
                    listener.searchTextClear();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
                    return false;
                }
                String query = etSearch.getText().toString().trim();
                if (query.length() > 0 && listener != null) {
                    listener.beginSearch(query);
                }
                return true;
            }
        });
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * 只作搜索入口：输入框不可编辑，“取消”隐藏，整栏的点击交给 setOnClickListener 设的监听
     */
    public void setUnSearch() {
        unSearch = true;
        etSearch.setFocusable(false);
        etSearch.setCursorVisible(false);
        tvCancel.setVisibility(GONE);
        ivClear.setVisibility(GONE);
    }

    /**
     * 在一位患者的留言里搜索：提示写明患者，输入框填入已搜的关键词
     */
    public void setSingleToTeamSearch(String userName, String key) {
        etSearch.setHint("搜索" + userName + "的留言");
        etSearch.setText(key);
        etSearch.setSelection(etSearch.getText().length());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return unSearch || super.onInterceptTouchEvent(ev);
    }

    public interface SearchViewListener {
        /** 搜索框被清空 */
        void searchTextClear();

        /** 按下搜索键，query 为去掉首尾空白后的非空关键词 */
        void beginSearch(String query);
    }
}
