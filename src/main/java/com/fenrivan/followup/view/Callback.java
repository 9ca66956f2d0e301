package com.fenrivan.followup.view;

/**
 * 通用回调
 */
public interface Callback<T> {
    void onCallback(T t);
}
