/*
 * Stand-in for yhao's FloatWindow (not served here): with(context).setView(view).build() makes the
 * one floating window, which get() hands out until destroy() removes it.
 */
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;

public class FloatWindow {
    private static IFloatWindow window;

    private FloatWindow() {
    }

    public static IFloatWindow get() {
        return window;
    }

    public static void destroy() {
        if (window != null) {
            window.remove();
            window = null;
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {
        private final Context context;
        private View view;

        B(Context context) {
            this.context = context.getApplicationContext();
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public void build() {
            destroy();
            window = new IFloatWindow(context, view);
        }
    }
}
