/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable (not served here): an item whose
 * sub items the adapter shows below it while it is expanded.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** 层级：0 为最外层 */
    int getLevel();
}
