package com.fenrivan.followup.view;

/**
 * Told the page that a ScrollLayout settles on.
 */
public interface OnViewChangeListener {
    void OnViewChange(int view);
}
