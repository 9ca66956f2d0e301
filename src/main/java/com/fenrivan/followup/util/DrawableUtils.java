/*
 * Builds rounded-rectangle GradientDrawable backgrounds from a fill color and corner radius, with
 * an optional stroke; each String overload parses its colors with Color.parseColor and hands off
 * to the int overload that does the building.
 */
package com.fenrivan.followup.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 背景Drawable的创建的工具类
 */
public class DrawableUtils {

	/**
	 * 指定颜色和圆角创建Drawable
	 * @param context
	 * @param radiusdp 圆角的dp值
	 * @param colorStr 16进制的颜色值
	 */
	public static Drawable getRadiusDrawable(Context context, int radiusdp, String colorStr) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
		// one missing the leading '#'.
		int color = Color.parseColor(colorStr);
		return getRadiusDrawable(context, radiusdp, color);
	}
	
	public static Drawable getRadiusDrawable(Context context, int radiusdp, int color) {
		GradientDrawable bgDrawable = new GradientDrawable();
		int radius = DensityUtils.dp2px(context, radiusdp);
		bgDrawable.setCornerRadius(radius);
		bgDrawable.setColor(color);
		return bgDrawable;
	}
	
	public static Drawable getRadiusDrawableWithPxStroke(Context context, int radiusdp,
			String colorStr, int strokeWidthPx, String strokeColorStr) {
		int color = Color.parseColor(colorStr);
		int strokeColor = Color.parseColor(strokeColorStr);
		return getRadiusDrawableWithPxStroke(context,radiusdp,color,strokeWidthPx,strokeColor);
	}
	
	public static Drawable getRadiusDrawableWithPxStroke(Context context, int radiusdp,
			int color,int strokeWidthPx, int strokeColorInt) {
		GradientDrawable bgDrawable = new GradientDrawable();
		int radius = DensityUtils.dp2px(context, radiusdp);
		bgDrawable.setCornerRadius(radius);
		// Only the corner radius passes through DensityUtils.dp2px; the stroke width goes in
		// unchanged as pixels, so callers pass an already converted value.
		bgDrawable.setStroke(strokeWidthPx, strokeColorInt);
		bgDrawable.setColor(color);
		return bgDrawable;
	}
}
