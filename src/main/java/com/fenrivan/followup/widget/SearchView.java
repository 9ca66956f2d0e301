package com.fenrivan.followup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;

/**
 * 搜索栏: 输入框加 "搜索" 按钮；点按钮或键盘的搜索键交给 setOnTvSearchClickListener 的监听者，
 * 关键字由 getKeyword 取得。
 */
public class SearchView extends LinearLayout {

    private EditText etKeyword;
    private TextView tvSearch;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        tvSearch = (TextView) findViewById(R.id.tv_search_go);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void setHint(String hint) {
        etKeyword.setHint(hint);
    }

    /** 去掉首尾空白的关键字 */
    public String getKeyword() {
        return etKeyword.getText().toString().trim();
    }

    public void clearEtFocus() {
        etKeyword.clearFocus();
    }

    public void setOnTvSearchClickListener(View.OnClickListener listener) {
        tvSearch.setOnClickListener(listener);
    }
}
