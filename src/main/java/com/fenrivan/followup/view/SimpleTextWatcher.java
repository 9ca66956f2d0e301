package com.fenrivan.followup.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化监听: only the change that has happened matters to its users.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChanged();
    }

    public abstract void afterTextChanged();
}
