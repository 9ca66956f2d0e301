/*
 * Shows the current doctor's billing: whether a bank card is bound, the unsettled balance, and one
 * month's income with its order list. onResume reruns three UserApi requests each time the screen
 * returns to the front. chooseDate is set in onCreate to the current month as text, and turned
 * into a year-month string for the detail request. The detail response rebuilds the month dropdown
 * list (from the earliest month down to the current one), the month's count and amount, and the
 * flattened order list. Any later change to tv_date's text reloads the detail for the month it
 * shows.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.BalanceDetail;
import com.fenrivan.followup.entity.BankUpdateRes4Json;
import com.fenrivan.followup.entity.OrderDetailBean;
import com.fenrivan.followup.entity.UnsettledBalance4Json;
import com.fenrivan.followup.util.WindowUtil;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>
 *  账单列表
 * </p>
 *
 */
public class DoctBalanceActivity extends BaseActivity {
    private ListView lv_balance;
    private TextView tv_unsettled_balance;
    private TextView tv_total_num;
    private TextView tv_total_balance;
    public TextView tv_date;
    private ImageView iv_switch_date;
    private ImageView iv_bank_add;
    // 卡片 未绑定 卡片 绑定
    private LinearLayout ll_card_bound;
    private LinearLayout ll_card_unbound;
    // 下箭头
    public PopupWindow datePopupWindow;
    private PopupWindow mPopUpWindow;
    private LinearLayout ll_main;
    //历史账单
    private DoctorBalanceAdapter adapter;
    /**
     * Shared with DoctorBalanceAdapter by reference, so it is refilled in place before
     * notifyDataSetChanged.
     */
    public List<OrderDetailBean> historyOrders=new ArrayList<>();
    //弹出月份
    private RecyclerView rv_date;
    //adapter
    private DateSelectAdapter dateAdapter;
    //date
    public List<String> dateList=new ArrayList<>();
    /**
     * Holds text in getDate's form, four year digits, 年, two month digits, 月, which the substring
     * calls below rely on.
     */
    public String chooseDate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_lists);
        setTitle("账单");
        initView();
        // This is set after initView and before onResume, which reads it.
        chooseDate=getDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBankList();
        getUnsettledBalance();
        String date = chooseDate;
        // Characters 0 to 3 are the year, and 5 to 6 the month after the 年 at index 4. The result
        // is six digits: year then month.
        String ssyyyy = date.substring(0, 4)+date.substring(5, 7);
        getBalanceDetail(ssyyyy);

    }
    private void initView(){
        ll_main=(LinearLayout) findViewById(R.id.ll_main);
        ll_card_bound=(LinearLayout) findViewById(R.id.ll_card_bound);
        ll_card_unbound=(LinearLayout) findViewById(R.id.ll_card_unbound);
        lv_balance=(ListView)findViewById(R.id.lv_data_now);
        
        //历史账单
        adapter = new DoctorBalanceAdapter(DoctBalanceActivity.this,historyOrders);
        lv_balance.setAdapter(adapter);
        tv_date=(TextView)findViewById(R.id.tv_date);
        // The text is set before the watcher is attached on the next line, so this first setText
        // does not start a detail request.
        tv_date.setText(getDate());
        tv_date.addTextChangedListener(textWatcher);
        iv_bank_add =(ImageView) findViewById(R.id.iv_bank_add);
        iv_switch_date=(ImageView) findViewById(R.id.iv_switch_date);
        iv_switch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens under the arrow, and WindowUtil.setBackgroundAlpha is called
                // with 1f then 0.3f. The dismiss listener calls it with the values reversed.
                datePopupWindow.showAsDropDown(iv_switch_date);
                WindowUtil.setBackgroundAlpha(DoctBalanceActivity.this, 1f, 0.3f);
            }
        });
        tv_unsettled_balance=(TextView)findViewById(R.id.tv_unsettled_balance);
        tv_total_num=(TextView)findViewById(R.id.tv_total_num);
        tv_total_balance=(TextView)findViewById(R.id.tv_total_balance);
        iv_bank_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DoctBalanceActivity.this,
                        AddBankListActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the bound-card panel opens the same screen as the add icon. On return, onResume
        // asks for the bank list again, so the bound and unbound panels are updated.
        ll_card_bound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DoctBalanceActivity.this,
                        AddBankListActivity.class);
                startActivity(intent);
            }
        });
        initPopWindow();
    }

    /**
     * 初始化popwindow
     */
    protected void initPopWindow() {
        View view = getLayoutInflater().inflate(
                R.layout.popwindow_date_select, null, false);
        rv_date = (RecyclerView) view.findViewById(R.id.rv_date);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_date.setLayoutManager(manager);
        dateAdapter = new DateSelectAdapter(DoctBalanceActivity.this,dateList);
        rv_date.setAdapter(dateAdapter);
        // The fourth argument makes the popup focusable.
        datePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Any touch that reaches the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹窗消失
                if (null != datePopupWindow && datePopupWindow.isShowing()) {
                    datePopupWindow.dismiss();
                }
                return false;
            }
        });

        // 监听pop关闭，恢复背景
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != DoctBalanceActivity.this) {
                    WindowUtil.setBackgroundAlpha(DoctBalanceActivity.this, 0.3f, 1f);
                }
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismissPop();
        return super.onTouchEvent(event);
    }

    private void dismissPop() {
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
            mPopUpWindow = null;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * 当前日期
     */
    public String getDate(){
        // Formats the current month. getMonthList and the substring calls elsewhere depend on this
        // exact layout.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(new Date());
    }
    /**
     * 卡片是否绑定
     */
    private void getBankList(){
        UserApi.getIns().getBankList(getCurrDoctorICare().doctor_id)
                .subscribe(new Action1<List<BankUpdateRes4Json.BankData>>() {
                    @Override
                    public void call(List<BankUpdateRes4Json.BankData> bankRes) {
                        // A non-empty list means at least one card, so the bound panel is shown.
                        // ll_main is made visible in both branches once a response arrives, but
                        // not on error.
                        if(bankRes!=null&&bankRes.size()>0){
                            ll_card_bound.setVisibility(View.VISIBLE);
                            ll_card_unbound.setVisibility(View.GONE);
                            ll_main.setVisibility(View.VISIBLE);
                        }else{
                            ll_card_bound.setVisibility(View.GONE);
                            ll_card_unbound.setVisibility(View.VISIBLE);
                            ll_main.setVisibility(View.VISIBLE);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("请求失败，请重试");

                    }
                });
    }
    /**
     * 未结算账单
     */
    private void getUnsettledBalance(){
        UserApi.getIns().getUnsettledBalance(getCurrDoctorICare().doctor_id)
                .subscribe(new Action1<UnsettledBalance4Json.Balance>() {
                    @Override
                    public void call(UnsettledBalance4Json.Balance balance) {
                        //总收入
                         if(balance.sumAmountBalance==null){
                             tv_unsettled_balance.setText("0元");
                         }else{
                             tv_unsettled_balance.setText(balance.sumAmountBalance+"元");
                         }
                        
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("请求失败，请重试");

                    }
                });
    }
    /**
     *  获取账单详情
    */
    private void getBalanceDetail(String date){
        // date is the six-digit year-month string.
        UserApi.getIns().getBalanceDetail(getCurrDoctorICare().doctor_id,date)
                .subscribe(new ProgressSubscriber<BalanceDetail>(this){

                    @Override
                    public void onSuccess(BalanceDetail result) {
                        //最小的时间
                        String minDate = result.results.minDate;
                        String dateStr="";
                        // minDate is read as six digits, year then month, and rebuilt as
                        // "yyyy年MM月" so getMonthList can parse it. A null or empty minDate falls
                        // back to the current month, which gives a one-item list.
                        if(null!=minDate&&!minDate.equals("")){
                           dateStr = minDate.substring(0, 4)+"年"+minDate.substring(4, 6)+"月";
                        }else{
                            dateStr= getDate();
                        }
                        dateList.clear();
                        dateList.addAll(getMonthList(dateStr));
                        dateAdapter.notifyDataSetChanged();
                        //该月的收入次数
                        tv_total_num.setText(""+result.results.monthIncomeRecord);
                        //该月总收入金额
                        String monthIncome = result.results.monthIncome;
                        String str = "";
                        // Zero shows as "0", and any other amount gets two decimals. For example,
                        // "12.5" shows as "12.50".
                        if(Double.parseDouble(monthIncome)==0){
                           str = "0";
                        }else{
                            str  =String.format("%.2f",Double.parseDouble(monthIncome));
                        }
                        tv_total_balance.setText(""+str);
                        //结算列表
                        historyOrders.clear();
                        if(result.incomeList!=null){
                            for (int i = 0; i <result.incomeList.size() ; i++) {
                                // Each income group holds several orders. Every order becomes one
                                // OrderDetailBean that takes the date of its group.
                                List<BalanceDetail.IncomeListBean.OrdersBean> orders= result.incomeList.get(i).orders;
                                int size = orders.size();
                                for (int j = 0; j < size; j++) {
                                    OrderDetailBean bean = new OrderDetailBean();
                                    bean.typeDesc=orders.get(j).typeDesc;
                                    bean.doctorShareAmount=orders.get(j).doctorShareAmount;
                                    bean.age=orders.get(j).age;
                                    bean.name=orders.get(j).name;
                                    bean.date=result.incomeList.get(i).date;
                                    historyOrders.add(bean);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();


                    }
                });
    }
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        // Reloads the detail for whatever month tv_date now shows, reading the year at characters
        // 0 to 3 and the month at 5 to 6.
        public void afterTextChanged(Editable s) {
            String date = tv_date.getText().toString();
            String month = date.substring(5, 7);
            String year = date.substring(0, 4);
            getBalanceDetail(year+month);
        }
    };
    /**
     * 获取从最早月份到当前月份的列表（倒序）
     * */
    private List<String> getMonthList(String date){
        List<String> mList=new ArrayList<>();
        String minyy = date.substring(0, 4);
        String minmm = date.substring(5, 7);
        String maxyy = getDate().substring(0, 4);
        String maxmm = getDate().substring(5, 7);
        // Within one year the list simply runs from the current month down to the earliest one. If
        // both are the same month, there is one entry.
        if(minyy.equals(maxyy)){
            int max = Integer.parseInt(maxmm);
            int min = Integer.parseInt(minmm);
            for (int i = max; i >= min; i--) {
                mList.add(maxyy+"年"+monthFormat(i)+"月");
            }
        }else{
            // This counts the year gap. The loop below covers only the years strictly between, so
            // a gap of 1 skips it.
            int year_num = Integer.parseInt(maxyy)-Integer.parseInt(minyy);
            //当前年份从当前月到1月
            int max = Integer.parseInt(maxmm);
            for (int i = max; i >= 1; i--) {
                mList.add(maxyy+"年"+monthFormat(i)+"月");
            }

            for (int i = year_num-1; i >=1 ; i--) {
               for (int j = 12; j >= 1; j--) {
                   // i runs from year_num-1 down to 1, so minyy+i goes from the year before the
                   // current one down to the year after the earliest.
                   mList.add((Integer.parseInt(minyy)+i)+"年"+monthFormat(j)+"月");
               }
            }
            int min = Integer.parseInt(minmm);
            for (int i = 12; i >=min; i--) {
                mList.add(minyy+"年"+monthFormat(i)+"月");
            }



        }

        return mList;
    }
    private String monthFormat(int num){
        // Months 1 to 9 get a leading zero to keep the two-digit form the substring parsing
        // expects.
        if(num>0&&num<10) return "0"+num;
        return num+"";
    }
}
