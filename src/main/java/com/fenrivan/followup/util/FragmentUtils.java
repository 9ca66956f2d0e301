package com.fenrivan.followup.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 多个Fragment在同一容器里切换: all are added once and then shown or hidden, so each keeps its state
 * and hears onHiddenChanged.
 */
public class FragmentUtils {

    /**
     * 把fragments都加进containerId, 只显示第showIndex个
     */
    public static void add(FragmentManager manager, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showIndex) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * 显示第showIndex个, 隐藏其余的 (all from the manager they were added to)
     */
    public static void showHide(int showIndex, List<Fragment> fragments) {
        Fragment shown = fragments.get(showIndex);
        FragmentTransaction transaction = shown.getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != shown) {
                transaction.hide(fragment);
            }
        }
        transaction.show(shown).commit();
    }
}
