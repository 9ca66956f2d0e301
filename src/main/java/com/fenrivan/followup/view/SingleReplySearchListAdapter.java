/*
 * Binds search results for replies in a single free consultation to list rows. Each row shows the
 * sender's name and avatar and the reply text, with the search key coloured blue. setUrlAndName
 * supplies the names, avatar URLs and key shared by every row, so it must be called before rows
 * bind. convert picks patient or doctor details by reply type, strips HTML from the content and
 * passes it to getViewText. getViewText cuts the text around the key to fit one line and applies
 * the colour.
 */
package com.fenrivan.followup.view;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.SingleReplySearchData;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.ScreenUtil;
import com.fenrivan.followup.util.SpannableStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 单次免费诊疗的搜索页面适配器
 */
public class SingleReplySearchListAdapter extends BaseQuickAdapter<SingleReplySearchData.ResultListBean, BaseViewHolder> {

    private String userName, userUrl, doctorName, docterUrl, key;
    private List<SingleReplySearchData.ResultListBean> data;


    public SingleReplySearchListAdapter(List<SingleReplySearchData.ResultListBean> data) {
        super(R.layout.item_single_reply_search, data);
        this.data = data;

    }

    public void setUrlAndName(String userName, String userUrl, String doctorName, String docterUrl, String key) {
        this.userName = userName;
        this.userUrl = userUrl;
        this.doctorName = doctorName;
        this.docterUrl = docterUrl;
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleReplySearchData.ResultListBean item) {
        // Reply type "U" is a patient reply; any other type is treated as a doctor reply.
        if (item.getReply_type().equals("U")) {  //患者回复
            helper.setText(R.id.tv_name, userName);
            // Gender code "1" picks the male placeholder and "2" the female one; any other or null
            // code keeps the unknown one. The chosen drawable is passed in all three drawable
            // arguments.
            int gender_pic = R.drawable.iv_gender_unknown;
            if (item.getGender_code() != null && item.getGender_code().equals("1")) {
                gender_pic = R.drawable.iv_gender_men;
            } else if (item.getGender_code() != null && item.getGender_code().equals("2")) {
                gender_pic = R.drawable.iv_gender_women;
            }
            DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_photo), userUrl, gender_pic, gender_pic, gender_pic);
        } else {  //医生回复
            helper.setText(R.id.tv_name, doctorName);
            DownloadUtil.loadImage((ImageView) helper.getView(R.id.iv_photo), docterUrl, R.drawable.icon_head, R.drawable.icon_head, R.drawable.icon_head);
        }
        helper.setText(R.id.tv_time, item.getReply_date());
        //解析html文本的特殊字符并重新赋值
        helper.setText(R.id.tv_content, getViewText(key, Html.fromHtml(item.getReply_content()).toString().trim()));
    }


    /**
     * 获取替换key后的文本
     */
    private SpannableString getViewText(String key, String s) {
        //字体蓝色，按屏幕宽度计算一行最多显示的字符数
        float all_with = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dp_84);
        TextPaint paint = new TextPaint();
        paint.setTextSize(15 * mContext.getResources().getDisplayMetrics().scaledDensity);
        // Counts how many leading characters fit on one line at 15sp in the screen width minus
        // dp_84. If only the first 12 characters fit, it ends at 12; a text that fits entirely
        // gives its full length.
        int max_text_index = 0;
        String simulateString = "";
        for (int i = 0; i < s.length(); i++) {
            simulateString += s.charAt(i);
            if (paint.measureText(simulateString) <= all_with) {
                max_text_index++;
            } else {
                break;
            }
        }
        SpannableString s1;

        // The whole text fits, so every occurrence of key is coloured. Each indexOf result is
        // taken after earlier matches have been cut out, so adding key.length() times the match
        // number restores the original position. For s "abab" and key "ab", the indexes are 0 and
        // 0, giving spans 0-2 and 2-4.
        if (max_text_index >= s.length()) {

            List<Integer> indexs = new ArrayList<>();
            s1 = new SpannableString(s);
            while (s.indexOf(key) > -1) {

                indexs.add(s.indexOf(key));

                s = s.replaceFirst(Pattern.quote(key), "");
            }


            for (int i = 0; i < indexs.size(); i++) {
                s1.setSpan(new ForegroundColorSpan(Color.parseColor("#3573BB")), indexs.get(i) + key.length() * i, indexs.get(i) + key.length() + key.length() * i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }
        } else if (key.length() >= max_text_index) {
            // The key alone fills a line, so only the key is shown, with a leading ".." when it
            // does not start the text.
            if (s.indexOf(key) > 0) {
                s1 = new SpannableString(".." + key);
                s1.setSpan(new ForegroundColorSpan(Color.parseColor("#3573BB")), 2, s1.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                s1 = new SpannableString(key);
                s1.setSpan(new ForegroundColorSpan(Color.parseColor("#3573BB")), 0, s1.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else if (s.indexOf(key) + key.length() == s.length()) {
            // The key ends the text. i is how many characters before the key still fit, and that
            // tail is shortened further to leave room for the ".." prefix. With room for 10
            // characters, a 3-character key at index 20 of a 23-character text gives i of 7.
            // Characters 15 to 22 are kept after "..", 10 characters in all.
            int i = max_text_index - key.length();
            String temp_s;
            if (s.indexOf(key) - i >= 2) {
                temp_s = ".." + s.substring(s.indexOf(key) - i + 2, s.indexOf(key) + key.length());

            } else {
                temp_s = ".." + s.substring(s.indexOf(key) - i + 1, s.indexOf(key) + key.length());

            }
            s1 = SpannableStringUtils.insteadOfKey(key, temp_s, 1, Color.parseColor("#3573BB"));
        } else if (s.indexOf(key) < 8) {
            // The key starts within the first 8 characters, so the full text is passed on uncut.
            s1 = new SpannableString(s);
            s1 = SpannableStringUtils.insteadOfKey(key, s, 1, Color.parseColor("#3573BB"));
        } else {
            //key前边的字段截取到8个
            s1 = new SpannableString(".." + s.substring(s.indexOf(key) - 8));
            s1 = SpannableStringUtils.insteadOfKey(key, s1.toString(), 1, Color.parseColor("#3573BB"));
        }


        return s1;
    }
}
