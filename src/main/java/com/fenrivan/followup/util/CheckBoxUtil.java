package com.fenrivan.followup.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import com.fenrivan.followup.R;

/**
 * CheckBox工具类
 */
public class CheckBoxUtil {
	/**
	 * 原始的选择按钮
	 * @param mCheckBoxInclude
	 * 				要设置的checkbox
	 * @param context
	 * @param imgheight
	 * 				图片高度
	 * @param padding
	 * 				checkbox和文字之间的间距
	 */
	public static void setCheckBox(CheckBox mCheckBoxInclude,Context context,int imgheight,int padding) {
		// All three setters differ only in the selector resource; each replaces the left drawable
		// and clears the top, right and bottom ones.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.custom_checkbox_selector);
		// Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
		// variant, draws nothing without them; the image is square, imgheight by imgheight pixels.
		drawable.setBounds(0, 0, imgheight, imgheight);
		mCheckBoxInclude.setCompoundDrawables(drawable, null, null, null);
		mCheckBoxInclude.setCompoundDrawablePadding(padding);
	}
	
	/**
	 * 带焦点状态的选择按钮
	 * @param mCheckBoxInclude
	 * 				要设置的checkbox
	 * @param context
	 * @param imgheight
	 * 				图片高度
	 * @param padding
	 * 				checkbox和文字之间的间距
	 */
	public static void setCheckBoxFocus(CheckBox mCheckBoxInclude,Context context,int imgheight,int padding) {
		// Same square sizing and left placement as setCheckBox, using the focus-aware selector.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.custom_checkbox_focus_selector);
		drawable.setBounds(0, 0,imgheight, imgheight);
		mCheckBoxInclude.setCompoundDrawables(drawable, null, null, null);
		mCheckBoxInclude.setCompoundDrawablePadding(padding);
	}
	
	/**
	 * 不可选中状态的选择按钮
	 * @param mCheckBoxInclude
	 * 				要设置的checkbox
	 * @param context
	 * @param imgheight
	 * 				图片高度
	 * @param padding
	 * 				checkbox和文字之间的间距
	 */
	public static void setCheckBoxUnselected(CheckBox mCheckBoxInclude,Context context,int imgheight,int padding) {
		// Same square sizing and left placement, using the uncheckable selector.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.custom_checkbox_uncheckable_selector);
		drawable.setBounds(0, 0, imgheight, imgheight);
		mCheckBoxInclude.setCompoundDrawables(drawable, null, null, null);
		mCheckBoxInclude.setCompoundDrawablePadding(padding);
	}
}
