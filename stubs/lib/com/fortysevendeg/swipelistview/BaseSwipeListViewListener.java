/*
 * Stand-in for 47deg SwipeListView's BaseSwipeListViewListener (not served here): a listener that
 * ignores every event, to override in part.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener implements SwipeListViewListener {

    @Override
    public void onClickFrontView(int position) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
