/*
 * Stand-in for SuspensionIndexBar's ISuspensionInterface (not served here): an item that belongs
 * to a titled group, and whether its group title is shown.
 */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
