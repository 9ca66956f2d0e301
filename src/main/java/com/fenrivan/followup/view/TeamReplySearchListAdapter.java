/*
 * Adapts search hits to rows that show a name, an avatar and a one-line sentence counting the
 * messages that match a keyword. The avatar's fallback image follows the gender code. The sentence
 * colors the keyword and shortens it when the line would be wider than the available space.
 */
package com.fenrivan.followup.view;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.TeamReplySearchData;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.ScreenUtil;
import com.fenrivan.followup.util.SpannableStringUtils;

import java.util.List;

public class TeamReplySearchListAdapter extends BaseQuickAdapter<TeamReplySearchData.ResultListBean, BaseViewHolder> {

    private List<TeamReplySearchData.ResultListBean> data;

    private String userUrl;
    private String userName;
    private String key;
    private String doctorName;
    private String docterUrl;

    public TeamReplySearchListAdapter(List<TeamReplySearchData.ResultListBean> data) {
        super(R.layout.item_single_reply_search, data);
        this.data = data;
    }

    public void setUrlAndName(String doctorName,String docterUrl){
        this.doctorName = doctorName;
        this.docterUrl = docterUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeamReplySearchData.ResultListBean item) {
        int drawableId;

        helper.setText(R.id.tv_name, item.getName());
        // Codes "1" and "2" choose the two gender images; null or any other code falls back to the
        // unknown image.
        if (item.getGender_code() != null && item.getGender_code().equals("1")) {
            drawableId = R.drawable.iv_gender_men;
        } else if (item.getGender_code() != null && item.getGender_code().equals("2")) {
            drawableId = R.drawable.iv_gender_women;
        } else
            drawableId = R.drawable.iv_gender_unknown;

        // The time is always hidden in search rows.
        helper.setVisible(R.id.tv_time, false);
        ImageView imageView = helper.getView(R.id.iv_photo);
        // The gender image is passed in each of the loader's three drawable slots.
        DownloadUtil.loadImage(imageView,item.getUserPhoto() ,drawableId ,drawableId, drawableId);
        helper.setText(R.id.tv_content, getViewText(item.getKeyWord(), item.getNum()));
    }


    /**
     * str1 is the keyword and str2 the match count.
     */
    private SpannableStringBuilder getViewText(String str1, String str2) {
        String textDataAll = str2+"条与";
        String textKeyWord = str1;
        String textDataAllEnd = "”相关的留言记录";
        // The available width is the screen width less the dp_84 dimension, in pixels.
        float screenWidth = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dp_84);
        TextPaint textPaint = new TextPaint();
        // scaledDensity times 15 converts 15sp to pixels, so the measurement follows the user's
        // font scale.
        textPaint.setTextSize(mContext.getResources().getDisplayMetrics().scaledDensity * 15);
        // the width is measured with a plain double quote before the ending text
        String textMeasured = textDataAll + textKeyWord + "\"相关的留言记录";
        int length = 0;
        String text = "";

        // length ends as the number of leading characters that fit; the loop stops at the first
        // prefix wider than the space.
        for (int i = 0; i < textMeasured.length(); i++) {
            text += textMeasured.charAt(i);
            if(textPaint.measureText(text)>screenWidth){
                break;
            }
            length++;
        }
        if (length < textMeasured.length()) {
            // For 20 characters of which 16 fit, overflow is 6, and an 8-character keyword keeps 8
            // - 6 + 1 = 3 characters plus "..". A keyword no longer than overflow is left whole.
            int overflow = textMeasured.length() - length + 2;
            if (textKeyWord.length() > overflow) {
                textKeyWord = textKeyWord.substring(0, textKeyWord.length() - overflow + 1) + "..";
            }
        }


        // The keyword sits between the curly quotes and is the only part that carries the
        // highlight color.
        return SpannableStringUtils.getBuilder(textDataAll + "“")
                .append(textKeyWord).setForegroundColor(Color.parseColor("#3573BB"))
                .append(textDataAllEnd ).create();

    }
}
