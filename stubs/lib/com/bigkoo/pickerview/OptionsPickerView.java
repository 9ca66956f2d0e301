/*
 * Stand-in for Android-PickerView 3.x's OptionsPickerView (not served here): up to three wheels of
 * options, not linked to each other; returnData (or the default layout's 确定) hands the wheels'
 * positions to the listener. A custom layout names its wheels options1, options2 and options3.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private WheelView[] wheels = new WheelView[3];
    private View clickedView;

    OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        if (builder.layoutRes == 0) {
            wheels = addDefaultLayout(3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedView = v;
                    returnData();
                    dismiss();
                }
            });
            return;
        }
        View layout = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
        contentContainer.addView(layout);
        for (int i = 0; i < wheels.length; i++) {
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
            wheels[i] = (WheelView) layout.findViewById(id);
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(layout);
        }
    }

    /** 三组互不联动的选项；为 null 的一组不显示 */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] options = new List<?>[]{options1, options2, options3};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setItems(options[i]);
                wheels[i].setVisibility(options[i] == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] selected = new int[]{option1, option2, option3};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setCurrentItem(selected[i]);
            }
        }
    }

    /** 把各滚轮当前的位置交给监听器 */
    public void returnData() {
        int[] current = new int[3];
        for (int i = 0; i < wheels.length; i++) {
            current[i] = wheels[i] == null ? 0 : wheels[i].getCurrentItem();
        }
        listener.onOptionsSelect(current[0], current[1], current[2], clickedView);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
