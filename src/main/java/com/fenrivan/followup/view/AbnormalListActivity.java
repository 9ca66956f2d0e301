/*
 * Shows a paged list of abnormal-reminder messages for the current doctor and opens a reply screen
 * when a row is tapped. onCreate binds the views, builds the adapter, and then requests page 1.
 * Each later load-more request increments pageNo before fetching, and the response handler either
 * replaces or appends data depending on that page number. Tapping a row marks the message read on
 * a worker thread, flips its status to "Y" and redraws the row, which hides the unread border
 * drawn for status "N".
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

import rx.functions.Action1;

public class AbnormalListActivity extends LoginDoctorFilterActivity {

    /**
     * The page is 1-based. The load-more listener increments it before each request, and a failed
     * later page rolls it back so the next attempt asks for the same page.
     */
    private int pageNo = 1;
    @BindView(R.id.rcy_abnormal)
    RecyclerView rcyAbnormal;
    /**
     * Row clicks read items from this list by adapter position, so it has to stay in step with the
     * adapter's data.
     */
    private List<AbnormalEntity.PageDataBean> list;
    AbnormalAdapter abnormalAdapter;
    @BindView(R.id.ll_no_abnormal)
    LinearLayout llNoAbnormal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abnormal);

        // Binding must come before setAdapter, which uses rcyAbnormal.
        ButterKnife.bind(this);

        setTittle();
        setAdapter();



        // The listener is attached here because abnormalAdapter only exists once setAdapter has
        // run.
        abnormalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                getListAbnormalReminders(getCurrDoctorICare().doctor_id);

            }
        },rcyAbnormal);
        getListAbnormalReminders(getCurrDoctorICare().doctor_id);
    }

    private void setTittle() {
        setTitle("异常提醒");
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyAbnormal.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();

            abnormalAdapter = new AbnormalAdapter(list);

        abnormalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The read-status update and the navigation both start at once; the update
                // finishes in the background.
                updateMsgStatus(list.get(position),position);
                startActivity(new Intent(AbnormalListActivity.this, ReplyListActivity.class)
                .putExtra("userId",list.get(position).getUserId())
                .putExtra("doctorId",list.get(position).getDocId())
                .putExtra("healingId",list.get(position).getHealingId())
                .putExtra("messageId",list.get(position).getMsgId())

                );
            }
        });
        rcyAbnormal.setAdapter(abnormalAdapter);
    }

    private void getListAbnormalReminders(String doctorId) {
        ZzkService.getInstance().listAbnormalReminders(doctorId,pageNo)
                .subscribe(new Action1<AbnormalEntity>() {
                    @Override
                    public void call(AbnormalEntity abnormalEntities) {
                        // An empty first page hides the whole list and shows the empty view; an
                        // empty later page only ends loading.
                        if (abnormalEntities.getPageData()==null||abnormalEntities.getPageData().size()==0){
                            if (pageNo>1){
                                abnormalAdapter.loadMoreEnd(true);
                                return;
                            }
                            llNoAbnormal.setVisibility(View.VISIBLE);
                            rcyAbnormal.setVisibility(View.GONE);
                            return;
                        }
                        llNoAbnormal.setVisibility(View.GONE);
                        rcyAbnormal.setVisibility(View.VISIBLE);
                        if(pageNo==1){
                            // After the first page, list holds a copy of the returned page list that
                            // was handed to the adapter, and later pages are appended to both.
                            list = new ArrayList<>(abnormalEntities.getPageData());
                            abnormalAdapter.setNewData(abnormalEntities.getPageData());
                        }else {
                            list.addAll(abnormalEntities.getPageData());
                            abnormalAdapter.addData(abnormalEntities.getPageData());

                        }

                        // Loading stops once the adapter holds as many rows as the server's total.
                        // For example, with a total of 25 and pages of 10, the third page brings
                        // the count to 25 and ends loading.
                        if (abnormalAdapter.getData().size()>=abnormalEntities.getTotals()){
                            abnormalAdapter.loadMoreEnd(true);
                        }else {
                            abnormalAdapter.loadMoreComplete();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.d("获取数据失败");
                        // A failure on the first page is only logged, and the view is left as it
                        // was.
                        if (pageNo>1){
                            pageNo--;
                            abnormalAdapter.loadMoreFail();
                        }

                    }
                });

    }

    private void updateMsgStatus(AbnormalEntity.PageDataBean msg,int postion) {
        new Thread() {
            @Override
            public void run() {

                // This is a blocking service call, which is why it runs on its own thread, with
                // the UI changes posted back afterwards.
                final BaseBeanMy bbm = MessageService.getInstance().updateMsgStatus(msg.getMsgId(), "Y");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bbm.success) {
                            // Updating the item object in place and notifying that position
                            // redraws the row without reloading the list.
                            msg.setStatus("Y");
                            abnormalAdapter.notifyItemChanged(postion);
                        } else {
                            showToast(bbm.msg);
                        }
                    }
                });
            }
        }.start();
    }



    class AbnormalAdapter extends BaseQuickAdapter<AbnormalEntity.PageDataBean,BaseViewHolder> {
        /**
         * This keeps the list given to the constructor, which is the empty list built in
         * setAdapter, not the data replaced later by setNewData.
         */
        private List<AbnormalEntity.PageDataBean> data;
        public AbnormalAdapter(List<AbnormalEntity.PageDataBean> data){
            super(R.layout.item_abnormal,data);
            this.data = data;

        }

        @Override
        protected void convert(BaseViewHolder helper, AbnormalEntity.PageDataBean item) {


            helper.setText(R.id.tv_name,item.getUserName())
                    .setText(R.id.tv_time, item.getMsgTime())
                    .setText(R.id.tv_content,item.getMsgContent())

            ;
            // The divider is hidden when the row's position equals the last index of that stored
            // list.
            if (helper.getLayoutPosition()==data.size()-1){
                helper.setVisible(R.id.iv_line,false);
            }

            // Only status "N" shows the unread border; an empty, null or any other status hides
            // it.
            if (StringUtils.isNotEmpty(item.getStatus())&&item.getStatus().equals("N")){
                helper.setVisible(R.id.iv_abnormal_logo_border,true);
            }else {
                helper.setVisible(R.id.iv_abnormal_logo_border,false);
            }
        }
    }

}
