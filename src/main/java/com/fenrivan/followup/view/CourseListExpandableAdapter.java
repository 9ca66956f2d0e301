/*
 * Binds a two-level expandable list of course records: level-0 headers that expand or collapse
 * their group, and level-1 detail rows. convert dispatches on view type. For a detail row it first
 * tries the health-report branch in setHealth. Otherwise it hides every optional section, fixes
 * divider and margin, then fills one of three layouts: the admission, discharge and checkup block
 * when showStyle is "0", a single HIS course link, or a regular course with notes, forms and
 * attachments. Helpers inflate child views into the ll_his, ll_form and ll_photo containers, which
 * are emptied first because holders are recycled. Several click handlers cast the view's context
 * to FindCourseByHealingActivity, so those paths work only inside that activity.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.CourseList4Json;
import com.fenrivan.followup.entity.CourseParentItem;
import com.fenrivan.followup.photo.capture.VideoPlayerActivity;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.view.dossier.AdvDetailActivity;
import com.fenrivan.followup.view.dossier.EmrDetailActivity;
import com.fenrivan.followup.view.dossier.ExaDetailActivity;
import com.fenrivan.followup.view.dossier.LisDetailActivity;
import com.fenrivan.followup.view.dossier.MedDetailActivity;
import com.fenrivan.followup.view.dossier.PatDetailActivity;
import com.fenrivan.followup.view.dossier.RisDetailActivity;
import com.fenrivan.followup.view.dossier.SurgeDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Items must implement MultiItemEntity, and their item type selects one of the two layouts
 * registered in the constructor.
 */
public class CourseListExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type for group headers, bound to layout_parent; TYPE_LEVEL_1 is for detail rows bound
     * to courser_show_detail.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * Scratch flag for a single detail-row bind. convert resets it, and setOthers, setCourseName,
     * setCourseContent, the plan loop and both HIS branches set it. It is read only inside the
     * attachment block, so it must be a field rather than a local for those helpers to reach it.
     */
    private boolean isShowDashLine = false;

    /**
     * The data list is handed to the base adapter, which keeps headers and their currently
     * expanded children as one flat list.
     */
    public CourseListExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.layout_parent);
        addItemType(TYPE_LEVEL_1, R.layout.courser_show_detail);
    }


    /**
     * Called for every bind of a recycled holder, so each branch must set or reset every view and
     * listener it uses.
     */
    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {

        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Level-0 entries are cast to CourseParentItem; any other entity registered with
                // this type fails here with ClassCastException.
                final CourseParentItem parent = (CourseParentItem) item;
                holder.setText(R.id.parent_textview, parent.title);
                // The label follows the expanded state at bind time; expanding or collapsing
                // rebinds the header, so it stays current.
                if (parent.isExpanded()) {
                    holder.setText(R.id.tv_status, "- 收起");
                } else {
                    holder.setText(R.id.tv_status, "+ 展开");
                }

                // Groups after the first get an 8dp gap above them. Position 0 gets 0, and
                // position 3 gets dp2px(8). The else branch matters because a recycled holder may
                // carry an earlier margin.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (holder.getAdapterPosition() != 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(mContext, 8);
                } else {
                    layoutParams.topMargin = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);

                // The position is read when the click happens, not at bind time, because expanding
                // or collapsing an earlier group shifts later positions. The captured parent is
                // the header bound to this holder, and it is replaced on every rebind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (parent.isExpanded()) {
                            // Collapses without animation, while expand uses its one-argument
                            // form.
                            collapse(pos, false);
                        } else {
                            CourseListExpandableAdapter.this.expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                // Level-1 entries must be DcListBean instances; getParentPosition and
                // getSubItemPosition later rely on the same object being in the parent's sub
                // items.
                final CourseList4Json.DataBean.DcBean.DcListBean itemData = (CourseList4Json.DataBean.DcBean.DcListBean) item;

                // Both listeners are cleared because the health branch, ftp rows and showStyle "0"
                // rows install none on itemView, and a reused holder would otherwise keep an
                // earlier row's handlers.
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                // Health-report rows are fully bound by setHealth, so nothing below runs for them,
                // including the divider and margin step.
                if (setHealth(holder, itemData)) return;
                // setHealth already ran goneViews. Running it again is harmless because it only
                // sets visibility.
                goneViews(holder);
                setDividerAndMargin(holder, item);

                // Cleared per row so a flag set while binding one row cannot affect the next row
                // using this shared field.
                isShowDashLine = false;
                // The three layouts are mutually exclusive and checked in this order. A row with
                // showStyle "0" and isHisCourse true gets the updateHisOther layout, not the
                // course link.
                if ("0".equals(itemData.showStyle)) {
                    isShowDashLine = true;
                    LinearLayout llHis = holder.getView(R.id.ll_his);
                    llHis.setVisibility(View.VISIBLE);
                    // Emptied before filling, since a recycled container still holds the children
                    // added for an earlier row.
                    llHis.removeAllViews();
                    updateHisOther(llHis, itemData);
                } else if (itemData.isHisCourse) {
                    isShowDashLine = true;
                    LinearLayout llHis = holder.getView(R.id.ll_his);
                    llHis.setVisibility(View.VISIBLE);
                    llHis.removeAllViews();
                    updateHisCourse(llHis, itemData);
                } else {
                    // Each of these three helpers may set isShowDashLine when its text is
                    // non-empty.
                    setOthers(holder, itemData);
                    setCourseName(holder, itemData);
                    setCourseContent(holder, itemData);

                    // setVisible(false) leaves the provider invisible but still taking space,
                    // unlike the setGone calls used elsewhere.
                    if ("0".equals(itemData.create_flag)) {
                        holder.setVisible(R.id.discourse_provider, true);
                        holder.setText(R.id.discourse_provider, itemData.provider);
                    } else {
                        holder.setVisible(R.id.discourse_provider, false);
                    }

                    // A non-null plan list shows the container even when it is empty, in which
                    // case no rows are added and the flag stays unchanged.
                    if (itemData.planList != null) {
                        LinearLayout llForm = holder.getView(R.id.ll_form);
                        llForm.setVisibility(View.VISIBLE);
                        llForm.removeAllViews();
                        for (int i = 0; i < itemData.planList.size(); i++) {
                            updateForm(llForm, itemData.planList.get(i));
                            isShowDashLine = true;
                        }
                    }

                    if (itemData.attList != null && !itemData.attList.isEmpty()) {
                        LinearLayout llPhoto = holder.getView(R.id.ll_photo);
                        llPhoto.setVisibility(View.VISIBLE);
                        llPhoto.removeAllViews();
                        List<String[]> urls = new ArrayList<>();
                        List<String> aUrls = new ArrayList<>();
                        aUrls.clear();

                        for (int i = 0; i < itemData.attList.size(); i++) {
                            if ("I".equals(itemData.attList.get(i).content_type)) {
                                aUrls.add(itemData.attList.get(i).upload_attachment_url);
                                updateImageList(llPhoto, itemData.attList.get(i), urls);
                            } else if ("A".equals(itemData.attList.get(i).content_type)) {
                                updateAudioFile(llPhoto, itemData.attList.get(i));
                            } else if ("V".equals(itemData.attList.get(i).content_type)) {
                                updateVideoFile(llPhoto, itemData.attList.get(i));
                            } else if ("D".equals(itemData.attList.get(i).content_type)) {
                                updatePDFFile(llPhoto, itemData.attList.get(i));
                            }

                        }

                        // setGone with true makes the view visible and false makes it gone. The
                        // dash line is changed only here, so rows without attachments keep it gone
                        // from goneViews whatever the flag says.
                        if (isShowDashLine) {
                            holder.setGone(R.id.dash_line, true);
                        } else {
                            holder.setGone(R.id.dash_line, false);
                        }
                        // This must run after the loop, because only now does aUrls hold every
                        // image URL in attachment order.
                        urls.add(aUrls.toArray(new String[aUrls.size()]));
                    }
                    // Rows with the "ftp" flag render normally but get no click or long-click
                    // handlers. Listeners from an earlier binding are cleared before each row is
                    // bound.
                    if ("ftp".equals(itemData.flag)) return;

                    if (!"0".equals(itemData.showStyle)) {
                        // A tap opens the course in HealingModifyActivity, passing type, form and
                        // course ids plus healingId read from the hosting
                        // FindCourseByHealingActivity.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), HealingModifyActivity.class);
                                intent.putExtra("title", "病程详情");
                                intent.putExtra("typeId", itemData.type_id);
                                intent.putExtra("formId", itemData.form_id);
                                intent.putExtra("courseId", itemData.course_id);
                                intent.putExtra("healingId", ((FindCourseByHealingActivity) v.getContext()).healingId);
                                mContext.startActivity(intent);
                            }
                        });

                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(final View v) {
                                // Default confirmation text, replaced by the stronger warning when
                                // the loop below finds a filled-in plan.
                                String str = "是否删除此病程?";
                                // The warning message changes if any plan has status "2". A null
                                // status does not count as "2".
                                for (int i = 0; itemData.planList != null && i < itemData.planList.size(); i++) {
                                    if ("2".equals(itemData.planList.get(i).status)) {
                                        str = "您要移除的表单已填写，移除后此部分数据将丢失，是否确定删除?";
                                    }
                                }
                                // Confirming asks the host activity to delete the course by id.
                                // The cancel button has no listener, so it only dismisses the
                                // dialog.
                                new AlertDialog.Builder(v.getContext())
                                        .setTitle("提示")
                                        .setMessage(str)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((FindCourseByHealingActivity)v.getContext()).delCourse(itemData.course_id);
                                            }
                                        }).setNegativeButton("取消", null).show();
                                // Returning true consumes the long press, so the detail screen
                                // does not open behind the dialog.
                                return true;
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Each of the three note sections is shown only when its text is non-empty, and each shown
     * section sets the dash flag. With zhuSu empty and symptoms "x", only ll_symptoms appears.
     */
    private void setOthers(BaseViewHolder holder, CourseList4Json.DataBean.DcBean.DcListBean itemData) {

        if (!TextUtils.isEmpty(itemData.zhuSu)) {
            isShowDashLine = true;
            holder.setGone(R.id.ll_zhu_su, true);
            holder.setText(R.id.tv_zhu_su, itemData.zhuSu);
        } else {
            holder.setGone(R.id.ll_zhu_su, false);
        }
        if (!TextUtils.isEmpty(itemData.symptoms)) {
            isShowDashLine = true;
            holder.setGone(R.id.ll_symptoms, true);
            holder.setText(R.id.tv_symptoms, itemData.symptoms);
        } else {
            holder.setGone(R.id.ll_symptoms, false);
        }
        if (!TextUtils.isEmpty(itemData.signs)) {
            isShowDashLine = true;
            holder.setGone(R.id.ll_signs, true);
            holder.setText(R.id.tv_signs, itemData.signs);
        } else {
            holder.setGone(R.id.ll_signs, false);
        }
    }

    /**
     * 体检报告
     */
    private boolean setHealth(BaseViewHolder holder, final CourseList4Json.DataBean.DcBean.DcListBean itemData) {
        // Every section is hidden first. The health block is shown and true is returned only for
        // flags zztj, mac, fiveM and jktj. For any other flag, including null, nothing else is
        // changed and false is returned.
        goneViews(holder);
        // The null check comes first because equals is called on flag itself.
        if (itemData.flag != null && (itemData.flag.equals("zztj") || itemData.flag.equals("mac") ||
                itemData.flag.equals("fiveM") || itemData.flag.equals("jktj"))) {
            holder.getView(R.id.rl_health_point).setVisibility(View.VISIBLE);

            // Only the fiveM report shows its content text. The other three flags explicitly hide
            // it so a recycled holder does not keep old text.
            if (itemData.flag.equals("fiveM")) {
                holder.getView(R.id.tv_health_content).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_health_content, itemData.content);
            } else {
                holder.getView(R.id.tv_health_content).setVisibility(View.GONE);
            }

            TextView view = holder.getView(R.id.tv_health_title);
            view.setTextColor(mContext.getResources().getColor(R.color.base_text_blue));

            view.setText(itemData.name);
            // setFlags replaces every paint flag with underline, which clears anti-aliasing, so
            // the next line turns it back on.
            view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);

            holder.setText(R.id.tv_health_provider, itemData.provider);

            // The listener goes on the title only; itemView's listeners were already cleared in
            // convert.
            holder.getView(R.id.tv_health_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jktj opens PDFActivity, and only when pdfUrl is non-empty; otherwise the tap
                    // does nothing. The other flags open the web view titled by flag: mac gives
                    // "体检报告详情" and fiveM gives "心理处方报告".
                    if (!"jktj".equals(itemData.flag)) {
                        String title = "";
                        if (itemData.flag.equals("zztj") || itemData.flag.equals("mac")) {
                            title = "体检报告详情";
                        } else if (itemData.flag.equals("fiveM")) {
                            title = "心理处方报告";
                        }
                        Intent intent = new Intent(mContext, PlanInfoWebViewActivity.class);
                        intent.putExtra("type_flag", itemData.flag);
                        intent.putExtra("title", title);
                        intent.putExtra("course_id", itemData.course_id);
                        mContext.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(itemData.pdfUrl)) {
                            Intent intent = new Intent(mContext, PDFActivity.class);
                            intent.putExtra("title", itemData.name);
                            intent.putExtra("attachmentId", itemData.course_id);
                            intent.putExtra("attachmentUrl", itemData.pdfUrl);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * This resets every optional section of the detail layout to gone, including the health block.
     * The divider line is not reset here.
     */
    private void goneViews(BaseViewHolder holder) {
        // Called by setHealth for every detail row and again by convert for rows that are not
        // health reports; it leaves listeners untouched.
        holder.setGone(R.id.ll_zhu_su, false);
        holder.setGone(R.id.ll_symptoms, false);
        holder.setGone(R.id.ll_signs, false);
        holder.setGone(R.id.discourse_title, false);
        holder.setGone(R.id.discourse_diagnose, false);
        holder.setGone(R.id.discourse_provider, false);
        holder.setGone(R.id.ll_his, false);
        holder.setGone(R.id.ll_form, false);
        holder.setGone(R.id.ll_photo, false);
        holder.setGone(R.id.dash_line, false);
        holder.setGone(R.id.rl_health_point, false);
    }

    /**
     * 处理分割线和底部距离
     */
    private void setDividerAndMargin(BaseViewHolder holder, MultiItemEntity item) {
        // getParentPosition finds the header's index in the flat data, and getSubItemPosition
        // finds the row's index within that header. This assumes the header is present in
        // getData().
        int itemPosition = getParentPosition(item);
        CourseParentItem parentItem = (CourseParentItem) getData().get(itemPosition);
        int subItemPosition = parentItem.getSubItemPosition((CourseList4Json.DataBean.DcBean.DcListBean) item);
        // The divider is hidden under the last child of each group. With 3 children, index 2
        // equals 3 - 1, so the line is gone, while index 0 shows it.
        if (subItemPosition == parentItem.getSubItems().size() - 1) {
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.line, true);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only the last row of the whole flat list gets a 100dp bottom margin. With 7 entries
        // shown, the row at layout position 6 gets it. Every other row is reset to 0 because
        // holders are recycled.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 100);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void setCourseContent(BaseViewHolder holder, CourseList4Json.DataBean.DcBean.DcListBean itemData) {
        TextView view = holder.getView(R.id.discourse_diagnose);
        // Content is parsed as HTML, so markup in it is rendered rather than shown as text.
        if (!TextUtils.isEmpty(itemData.content)) {
            isShowDashLine = true;
            view.setVisibility(View.VISIBLE);
            view.setText(Html.fromHtml(itemData.content));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setCourseName(BaseViewHolder holder, CourseList4Json.DataBean.DcBean.DcListBean itemData) {
        // setVisible(false) keeps the title's space as invisible, whereas goneViews had made it
        // gone.
        if (!TextUtils.isEmpty(itemData.name)) {
            isShowDashLine = true;
            holder.setVisible(R.id.discourse_title, true);
            holder.setText(R.id.discourse_title, itemData.name);
        } else {
            holder.setVisible(R.id.discourse_title, false);
        }
    }

    private void updateAudioFile(final LinearLayout llPhoto, final CourseList4Json.DataBean.DcBean.DcListBean.AttList attList) {
        // Inflating with a null root drops the layout params of the XML root, so the tile uses the
        // container's defaults when added.
        LinearLayout photo = (LinearLayout) LayoutInflater.from(llPhoto.getContext()).inflate(R.layout.inner_img_new, null);
        ImageView iv_photo = photo.findViewById(R.id.iv_photo);
        iv_photo.setImageResource(R.drawable.img_course_audio);
        // Playback behaviour comes from the host activity, which builds the listener from the
        // attachment URL and this icon.
        iv_photo.setOnClickListener(((FindCourseByHealingActivity) llPhoto.getContext()).createVoiceListener(attList.upload_attachment_url, iv_photo));
        llPhoto.addView(photo);
    }

    private void updateImageList(final LinearLayout llPhoto, final CourseList4Json.DataBean.DcBean.DcListBean.AttList attList, final List<String[]> urlsList) {
        View photo = LayoutInflater.from(llPhoto.getContext()).inflate(R.layout.inner_img_new, null);
        final ImageView iv_photo = photo.findViewById(R.id.iv_photo);
        // The outer view is tagged with the attachment id, and the image with its URL, which the
        // click handler reads back.
        photo.setTag(attList.id);

        String upload_attachment_url = attList.upload_attachment_url;
        iv_photo.setTag(upload_attachment_url);
        // The image loads from the attachment URL, with img_pic passed for each of the three
        // drawable arguments.
        DownloadUtil.loadImage(iv_photo, upload_attachment_url, R.drawable.img_pic, R.drawable.img_pic, R.drawable.img_pic);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop searches every URL array for the tapped URL, and doBreak lets the outer
                // loop stop once the inner one finds it. For urlsList [[a, c]] and tag c, the
                // search stops at i = 0, j = 1, so position is 1 and c is opened.
                String imageUrl = (String) iv_photo.getTag();
                boolean doBreak = true;
                String[] urlList = null;
                int position = 0;
                for (int i = 0; i < urlsList.size(); i++) {
                    for (int j = 0; j < urlsList.get(i).length; j++) {
                        if (imageUrl.equals(urlsList.get(i)[j])) {
                            urlList = urlsList.get(i);
                            position = j;
                            doBreak = false;
                            break;
                        }
                    }
                    if (!doBreak) {
                        break;
                    }
                }

                ((FindCourseByHealingActivity) llPhoto.getContext()).startImagePagerActivity(urlList[position]);
            }

        });
        llPhoto.addView(photo);
    }

    private void updateVideoFile(final LinearLayout llPhoto, final CourseList4Json.DataBean.DcBean.DcListBean.AttList attList) {
        // The listener is on the whole tile, not the icon, so a tap anywhere on it opens
        // VideoPlayerActivity with the attachment URL as videoPath.
        LinearLayout video = (LinearLayout) LayoutInflater.from(llPhoto.getContext()).inflate(R.layout.inner_img_new, null);

        ImageView iv_photo = video.findViewById(R.id.iv_photo);
        iv_photo.setImageResource(R.drawable.img_course_video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(llPhoto.getContext(), VideoPlayerActivity.class);
                videoIntent.putExtra("videoPath", attList.upload_attachment_url);
                llPhoto.getContext().startActivity(videoIntent);
            }
        });
        llPhoto.addView(video);
    }

    private void updatePDFFile(final LinearLayout llPhoto, final CourseList4Json.DataBean.DcBean.DcListBean.AttList attList) {
        // Same tile as the video case; a tap opens PDFActivity with the attachment id and URL.
        LinearLayout pdf = (LinearLayout) LayoutInflater.from(llPhoto.getContext()).inflate(R.layout.inner_img_new, null);

        ImageView iv_photo = pdf.findViewById(R.id.iv_photo);
        iv_photo.setImageResource(R.drawable.img_course_pdf);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(llPhoto.getContext(), PDFActivity.class);
                videoIntent.putExtra("attachmentId", attList.id);
                videoIntent.putExtra("attachmentUrl", attList.upload_attachment_url);
                llPhoto.getContext().startActivity(videoIntent);
            }
        });
        llPhoto.addView(pdf);
    }

    private void updateForm(final LinearLayout llForm, final CourseList4Json.DataBean.DcBean.DcListBean.PlanList planList) {
        View tv_form = LayoutInflater.from(llForm.getContext()).inflate(R.layout.inner_tv, null);
        TextView viewById = tv_form.findViewById(R.id.tv_form);
        // Plans with status "1" are drawn in the base blue; any other status, null included, is
        // drawn black.
        if ("1".equals(planList.status)) {
            viewById.setTextColor(llForm.getContext().getResources().getColor(R.color.base_text_blue));
        } else {
            viewById.setTextColor(Color.BLACK);
        }
        // Concatenating with "" shows a null title as the text "null" instead of throwing.
        viewById.setText("" + planList.title);
        llForm.addView(tv_form);

        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The plan's title, id, link, writer and type_flag are forwarded unchanged to the
                // web view screen.
                Intent intent = new Intent(llForm.getContext(), PlanInfoWebViewActivity.class);
                intent.putExtra("title", planList.title);
                intent.putExtra("planId", planList.id);
                intent.putExtra("link", planList.link);
                intent.putExtra("writer", planList.writer);
                intent.putExtra("type_flag", planList.type_flag);
                llForm.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 病程
     */
    private void updateHisCourse(final LinearLayout llHis, final CourseList4Json.DataBean.DcBean.DcListBean data) {
        // Inflated against llHis with attachToRoot false so the XML layout params are kept; the
        // view is attached explicitly below.
        View rl_form = LayoutInflater.from(llHis.getContext()).inflate(R.layout.inner_tv, llHis, false);

        TextView tv_form = rl_form.findViewById(R.id.tv_form);
        TextView tvAbnormarlNum = rl_form.findViewById(R.id.tv_abnormarl_num);
        // An empty or "0" count keeps the label invisible but still taking space. Otherwise only
        // the digits are colored. For "12", the text is "12项异常" and the span covers indices 0 to
        // 2.
        if (TextUtils.isEmpty(data.abnormarlNum) || "0".equals(data.abnormarlNum)) {
            tvAbnormarlNum.setText("0项异常");
            tvAbnormarlNum.setVisibility(View.INVISIBLE);
        } else {
            tvAbnormarlNum.setVisibility(View.VISIBLE);
            SpannableString text = new SpannableString(data.abnormarlNum + "项异常");
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D71")), 0, (data.abnormarlNum + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAbnormarlNum.setText(text);
        }

        tv_form.setTextColor(llHis.getContext().getResources().getColor(R.color.base_text_blue));
        tv_form.setText(data.name);
        // The title is styled as an underlined link; anti-aliasing is restored because setFlags
        // cleared it.
        tv_form.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_form.getPaint().setAntiAlias(true);

        llHis.addView(rl_form);

        tv_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is chosen by flag. Exact matches are checked for lis, ris, emr
                // and sum, then any flag containing "exa", then med, pat, adv and surge. An
                // unmatched flag returns before starting anything. Every match also receives dcId.
                Intent intent = new Intent();
                if ("lis".equals(data.flag)) {
                    intent.setClass(llHis.getContext(), LisDetailActivity.class);
                } else if ("ris".equals(data.flag)) {
                    intent.setClass(llHis.getContext(), RisDetailActivity.class);
                    intent.putExtra("url", data.risVideoMaterialAddress);
                } else if ("emr".equals(data.flag)) {
                    intent.setClass(llHis.getContext(), EmrDetailActivity.class);
                    intent.putExtra("title", data.name);
                } else if ("sum".equals(data.flag)) {
                    intent.putExtra("title", data.name);
                    intent.setClass(llHis.getContext(), SumDetailActivity.class);
                } else if (data.flag != null && data.flag.contains("exa")) {
                    // 检查库
                    intent.putExtra("flag", data.flag);
                    intent.setClass(llHis.getContext(), ExaDetailActivity.class);
                } else if ("med".equals(data.flag)) {
                    intent.putExtra("title", data.name);
                    intent.setClass(llHis.getContext(), MedDetailActivity.class);
                } else if ("pat".equals(data.flag)) {
                    intent.putExtra("title", data.name);
                    intent.setClass(llHis.getContext(), PatDetailActivity.class);
                } else if ("adv".equals(data.flag)) {
                    intent.putExtra("title", data.name);
                    intent.setClass(llHis.getContext(), AdvDetailActivity.class);
                } else if ("surge".equals(data.flag)) {
                    intent.putExtra("title", data.name);
                    intent.setClass(llHis.getContext(), SurgeDetailActivity.class);
                } else {
                    return;
                }
                intent.putExtra("dcId", data.course_id);
                llHis.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 其他
     */
    private void updateHisOther(final LinearLayout llHis, final CourseList4Json.DataBean.DcBean.DcListBean data) {
        // Builds up to three sections: admission record, discharge record and specialist checkup.
        // Each section is shown only when its map and every field it tests are non-null.
        View ll_his = LayoutInflater.from(llHis.getContext()).inflate(R.layout.inner_his_uncourser_show_detail, llHis, false);

        LinearLayout ll_rufang = ll_his.findViewById(R.id.ll_record_admission);
        TextView tv_native_place = ll_his.findViewById(R.id.tv_native_place);//籍贯
        TextView tv_marriage = ll_his.findViewById(R.id.tv_marriage);//婚育史
        TextView tv_obsterical_history = ll_his.findViewById(R.id.tv_obsterical_history);//产科史
        TextView tv_menstruation_history = ll_his.findViewById(R.id.tv_menstruation_history);//月经史

        LinearLayout ll_chuyuan = ll_his.findViewById(R.id.ll_record_discharge);
        TextView tv_diagnosis_treatment = ll_his.findViewById(R.id.tv_diagnosis_treatment);//诊疗经过
        TextView tv_discharge_diagnosis = ll_his.findViewById(R.id.tv_discharge_diagnosis);//出院诊断

        LinearLayout ll_speciality_checkup = ll_his.findViewById(R.id.ll_speciality_checkup);
        TextView tv_base_info = ll_his.findViewById(R.id.tv_base_info);//基础信息
        TextView tv_more_info = ll_his.findViewById(R.id.tv_more_info);//更多信息


        // A null field hides the whole admission section, while an empty field shows "无". With
        // address "" and the other three non-null, the section appears with native place "无".
        if (data.inMap != null && data.inMap.address != null && data.inMap.isMarriage != null && data.inMap.examinationHistory != null
                && data.inMap.menstrualHistory != null) {
            ll_rufang.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(data.inMap.address)) {
                tv_native_place.setText(data.inMap.address);
            } else {
                tv_native_place.setText("无");
            }
            if (!TextUtils.isEmpty(data.inMap.isMarriage)) {
                tv_marriage.setText(data.inMap.isMarriage);
            } else {
                tv_marriage.setText("无");
            }
            if (!TextUtils.isEmpty(data.inMap.examinationHistory)) {
                tv_obsterical_history.setText(data.inMap.examinationHistory);
            } else {
                tv_obsterical_history.setText("无");
            }
            if (!TextUtils.isEmpty(data.inMap.menstrualHistory)) {
                tv_menstruation_history.setText(data.inMap.menstrualHistory);
            } else {
                tv_menstruation_history.setText("无");
            }

        } else {
            ll_rufang.setVisibility(View.GONE);
        }

        // The discharge section follows the same rule: both fields must be non-null, and empty
        // values show "无".
        if (data.leaveMap != null && data.leaveMap.diagnosisTreatment != null && data.leaveMap.historyDiagnosis != null) {
            ll_chuyuan.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.leaveMap.diagnosisTreatment)) {
                tv_diagnosis_treatment.setText(data.leaveMap.diagnosisTreatment);
            } else {
                tv_diagnosis_treatment.setText("无");
            }
            if (!TextUtils.isEmpty(data.leaveMap.historyDiagnosis)) {
                tv_discharge_diagnosis.setText(data.leaveMap.historyDiagnosis);
            } else {
                tv_discharge_diagnosis.setText("无");
            }
        } else {
            ll_chuyuan.setVisibility(View.GONE);
        }

        // All nine fields must be non-null for the checkup section to appear. The summary line
        // then joins only the non-empty measures, each after height prefixed with a space. Height
        // "170", weight "" and BMI "22" give "身高:170 BMI:22".
        if (data.insMap != null && data.insMap.height != null && data.insMap.weight != null && data.insMap.bmi != null &&
                data.insMap.neckDimension != null && data.insMap.upperBust != null && data.insMap.lowerBust != null
                && data.insMap.waistline != null && data.insMap.hipline != null && data.insMap.inspectionResultOverview != null) {
            ll_speciality_checkup.setVisibility(View.VISIBLE);
            String text = "";
            if (!TextUtils.isEmpty(data.insMap.height)) {
                text = "身高:" + data.insMap.height;
            }
            if (!TextUtils.isEmpty(data.insMap.weight)) {
                text += " 体重:" + data.insMap.weight;
            }
            if (!TextUtils.isEmpty(data.insMap.bmi)) {
                text += " BMI:" + data.insMap.bmi;
            }
            if (!TextUtils.isEmpty(data.insMap.neckDimension)) {
                text += " 颈围:" + data.insMap.neckDimension;
            }
            if (!TextUtils.isEmpty(data.insMap.upperBust)) {
                text += " 上胸围:" + data.insMap.upperBust;
            }
            if (!TextUtils.isEmpty(data.insMap.lowerBust)) {
                text += " 下胸围:" + data.insMap.lowerBust;
            }
            if (!TextUtils.isEmpty(data.insMap.waistline)) {
                text += " 腰围:" + data.insMap.waistline;
            }
            if (!TextUtils.isEmpty(data.insMap.hipline)) {
                text += " 臀围:" + data.insMap.hipline;
            }
            tv_base_info.setText(text);
            // An empty overview sets empty text rather than "无".
            if (!TextUtils.isEmpty(data.insMap.inspectionResultOverview)) {
                tv_more_info.setText(data.insMap.inspectionResultOverview);
            } else {
                tv_more_info.setText("");
            }
        } else {
            ll_speciality_checkup.setVisibility(View.GONE);
        }

        // Added last, after every section's visibility has been decided.
        llHis.addView(ll_his);
    }
}
