/*
 * Stand-in for 47deg SwipeListView's SwipeListViewListener (not served here): a tap on a row's
 * front view, and rows dismissed from the list.
 */
package com.fortysevendeg.swipelistview;

public interface SwipeListViewListener {
    void onClickFrontView(int position);

    void onDismiss(int[] reverseSortedPositions);
}
