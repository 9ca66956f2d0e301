/*
 * Turns HTML into styled text whose links open in-app: one parse gives link positions, a second
 * supplies text whose spans are all cleared, and each link range gets a MyURLSpan that starts
 * WebViewActivity with the url and the link's visible text. The second method also colors the
 * background of each occurrence of a substring; formatting other than links is dropped.
 */
package com.fenrivan.followup.util;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.fenrivan.followup.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HtmlUtils {

    public static SpannableStringBuilder toClickableSpannableString(String htmlString) {

        Spannable temp = (Spannable) Html.fromHtml(htmlString);
        SpannableStringBuilder style = new SpannableStringBuilder(
                Html.fromHtml(htmlString)); // 解析html

        URLSpan[] urlSpans = temp.getSpans(0, htmlString.length(),
                URLSpan.class);
        // Clearing drops bold, italics and the original URLSpans from style; temp keeps its spans
        // so their start and end can still be read, and both parses yield the same text, so the
        // offsets line up.
        style.clearSpans();// should clear old spans

        for (URLSpan urlSpan : urlSpans) {
            String title = Html.fromHtml(htmlString).toString()
                    .substring(temp.getSpanStart(urlSpan), temp.getSpanEnd(urlSpan));
            MyURLSpan newUrlSpan = new MyURLSpan(urlSpan.getURL(), title);
            style.setSpan(newUrlSpan, temp.getSpanStart(urlSpan),
                    temp.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return style;
    }

    public static SpannableStringBuilder toClickableAndBackgroundSpannableString(String htmlString, String bgStringContent, int BackgroundColor) {

        Spannable temp = (Spannable) Html.fromHtml(htmlString);
        SpannableStringBuilder style = new SpannableStringBuilder(
                Html.fromHtml(htmlString)); // 解析html

        URLSpan[] urlSpans = temp.getSpans(0, htmlString.length(),
                URLSpan.class);
        style.clearSpans();// should clear old spans

        for (URLSpan urlSpan : urlSpans) {
            String title = Html.fromHtml(htmlString).toString()
                    .substring(temp.getSpanStart(urlSpan), temp.getSpanEnd(urlSpan));
            MyURLSpan newUrlSpan = new MyURLSpan(urlSpan.getURL(), title);
            style.setSpan(newUrlSpan, temp.getSpanStart(urlSpan),
                    temp.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String htmlContent = Html.fromHtml(htmlString).toString();
        String regEx = bgStringContent;
        List<Integer> indexList = new ArrayList<>();
        // 记录每次出现的位置后删掉该次出现，之后按已删除的长度补偿偏移
        while (!bgStringContent.isEmpty() && htmlContent.indexOf(bgStringContent) > -1) {
            indexList.add(htmlContent.indexOf(bgStringContent));
            htmlContent=htmlContent.replaceFirst(Pattern.quote(regEx),"");
        }

        // Offsets were taken after i earlier removals, so each adds back i times the length: in
        // "xAAyAA" with "AA", indexOf gives 1, then 2 after the first removal, and the spans land
        // at 1 to 3 and 2+2=4 to 6.
        for (int i=0;i<indexList.size();i++) {
            style.setSpan(new BackgroundColorSpan(BackgroundColor),indexList.get(i)+regEx.length()*i,
                    indexList.get(i)+regEx.length()+regEx.length()*i,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return style;
    }

    private static class MyURLSpan extends ClickableSpan {

        private String url;
        private String title;

        MyURLSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            widget.getContext().startActivity(intent);
            widget.clearFocus();
        }
    }
}
