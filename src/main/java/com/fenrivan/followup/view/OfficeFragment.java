/*
 * Lists the current doctor's office orders and keeps the list fresh. While the fragment is shown
 * it polls every 10 seconds, and it also reloads on pull-to-refresh and when the Integer 1 is
 * posted on the RxBus. Every one of these triggers goes through getOrders. The polling
 * subscription is started by setUserVisibleHint or onResume and stopped by onPause or a hidden
 * hint. Tapping a child view of an order opens the live video screen for that order, going through
 * the permission dispatcher on Android 6.0 and later.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.common.SimpleDecoration;
import com.fenrivan.followup.entity.OfficeOrder;
import com.fenrivan.followup.ilive.ILiveActivity;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.office.OrderAdapter;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OfficeFragment extends Fragment {
    private Activity mContext;

    LinearLayout llNoOrder;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private OrderAdapter mAdapter;

    /**
     * Set when the fragment is reported visible; onResume checks it to decide whether to restart
     * polling after a pause.
     */
    private boolean isVisibleToUser;

    private Subscription intervalSubscription;
    private Subscription rxBusSubscription;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_office, container, false);
        llNoOrder=(LinearLayout)view.findViewById(R.id.ll_no_order);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            this.isVisibleToUser=true;
            // The null check prevents a second timer when the visible hint repeats while polling
            // is already running.
            if (intervalSubscription ==null) intervalSubscription =getOrderIntervalSubscribe();
        }else {
            unsubscribeInterval();
        }
    }

    private Subscription getOrderIntervalSubscribe() {
        // interval(0, 10, SECONDS) fires at once and then every 10 seconds, so orders load as soon
        // as the fragment becomes visible; observeOn delivers each tick on the main thread.
        return Observable.interval(0,10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                getOrders();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only if it had stopped and the fragment was reported visible, so a
        // fragment that was never shown does not start polling on resume.
        if (intervalSubscription ==null&&isVisibleToUser) intervalSubscription =getOrderIntervalSubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling whenever the host pauses, so no order requests run while the screen is not
        // in the foreground.
        unsubscribeInterval();
    }

    private void unsubscribeInterval(){
        if (intervalSubscription !=null&& !intervalSubscription.isUnsubscribed()){
            intervalSubscription.unsubscribe();
            intervalSubscription =null;
        }
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new SimpleDecoration(mContext,8));
        mAdapter=new OrderAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        // The empty layout appears whenever the adapter holds no orders, including after a failed
        // load sets null data.
        mAdapter.setEmptyView(R.layout.view_no_order);
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext,R.color.tophead));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OfficeOrder order=mAdapter.getData().get(position);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    // On 6.0 and later the dispatcher checks camera, microphone and storage
                    // permissions and may ask for them before starting the live activity; on
                    // earlier versions these are granted at install.
                    OfficeFragmentPermissionsDispatcher.toILiveActivityWithCheck(OfficeFragment.this,order.orderId,order.roomId);
                }else {
                    toILiveActivity(order.orderId,order.roomId);
                }

            }
        });
        rxBusSubscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Only the value 1 triggers a reload; any other Integer on the bus is ignored.
                if (integer==1) getOrders();
            }
        });
    }

    /**
     * Public so the dispatcher can call it once permissions are held; ILiveActivity receives the
     * ids as the "orderId" and "roomId" extras.
     */
    public void toILiveActivity(final String orderId, final String roomId){
        Intent intent=new Intent(getActivity(),ILiveActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("roomId",roomId);
        startActivity(intent);
    }

    /**
     * Called by the dispatcher after a denial with no rationale left to show, telling the user to
     * enable camera, recording and storage access in the system permission settings.
     */
    public void showNeverAskTip(){
        Toast.makeText(getContext(),"请手动到权限管理中打开相机、录音及读写手机存储权限，否则无法正常使用该功能",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        OfficeFragmentPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    private void getOrders() {
        ZzkService.getInstance().getOrders(MyApplication.getInstance().getCurrDoctorICare().doctor_id).subscribe(new Action1<List<OfficeOrder>>() {
            @Override
            public void call(List<OfficeOrder> orderList) {
                // Both outcomes end the refresh spinner, whether the load came from a swipe, a
                // poll tick or the bus.
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.setNewData(orderList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                // On failure the list is cleared, so the empty view replaces stale orders, and the
                // error message is toasted.
                mAdapter.setNewData(null);
                ToastUtils.showToast(getContext(),throwable.getMessage(),Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus subscription is created in onCreateView, so it is non-null here; ending it stops
        // reloads aimed at a destroyed view.
        if (!rxBusSubscription.isUnsubscribed()) rxBusSubscription.unsubscribe();
    }

}
