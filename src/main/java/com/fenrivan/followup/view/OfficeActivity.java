/*
 * Shows the signed-in doctor's orders and keeps them current. getOrders fetches them on create, on
 * pull-to-refresh, on an RxBus Integer event of 1, and every 10 seconds while the activity is
 * resumed. Tapping a row's child view starts a video session for that order and room. On API 23
 * and above this goes through OfficeActivityPermissionsDispatcher, so camera, audio and storage
 * permissions are granted first. The polling subscription lives between onResume and onPause; the
 * bus subscription lives until onDestroy.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.common.SimpleDecoration;
import com.fenrivan.followup.entity.OfficeOrder;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.ilive.ILiveActivity;
import com.fenrivan.followup.view.office.OrderAdapter;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OfficeActivity extends LoginDoctorFilterActivity {
    LinearLayout llNoOrder;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    private Subscription rxBusSubscription;
    private Subscription intervalSubscription;
    private OrderAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office);
        // No fields are annotated for binding, so the views are looked up by hand in initData.
        ButterKnife.bind(this);
        setTitle("诊室");
        initData();
        getOrders();
    }

    private Subscription getOrderIntervalSubscribe() {
        // interval starts at 0, so the first fetch happens on subscribe and then every 10 seconds.
        // observeOn moves each tick to the main thread, so getOrders is started from there.
        return Observable.interval(0, 10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                getOrders();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check avoids a second polling stream. onPause unsubscribes and nulls the field,
        // so each resume starts a fresh stream that fetches at once.
        if (intervalSubscription == null) {
            intervalSubscription = getOrderIntervalSubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unsubscribeInterval();
    }

    private void unsubscribeInterval() {
        if (intervalSubscription != null && !intervalSubscription.isUnsubscribed()) {
            intervalSubscription.unsubscribe();
            intervalSubscription = null;
        }
    }

    private void initData() {
        llNoOrder = (LinearLayout) findViewById(R.id.ll_no_order);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new SimpleDecoration(mContext, 8));
        mAdapter = new OrderAdapter();
        // The adapter is bound before setEmptyView, which inflates the empty layout against the
        // adapter's RecyclerView. The empty view appears when the data list is empty.
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.view_no_order);
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tophead));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OfficeOrder order = mAdapter.getData().get(position);
                // Below API 23, permissions are granted at install, so the session is opened
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    OfficeActivityPermissionsDispatcher.toILiveActivityWithCheck(OfficeActivity.this, order.orderId, order.roomId);
                } else {
                    toILiveActivity(order.orderId, order.roomId);
                }
            }
        });
        rxBusSubscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Only the value 1 triggers a refresh; other integers posted to the bus are
                // ignored here.
                if (integer == 1) {
                    getOrders();
                }
            }
        });
    }

    public void toILiveActivity(String orderId, String roomId) {
        Intent intent = new Intent(this, ILiveActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isVideo", true);
        startActivity(intent);
    }

    /**
     * Called by the dispatcher when permissions were denied and the system will no longer show a
     * rationale, so the user must enable them in settings.
     */
    public void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开相机、录音及读写手机存储权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a pending video launch can continue, or the tip can be
        // shown.
        OfficeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 获取医生的挂号订单
     */
    private void getOrders() {
        // On success the spinner stops and the list is replaced. On error the list is cleared,
        // which brings up the empty view, and the error message is toasted. Overlapping calls,
        // such as a poll during a pull-to-refresh, each replace the list with whichever response
        // arrives.
        ZzkService.getInstance().getOrders(MyApplication.getInstance().getCurrDoctorICare().doctor_id).subscribe(new Action1<List<OfficeOrder>>() {
            @Override
            public void call(List<OfficeOrder> officeOrders) {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.setNewData(officeOrders);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.setNewData(null);
                ToastUtils.showToast(OfficeActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bus subscription is released here; the polling one is released in onPause.
        if (!rxBusSubscription.isUnsubscribed()) {
            rxBusSubscription.unsubscribe();
        }
    }
}
