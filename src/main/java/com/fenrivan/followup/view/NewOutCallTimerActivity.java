/*
 * Shows a doctor's weekly clinic timetable as a grid of cells, one per day of week (1–7) and
 * period (1–3), and lets the doctor add, edit or delete a cell's schedule, switch the booking
 * service on or off, and edit a stop-clinic notice. Every cell is reached through textViewMap by a
 * three-digit key: day digit, period digit, then field digit (1 clinic type, 2 clickable row, 3
 * place, 4 quota). Clicking a row copies that cell's texts into shared fields, and outCallDialog
 * opens an editor prefilled from them and from the String[] tag on the type view. The editor's OK
 * button calls addWorkTime or updateWorkTime, and its delete icon calls deleteDoctorSchedule. Each
 * success path ends in refreshWorkTime, which either reloads from the server or, while delTime is
 * set, blanks the deleted row locally.
 */
package com.fenrivan.followup.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.DoctorStatusRes4Json;
import com.fenrivan.followup.entity.DoctorTimeRes4Json;
import com.fenrivan.followup.entity.DoctorTitleRes4Json;
import com.fenrivan.followup.entity.NewDoctorSchedule;
import com.fenrivan.followup.entity.NewDoctorScheduleSave;
import com.fenrivan.followup.entity.NewDoctorScheduleUpdate;
import com.fenrivan.followup.entity.StopNoticeBill;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.NetUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 出诊时间
 */
public class NewOutCallTimerActivity extends LoginDoctorFilterActivity implements View.OnClickListener {

    /**
     * Clickable row containers, one per cell, named by day digit, period digit and a trailing 2;
     * initMap stores each under its key ending in "2" and initItems gives each this activity as
     * click listener.
     */
    private LinearLayout ll112, ll122, ll132, ll212, ll222, ll232, ll312, ll322, ll332, ll412, ll422, ll432;
    private LinearLayout ll512, ll522, ll532, ll612, ll622, ll632;
    private LinearLayout ll712, ll722, ll732;
    private LinearLayout ll_healing_type, ll_add, ll_add_stop_time;
    /**
     * Per-cell text views: suffix 1 holds the clinic type and carries the cell's
     * String[]{scheduleId, remark} tag, suffix 3 the place, and suffix 4 the quota with "人"
     * appended.
     */
    private TextView tv111, tv113, tv114, tv121, tv123, tv124, tv131, tv133, tv134, tv211, tv213, tv214, tv221, tv223, tv224, tv231, tv233, tv234, tv311, tv313, tv314, tv321, tv323, tv324, tv331, tv333, tv334, tv411, tv413, tv414, tv421, tv423, tv424, tv431, tv433, tv434;
    private TextView tv511, tv513, tv514, tv521, tv523, tv524, tv531, tv533, tv534, tv611, tv613, tv614, tv621, tv623, tv624, tv631, tv633, tv634;
    private TextView tv711, tv713, tv714, tv721, tv723, tv724, tv731, tv733, tv734;
    private TextView tv_healing_type, tv_modify;
    private EditText et_healing_place, et_healing_person, et_other, et_stop_notice;
    private ImageView iv_delete_item;
    private ScrollView sc_view;
    private ToggleButton btn_toggle;

    /**
     * Rebuilt by showPopupWindow each time the type row is tapped and set back to null by
     * dismissPop.
     */
    private PopupWindow mPopUpWindow;
    /**
     * Copied from the clicked cell in onClick just before outCallDialog runs; outCallDialog reads
     * them to prefill the editor, so their values belong to the most recently clicked cell.
     */
    private String resourceName, resourceAddress, schedule_person;
    /**
     * tabId is the notice record id returned by getDoctorTitleRes and sent back by saveStopNotice;
     * delTime holds the day+period key (for example "42") of a row being deleted, and the empty
     * string means refreshWorkTime should reload from the server instead.
     */
    private String tabId = "",delTime="";

    /**
     * Clinic-type options shown in the popup; MyPopAdapter reads this field at display time, so
     * whatever initList last assigned is what the user sees.
     */
    private ArrayList<String> List = new ArrayList<String>();
    private NewDoctorScheduleSave newDoctorScheduleSave;
    private NewDoctorScheduleUpdate newDoctorScheduleUpdate;
    /**
     * Period letter sent to the server, derived from the period digit in addWorkTime and
     * updateWorkTime; a digit other than "1"–"3" leaves the previous letter in place.
     */
    private String timeDesc = "";
    public String dayDesc = "";
    public String id = "";


    /**
     * Values are TextViews for keys ending in 1, 3 or 4 and LinearLayouts for keys ending in 2, so
     * callers cast according to the last digit.
     */
    public Map<String, View> textViewMap = new HashMap<String, View>();
    /**
     * Tag of the cell currently being edited, {scheduleId, remark}; the dialog's listeners read it
     * after outCallDialog returns, so it must not be reassigned while a dialog is open.
     */
    private String[] others;
    /**
     * Cleared before each reload; no code in this class adds entries to it.
     */
    private List<DoctorTimeRes4Json.DoctorSchedule> mListDataStop = new ArrayList<DoctorTimeRes4Json.DoctorSchedule>();//停诊时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outcall_timer);
        setTitle("出诊时间");
        // mUser supplies doctor_id to every request made below, so it must be set before any of
        // them runs.
        mUser = getUser_2();
        // Views and listeners are bound only when the network check passes; otherwise only a toast
        // is shown and the grid is left without data or click handling.
        if (NetUtil.isNetWork(NewOutCallTimerActivity.this)) {
            initView();
            getServiceStatus();
        } else {
            DialogUtil.showMyToast(NewOutCallTimerActivity.this);
        }
    }

    private void initView() {
        // initItems must run before initMap, because initMap stores the view fields that initItems
        // assigns; in the other order the map would hold nulls.
        initList(true);
        initItems();
        initMap();
        et_stop_notice = (EditText) findViewById(R.id.et_stop_notice);
        // The notice field starts non-focusable so it stays read-only until the add-notice row or
        // the edit label unlocks it.
        et_stop_notice.setFocusable(false);
        et_stop_notice.setFocusableInTouchMode(false);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_modify.setOnClickListener(this);
        ll_add_stop_time = (LinearLayout) findViewById(R.id.ll_add_stop_time);
        ll_add_stop_time.setOnClickListener(this);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        btn_toggle = (ToggleButton) findViewById(R.id.btn_toggle);
        // setChecked in getServiceStatus also fires this listener when it changes the state, so a
        // loaded status of "1" sends isOpenService("1") and, through its success callback,
        // performs the first load of the notice and the grid.
        btn_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    isOpenService("1");
                    sc_view.setVisibility(View.VISIBLE);
                } else {
                    isOpenService("0");
                    // INVISIBLE keeps the grid's space in the layout while hiding it.
                    sc_view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * true gives the seven options including 夜间门诊, false gives the six without it; onClick passes
     * true only for period-3 rows.
     */
    private void initList(boolean isOrNot) {
        List = new ArrayList<String>();
        if (isOrNot) {
            List.add("普通门诊");
            List.add("专家门诊");
            List.add("特需门诊");
            List.add("专科门诊");
            List.add("会诊中心");
            List.add("夜间门诊");
            List.add("其他门诊");
        } else {
            List.add("普通门诊");
            List.add("专家门诊");
            List.add("特需门诊");
            List.add("专科门诊");
            List.add("会诊中心");
            List.add("其他门诊");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the add row and unlocks the notice field; setting the label to "保存" makes the
            // next tap on tv_modify save the text.
            case R.id.ll_add_stop_time://新增停诊
                ll_add_stop_time.setVisibility(View.GONE);
                tv_modify.setVisibility(View.VISIBLE);
                et_stop_notice.setFocusableInTouchMode(true);
                et_stop_notice.setFocusable(true);
                et_stop_notice.requestFocus();
                tv_modify.setText("保存");


                break;
            case R.id.tv_modify://编辑停诊公告
                // The label's current text is the state: "编辑公告" unlocks the field for editing, and
                // "保存" locks it again and sends it with saveStopNotice.
                if ("编辑公告".equals(tv_modify.getText().toString())) {
                    et_stop_notice.setFocusableInTouchMode(true);
                    et_stop_notice.setFocusable(true);
                    et_stop_notice.requestFocus();
                    tv_modify.setText("保存");
                } else if ("保存".equals(tv_modify.getText().toString())) {
                    et_stop_notice.setFocusable(false);
                    et_stop_notice.setFocusableInTouchMode(false);
                    tv_modify.setText("编辑公告");
                    saveStopNotice();
                }

                break;

            // Each row case loads the options list for its period, copies the type, place and
            // quota texts of the same cell, then opens the editor; for example ll232 reads tv231,
            // tv233 and tv234 and calls outCallDialog(2, "3") with the seven-option list.
            case R.id.ll112:
                initList(false);
                resourceName = tv111.getText().toString();
                resourceAddress = tv113.getText().toString();
                schedule_person = tv114.getText().toString();
                outCallDialog(1, "1");
                break;
            case R.id.ll122:
                initList(false);
                resourceName = tv121.getText().toString();
                resourceAddress = tv123.getText().toString();
                schedule_person = tv124.getText().toString();
                outCallDialog(1, "2");
                break;
            case R.id.ll132:
                initList(true);
                resourceName = tv131.getText().toString();
                resourceAddress = tv133.getText().toString();
                schedule_person = tv134.getText().toString();
                outCallDialog(1, "3");
                break;
            case R.id.ll212:
                initList(false);
                resourceName = tv211.getText().toString();
                resourceAddress = tv213.getText().toString();
                schedule_person = tv214.getText().toString();
                outCallDialog(2, "1");
                break;
            case R.id.ll222:
                initList(false);
                resourceName = tv221.getText().toString();
                resourceAddress = tv223.getText().toString();
                schedule_person = tv224.getText().toString();
                outCallDialog(2, "2");
                break;
            case R.id.ll232:
                initList(true);
                resourceName = tv231.getText().toString();
                resourceAddress = tv233.getText().toString();
                schedule_person = tv234.getText().toString();
                outCallDialog(2, "3");
                break;
            case R.id.ll312:
                initList(false);
                resourceName = tv311.getText().toString();
                resourceAddress = tv313.getText().toString();
                schedule_person = tv314.getText().toString();
                outCallDialog(3, "1");
                break;
            case R.id.ll322:
                initList(false);
                resourceName = tv321.getText().toString();
                resourceAddress = tv323.getText().toString();
                schedule_person = tv324.getText().toString();
                outCallDialog(3, "2");
                break;
            case R.id.ll332:
                initList(true);
                resourceName = tv331.getText().toString();
                resourceAddress = tv333.getText().toString();
                schedule_person = tv334.getText().toString();
                outCallDialog(3, "3");
                break;
            case R.id.ll412:
                initList(false);
                resourceName = tv411.getText().toString();
                resourceAddress = tv413.getText().toString();
                schedule_person = tv414.getText().toString();
                outCallDialog(4, "1");
                break;
            case R.id.ll422:
                initList(false);
                resourceName = tv421.getText().toString();
                resourceAddress = tv423.getText().toString();
                schedule_person = tv424.getText().toString();
                outCallDialog(4, "2");
                break;
            case R.id.ll432:
                initList(true);
                resourceName = tv431.getText().toString();
                resourceAddress = tv433.getText().toString();
                schedule_person = tv434.getText().toString();
                outCallDialog(4, "3");
                break;
            case R.id.ll512:
                initList(false);
                resourceName = tv511.getText().toString();
                resourceAddress = tv513.getText().toString();
                schedule_person = tv514.getText().toString();
                outCallDialog(5, "1");
                break;
            case R.id.ll522:
                initList(false);
                resourceName = tv521.getText().toString();
                resourceAddress = tv523.getText().toString();
                schedule_person = tv524.getText().toString();
                outCallDialog(5, "2");
                break;
            case R.id.ll532:
                initList(true);
                resourceName = tv531.getText().toString();
                resourceAddress = tv533.getText().toString();
                schedule_person = tv534.getText().toString();
                outCallDialog(5, "3");

                break;
            case R.id.ll612:
                initList(false);
                resourceName = tv611.getText().toString();
                resourceAddress = tv613.getText().toString();
                schedule_person = tv614.getText().toString();
                outCallDialog(6, "1");
                break;
            case R.id.ll622:
                initList(false);
                resourceName = tv621.getText().toString();
                resourceAddress = tv623.getText().toString();
                schedule_person = tv624.getText().toString();
                outCallDialog(6, "2");
                break;
            case R.id.ll632:
                initList(true);
                resourceName = tv631.getText().toString();
                resourceAddress = tv633.getText().toString();
                schedule_person = tv634.getText().toString();
                outCallDialog(6, "3");

                break;
            case R.id.ll712:
                initList(false);
                resourceName = tv711.getText().toString();
                resourceAddress = tv713.getText().toString();
                schedule_person = tv714.getText().toString();
                outCallDialog(7, "1");
                break;
            case R.id.ll722:
                initList(false);
                resourceName = tv721.getText().toString();
                resourceAddress = tv723.getText().toString();
                schedule_person = tv724.getText().toString();
                outCallDialog(7, "2");
                break;
            case R.id.ll732:
                initList(true);
                resourceName = tv731.getText().toString();
                resourceAddress = tv733.getText().toString();
                schedule_person = tv734.getText().toString();
                outCallDialog(7, "3");

                break;
            default:
                break;
        }
    }

    /**
     * Keys are day digit + period digit + field digit; for example "534" is the quota view of day
     * 5, period 3. getDoctorSchedule builds keys from the server's dayOfWeek, so only days "1"–"7"
     * find a view here.
     */
    private void initMap() {
        textViewMap.put("111", tv111);
        textViewMap.put("112", ll112);
        textViewMap.put("113", tv113);
        textViewMap.put("114", tv114);
        textViewMap.put("121", tv121);
        textViewMap.put("122", ll122);
        textViewMap.put("123", tv123);
        textViewMap.put("124", tv124);
        textViewMap.put("131", tv131);
        textViewMap.put("132", ll132);
        textViewMap.put("133", tv133);
        textViewMap.put("134", tv134);

        textViewMap.put("211", tv211);
        textViewMap.put("212", ll212);
        textViewMap.put("213", tv213);
        textViewMap.put("214", tv214);
        textViewMap.put("221", tv221);
        textViewMap.put("222", ll222);
        textViewMap.put("223", tv223);
        textViewMap.put("224", tv224);
        textViewMap.put("231", tv231);
        textViewMap.put("232", ll232);
        textViewMap.put("233", tv233);
        textViewMap.put("234", tv234);

        textViewMap.put("311", tv311);
        textViewMap.put("312", ll312);
        textViewMap.put("313", tv313);
        textViewMap.put("314", tv314);
        textViewMap.put("321", tv321);
        textViewMap.put("322", ll322);
        textViewMap.put("323", tv323);
        textViewMap.put("324", tv324);
        textViewMap.put("331", tv331);
        textViewMap.put("332", ll332);
        textViewMap.put("333", tv333);
        textViewMap.put("334", tv334);

        textViewMap.put("411", tv411);
        textViewMap.put("412", ll412);
        textViewMap.put("413", tv413);
        textViewMap.put("414", tv414);
        textViewMap.put("421", tv421);
        textViewMap.put("422", ll422);
        textViewMap.put("423", tv423);
        textViewMap.put("424", tv424);
        textViewMap.put("431", tv431);
        textViewMap.put("432", ll432);
        textViewMap.put("433", tv433);
        textViewMap.put("434", tv434);


        textViewMap.put("511", tv511);
        textViewMap.put("512", ll512);
        textViewMap.put("513", tv513);
        textViewMap.put("514", tv514);
        textViewMap.put("521", tv521);
        textViewMap.put("522", ll522);
        textViewMap.put("523", tv523);
        textViewMap.put("524", tv524);
        textViewMap.put("531", tv531);
        textViewMap.put("532", ll532);
        textViewMap.put("533", tv533);
        textViewMap.put("534", tv534);

        textViewMap.put("611", tv611);
        textViewMap.put("612", ll612);
        textViewMap.put("613", tv613);
        textViewMap.put("614", tv614);
        textViewMap.put("621", tv621);
        textViewMap.put("622", ll622);
        textViewMap.put("623", tv623);
        textViewMap.put("624", tv624);
        textViewMap.put("631", tv631);
        textViewMap.put("632", ll632);
        textViewMap.put("633", tv633);
        textViewMap.put("634", tv634);

        textViewMap.put("711", tv711);
        textViewMap.put("712", ll712);
        textViewMap.put("713", tv713);
        textViewMap.put("714", tv714);
        textViewMap.put("721", tv721);
        textViewMap.put("722", ll722);
        textViewMap.put("723", tv723);
        textViewMap.put("724", tv724);
        textViewMap.put("731", tv731);
        textViewMap.put("732", ll732);
        textViewMap.put("733", tv733);
        textViewMap.put("734", tv734);
    }

    /**
     * @param week     星期 1-7
     * @param day_desc 时段 "1"、"2"、"3"
     */
    public void outCallDialog(final int week, final String day_desc) {
        // A new dialog view is inflated on each call and the editor fields are reassigned to it,
        // so addWorkTime, updateWorkTime and the popup all read the dialog opened most recently.
        View layout = getLayoutInflater().inflate(R.layout.dialog_outtimer_setting,
                (ViewGroup) findViewById(R.id.ll_dialog_outcall_timer));

        ll_healing_type = (LinearLayout) layout.findViewById(R.id.ll_healingstr);

        tv_healing_type = (TextView) layout.findViewById(R.id.tv_healing_type);
        et_healing_place = (EditText) layout.findViewById(R.id.et_healing_place);
        et_healing_person = (EditText) layout.findViewById(R.id.et_person);
        et_other = (EditText) layout.findViewById(R.id.et_other);
        iv_delete_item = (ImageView) layout.findViewById(R.id.delete_calltimer_item);
        Button button = (Button) layout.findViewById(R.id.ok);

        // An empty type text falls back to showing 普通门诊, so a new entry has a default type.
        if (resourceName != null) {
            tv_healing_type.setText(resourceName);
            if("".equals(resourceName)){
                tv_healing_type.setText("普通门诊");
            }
        }
        if (resourceAddress != null || resourceAddress == "") {
            et_healing_place.setText(resourceAddress);
        }
        if (schedule_person != null || schedule_person == "") {
            // Quota cells display text such as "12人"; when "人" appears after the first character
            // the last character is dropped, so "12人" becomes "12", while text without it is
            // copied unchanged.
            if (schedule_person.indexOf("人") > 0) {
                et_healing_person.setText(schedule_person.substring(0, (schedule_person.length() - 1)));
            } else {
                et_healing_person.setText(schedule_person);
            }
        }
        // Key of the cell's type view; for example week 3 with period "2" gives "321".
        final String s = week + day_desc + "1";
        TextView textview = (TextView) textViewMap.get(s);
        others = new String[2];
        // The tag is null for a cell never filled, a String[] after getDoctorSchedule, or "" after
        // runnableUi blanks a row; the cast of "" throws and is swallowed, leaving others as a
        // two-slot array of nulls.
        try {
            others = (String[]) textview.getTag();
        } catch (Exception e) {

        }
        // With no tag the delete icon is hidden and others[0] is "", which makes the OK button
        // take the add path.
        if(others == null){
            iv_delete_item.setVisibility(View.INVISIBLE);
            others = new String[3];
            others[0] = "";
        }else if  (others[1]!= null) {
            et_other.setText(others[1]);
        }

        final Dialog builder = new Dialog(NewOutCallTimerActivity.this, R.style.out_dialog);
        builder.setContentView(layout);
        builder.show();
        // showPopupWindow has just created a window that is not yet showing, so the else branch
        // runs and the list drops down under the type row.
        ll_healing_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
                if (mPopUpWindow.isShowing()) {
                    mPopUpWindow.dismiss();
                } else {
                    mPopUpWindow.showAsDropDown(ll_healing_type);
                }
            }
        });
        iv_delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting delTime makes refreshWorkTime calls clear this row locally instead of
                // reloading from the server, until the OK button clears delTime again.
                delTime = week + day_desc;
                // others[0] is the scheduleId from the cell's tag, or "" or null when the cell had
                // no loaded schedule.
                id = others[0];
                deleteDoctorSchedule(id, mUser.doctor_id);
                builder.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both place and quota must be non-empty before anything is sent; otherwise a
                // toast names the missing field and the dialog stays open.
                if (et_healing_place.getText().toString() != null && !et_healing_place.getText().toString().equals("")) {
                    if (et_healing_person.getText().toString() != null && !et_healing_person.getText().toString().equals("")) {
                        // Clearing delTime makes the later refreshWorkTime reload from the server
                        // instead of blanking a row.
                        delTime = "";
                        // A missing or empty scheduleId means the cell has no server record, so a
                        // new one is created; otherwise the existing record is updated.
                        if (others[0] == null || "".equals(others[0])) {
                            addWorkTime(week, day_desc);
                        } else {
                            updateWorkTime(week, day_desc, others[0]);
                        }
                        // These reloads start right away, before the add or update request
                        // answers, so they may return the earlier data; the success callbacks
                        // reload again afterwards.
                        getDoctorTitleRes();
                        getDoctorSchedule();
                        builder.dismiss();

                    } else {
                        ToastUtils.showToast(mContext, "请填写允许预约人数后再点击确定", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToast(mContext, "请填写门诊地点后再点击确定", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Builds the save request from the dialog fields currently open and posts it; dayOfWeek is
     * sent as the week number's string.
     */
    private void addWorkTime(int week, String dayDesc) {
        newDoctorScheduleSave = new NewDoctorScheduleSave();
        newDoctorScheduleSave.doctorId = mUser.doctor_id;
        newDoctorScheduleSave.resourceName = tv_healing_type.getText().toString();
        newDoctorScheduleSave.resourceAddr = et_healing_place.getText().toString();
        if (et_healing_person.getText().toString() != null) {
            // The quota is parsed with Integer.parseInt, so it must be a decimal integer within
            // int range; the OK button only checks that it is non-empty.
            newDoctorScheduleSave.quota = Integer.parseInt(et_healing_person.getText().toString());
        }
        newDoctorScheduleSave.dayOfWeek = week + "";
        this.dayDesc = dayDesc;
        // Period digit to letter: "1"→A, "2"→B, "3"→C, the inverse of the mapping in
        // getDoctorSchedule.
        if ("1".equals(dayDesc)) {
            timeDesc = "A";
        } else if ("2".equals(dayDesc)) {
            timeDesc = "B";
        } else if ("3".equals(dayDesc)) {
            timeDesc = "C";
        }
        newDoctorScheduleSave.timePeriod = timeDesc;
        newDoctorScheduleSave.remark = et_other.getText().toString();

        UserApi.getIns().savingSchedule(newDoctorScheduleSave)
                .subscribe(new ProgressSubscriber<HttpResult>(this) {

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        Toast.makeText(NewOutCallTimerActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                        // With delTime already cleared by the OK button, refreshWorkTime reloads
                        // both notice and grid, and getDoctorSchedule then reloads the grid once
                        // more.
                        refreshWorkTime(true);
                        getDoctorSchedule();

                    }
                });
    }

    /**
     * Same request building as addWorkTime, plus the scheduleId taken from the cell's tag so the
     * server edits that record.
     */
    private void updateWorkTime(int week, String dayDesc, String id) {
        newDoctorScheduleUpdate = new NewDoctorScheduleUpdate();
        newDoctorScheduleUpdate.scheduleId = id;
        newDoctorScheduleUpdate.doctorId = mUser.doctor_id;
        newDoctorScheduleUpdate.resourceName = tv_healing_type.getText().toString();
        newDoctorScheduleUpdate.resourceAddr = et_healing_place.getText().toString();
        if (et_healing_person.getText().toString() != null) {
            newDoctorScheduleUpdate.quota = Integer.parseInt(et_healing_person.getText().toString());
        }
        newDoctorScheduleUpdate.dayOfWeek = week + "";
        this.dayDesc = dayDesc;
        if ("1".equals(dayDesc)) {
            timeDesc = "A";
        } else if ("2".equals(dayDesc)) {
            timeDesc = "B";
        } else if ("3".equals(dayDesc)) {
            timeDesc = "C";
        }
        newDoctorScheduleUpdate.timePeriod = timeDesc;
        newDoctorScheduleUpdate.remark = et_other.getText().toString();

        UserApi.getIns().updateSchedule(newDoctorScheduleUpdate)
                .subscribe(new ProgressSubscriber<HttpResult>(this) {

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        Toast.makeText(NewOutCallTimerActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        // Reloads through refreshWorkTime, which sees the delTime cleared by the
                        // OK button.
                        refreshWorkTime(true);

                    }
                });
    }


    /**
     * flag false does nothing; with an empty delTime the notice and grid are fetched again,
     * otherwise runnableUi blanks the row named by delTime without a server fetch.
     */
    private void refreshWorkTime(boolean flag) {
        if(flag){
            if("".equals(delTime)){
                mListDataStop.clear();
                getDoctorTitleRes();//查询停诊公告
                getDoctorSchedule();//查询号源信息
            }else{
                myHandler.post(runnableUi);
            }
        }
    }

    // 使用Handler更新UI
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    };

    // 更新UI线程
    Runnable runnableUi = new Runnable() {

        @Override
        public void run() {
            // Keys come from delTime plus a field digit; for delTime "42" this clears tv421, tv423
            // and tv424.
            TextView tv1 = (TextView) textViewMap.get(delTime+"1");
            TextView tv3 = (TextView) textViewMap.get(delTime+"3");
            TextView tv4 = (TextView) textViewMap.get(delTime+"4");
            tv1.setText("");
            tv3.setText("");
            tv4.setText("");
            // Replacing the tag with "" means the next dialog for this cell gets no String[] from
            // it, so the cell's old scheduleId is no longer used.
            tv1.setTag("");
        }
    };



    /**
     * Measures the list with unspecified size (0, 0) and sets the popup height to three times the
     * measured list height plus 20; for a measured height of 100 that is 360 pixels, with width
     * matching the type row.
     */
    private void showPopupWindow() {
        View view = View.inflate(this, R.layout.pop_layout, null);
        ListView lv_sex = (ListView) view.findViewById(R.id.lv_sex);
        lv_sex.setAdapter(new MyPopAdapter());
        // Dismisses and drops any earlier popup before a new one replaces it.
        dismissPop();
        mPopUpWindow = new PopupWindow();
        mPopUpWindow.setContentView(view);
        mPopUpWindow.setOutsideTouchable(true);
        lv_sex.measure(0, 0);
        mPopUpWindow.setWidth(ll_healing_type.getMeasuredWidth());
        mPopUpWindow.setHeight((lv_sex.getMeasuredHeight() + 20) * 3);
        // A background drawable is set alongside outside-touchable so that touches outside the
        // popup can close it.
        mPopUpWindow.setBackgroundDrawable(getResources().getDrawable(R.color.tophead));
        mPopUpWindow.setOutsideTouchable(true);
    }

    /**
     * Lists the current options field; each row is inflated fresh with no view reuse, and tapping
     * one writes its text into the dialog's type field and closes the popup.
     */
    private class MyPopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return List.size();
        }

        @Override
        public Object getItem(int position) {
            return List.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(NewOutCallTimerActivity.this, R.layout.pop_sex_text, null);
            TextView listView_tv = (TextView) v.findViewById(R.id.listView_tv);
            listView_tv.setText(List.get(position));
            listView_tv.setOnClickListener(new MyClick(List.get(position)));
            // Returns the inner TextView, which is the view carrying the click listener.
            return listView_tv;
        }

        private class MyClick implements View.OnClickListener {
            String name;

            public MyClick(String name) {
                this.name = name;
            }

            @Override
            public void onClick(View v) {
                tv_healing_type.setText(name);
                dismissPop();
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * 销毁点击的下拉列表。
     */
    private void dismissPop() {
        // Setting the field to null after dismissing lets later calls recognise that no popup is
        // open.
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
            mPopUpWindow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity without being consumed by a child view close any open
        // type popup.
        dismissPop();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fills cells from the server's schedule list: each entry's day and period letter give the
     * keys of its type, place and quota views, and the type view's tag gets {scheduleId, remark}.
     * Cells missing from the list keep whatever they showed before.
     */
    private void getDoctorSchedule() {
        UserApi.getIns().getDoctorSchedule(mUser.doctor_id)
                .subscribe(new ProgressSubscriber<List<NewDoctorSchedule>>(this) {

                    @Override
                    public void onSuccess(List<NewDoctorSchedule> list) {
                        ll_add.setVisibility(View.GONE);
                        // Makes sure the day-3 period-2 row is shown whenever schedule data
                        // arrives.
                        ll322.setVisibility(View.VISIBLE);

                        for (int i = 0; i < list.size(); i++) {
                            String place_gh = list.get(i).resourceAddr;
                            String num_yy = "";
                            if (list.get(i).quota != null) {
                                // A quota of 15 is shown as "15人"; a null quota leaves the cell
                                // empty.
                                num_yy = list.get(i).quota + "人";
                            }
                            String tv_mytime = list.get(i).dayOfWeek;
                            String day_desc = list.get(i).timePeriod;
                            String description = list.get(i).resourceName;
                            String others[] = new String[2];
                            String temp;
                            if ("A".equals(day_desc)) {
                                temp = "1";
                            } else if ("B".equals(day_desc)) {
                                temp = "2";
                            } else if ("C".equals(day_desc)) {
                                temp = "3";
                            } else {
                                // Any other period letter maps to "8", which forms keys absent
                                // from textViewMap, so the lookups return null and the entry is
                                // skipped through the catch below.
                                temp = "8";// 8代表一个不存在的值
                            }
                            String mainword = tv_mytime + temp + "1";
                            String place1 = tv_mytime + temp + "3";
                            String number = tv_mytime + temp + "4";
                            // This array is the tag that outCallDialog reads to choose between
                            // update and add and to prefill the remark.
                            others[0] = list.get(i).scheduleId;
                            others[1] = list.get(i).remark;

                            try {
                                TextView tv_main = (TextView) textViewMap.get(mainword);
                                TextView tv_place2 = (TextView) textViewMap.get(place1);
                                TextView tv_number = (TextView) textViewMap.get(number);
                                // 通过textViewMap获得的View一定是TextView类型的
                                tv_main.setText(description);
                                tv_place2.setText(place_gh);
                                tv_number.setText(num_yy);
                                tv_main.setTag(others);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }

                    }
                });
    }

    /**
     * 查询停诊公告
     */
    private void getDoctorTitleRes() {
        // On success records tabId for saveStopNotice, shows the notice, hides the add row and
        // returns the field to read-only "编辑公告" mode; any error only shows a toast.
        UserApi.getIns().getDoctorTitleRes(mUser.doctor_id)
                .subscribe(new Action1<DoctorTitleRes4Json.DoctorSchedule>() {
                    @Override
                    public void call(DoctorTitleRes4Json.DoctorSchedule doctorTitleRes4Json) {
                        tabId = doctorTitleRes4Json.tabId;
                        et_stop_notice.setText(doctorTitleRes4Json.notice);
                        ll_add_stop_time.setVisibility(View.GONE);
                        et_stop_notice.setFocusable(false);
                        et_stop_notice.setFocusableInTouchMode(false);
                        tv_modify.setText("编辑公告");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("请求失败，请重试");
                    }
                });
    }

    /**
     * 开启/关闭
     */
    private void isOpenService(String status) {
        // status is "1" to open the service or "0" to close it; on success the notice and grid are
        // reloaded.
        UserApi.getIns().isOpenService(mUser.doctor_id, status)
                .subscribe(new ProgressSubscriber<HttpResult>(this) {

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        mListDataStop.clear();
                        getDoctorTitleRes();//查询停诊公告
                        getDoctorSchedule();//查询号源信息
                    }
                });
    }

    /**
     * 删除号源
     */
    private void deleteDoctorSchedule(String scheduleId, String doctorId) {
        // On success refreshWorkTime runs while delTime still holds the row set by the delete
        // icon, so that row is blanked locally instead of being reloaded.
        UserApi.getIns().deleteDoctorSchedule(scheduleId, doctorId)
                .subscribe(new ProgressSubscriber<HttpResult>(this) {

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        refreshWorkTime(true);
                        Log.e("data", httpResult.toString());
                    }
                });
    }

    /**
     * 保存停诊公告
     */
    private void saveStopNotice() {
        StopNoticeBill stopNoticeBill = new StopNoticeBill();
        stopNoticeBill.doctorId = mUser.doctor_id;
        stopNoticeBill.notice = et_stop_notice.getText().toString();
        // tabId is whatever the last getDoctorTitleRes returned, or "" when no notice has been
        // loaded yet.
        stopNoticeBill.tabId = tabId;

        UserApi.getIns().saveStopNotice(stopNoticeBill)
                .subscribe(new ProgressSubscriber<HttpResult>(this) {

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                    }
                });
    }

    /**
     * 查询预约服务状态
     */
    private void getServiceStatus() {
        // app_status "1" checks the toggle and shows the grid; any other value unchecks it and
        // hides the grid. The toggle's listener reacts to the state change as described in
        // initView.
        UserApi.getIns().getServiceStatus(mUser.doctor_id)
                .subscribe(new ProgressSubscriber<DoctorStatusRes4Json.DoctorStatus>(this) {
                    @Override
                    public void onSuccess(DoctorStatusRes4Json.DoctorStatus doctorStatus) {
                        if (doctorStatus.app_status.equals("1")){
                            btn_toggle.setChecked(true);
                            sc_view.setVisibility(View.VISIBLE);
                        }else {
                            btn_toggle.setChecked(false);
                            sc_view.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Binds every cell view by id; only the row containers get this activity as click listener, so
     * taps on a cell's text views act only if they reach their row.
     */
    private void initItems() {
        tv111 = (TextView) findViewById(R.id.tv111);
        ll112 = (LinearLayout) findViewById(R.id.ll112);
        ll112.setOnClickListener(this);
        tv113 = (TextView) findViewById(R.id.tv113);
        tv114 = (TextView) findViewById(R.id.tv114);
        tv121 = (TextView) findViewById(R.id.tv121);
        ll122 = (LinearLayout) findViewById(R.id.ll122);
        ll122.setOnClickListener(this);
        tv123 = (TextView) findViewById(R.id.tv123);
        tv124 = (TextView) findViewById(R.id.tv124);
        tv131 = (TextView) findViewById(R.id.tv131);
        ll132 = (LinearLayout) findViewById(R.id.ll132);
        ll132.setOnClickListener(this);
        tv133 = (TextView) findViewById(R.id.tv133);
        tv134 = (TextView) findViewById(R.id.tv134);
        tv211 = (TextView) findViewById(R.id.tv211);
        ll212 = (LinearLayout) findViewById(R.id.ll212);
        ll212.setOnClickListener(this);
        tv213 = (TextView) findViewById(R.id.tv213);
        tv214 = (TextView) findViewById(R.id.tv214);
        tv221 = (TextView) findViewById(R.id.tv221);
        ll222 = (LinearLayout) findViewById(R.id.ll222);
        ll222.setOnClickListener(this);
        tv223 = (TextView) findViewById(R.id.tv223);
        tv224 = (TextView) findViewById(R.id.tv224);
        tv231 = (TextView) findViewById(R.id.tv231);
        ll232 = (LinearLayout) findViewById(R.id.ll232);
        ll232.setOnClickListener(this);
        tv233 = (TextView) findViewById(R.id.tv233);
        tv234 = (TextView) findViewById(R.id.tv234);

        tv311 = (TextView) findViewById(R.id.tv311);
        ll312 = (LinearLayout) findViewById(R.id.ll312);
        ll312.setOnClickListener(this);
        tv313 = (TextView) findViewById(R.id.tv313);
        tv314 = (TextView) findViewById(R.id.tv314);
        tv321 = (TextView) findViewById(R.id.tv321);
        ll322 = (LinearLayout) findViewById(R.id.ll322);
        ll322.setOnClickListener(this);
        tv323 = (TextView) findViewById(R.id.tv323);
        tv324 = (TextView) findViewById(R.id.tv324);
        tv331 = (TextView) findViewById(R.id.tv331);
        ll332 = (LinearLayout) findViewById(R.id.ll332);
        ll332.setOnClickListener(this);
        tv333 = (TextView) findViewById(R.id.tv333);
        tv334 = (TextView) findViewById(R.id.tv334);

        tv411 = (TextView) findViewById(R.id.tv411);
        ll412 = (LinearLayout) findViewById(R.id.ll412);
        ll412.setOnClickListener(this);
        tv413 = (TextView) findViewById(R.id.tv413);
        tv414 = (TextView) findViewById(R.id.tv414);
        tv421 = (TextView) findViewById(R.id.tv421);
        ll422 = (LinearLayout) findViewById(R.id.ll422);
        ll422.setOnClickListener(this);
        tv423 = (TextView) findViewById(R.id.tv423);
        tv424 = (TextView) findViewById(R.id.tv424);
        tv431 = (TextView) findViewById(R.id.tv431);
        ll432 = (LinearLayout) findViewById(R.id.ll432);
        ll432.setOnClickListener(this);
        tv433 = (TextView) findViewById(R.id.tv433);
        tv434 = (TextView) findViewById(R.id.tv434);

        tv511 = (TextView) findViewById(R.id.tv511);
        ll512 = (LinearLayout) findViewById(R.id.ll512);
        ll512.setOnClickListener(this);
        tv513 = (TextView) findViewById(R.id.tv513);
        tv514 = (TextView) findViewById(R.id.tv514);
        tv521 = (TextView) findViewById(R.id.tv521);
        ll522 = (LinearLayout) findViewById(R.id.ll522);
        ll522.setOnClickListener(this);
        tv523 = (TextView) findViewById(R.id.tv523);
        tv524 = (TextView) findViewById(R.id.tv524);
        tv531 = (TextView) findViewById(R.id.tv531);
        ll532 = (LinearLayout) findViewById(R.id.ll532);
        ll532.setOnClickListener(this);
        tv533 = (TextView) findViewById(R.id.tv533);
        tv534 = (TextView) findViewById(R.id.tv534);

        tv611 = (TextView) findViewById(R.id.tv611);
        ll612 = (LinearLayout) findViewById(R.id.ll612);
        ll612.setOnClickListener(this);
        tv613 = (TextView) findViewById(R.id.tv613);
        tv614 = (TextView) findViewById(R.id.tv614);
        tv621 = (TextView) findViewById(R.id.tv621);
        ll622 = (LinearLayout) findViewById(R.id.ll622);
        ll622.setOnClickListener(this);
        tv623 = (TextView) findViewById(R.id.tv623);
        tv624 = (TextView) findViewById(R.id.tv624);
        tv631 = (TextView) findViewById(R.id.tv631);
        ll632 = (LinearLayout) findViewById(R.id.ll632);
        ll632.setOnClickListener(this);
        tv633 = (TextView) findViewById(R.id.tv633);
        tv634 = (TextView) findViewById(R.id.tv634);

        tv711 = (TextView) findViewById(R.id.tv711);
        ll712 = (LinearLayout) findViewById(R.id.ll712);
        ll712.setOnClickListener(this);
        tv713 = (TextView) findViewById(R.id.tv713);
        tv714 = (TextView) findViewById(R.id.tv714);
        tv721 = (TextView) findViewById(R.id.tv721);
        ll722 = (LinearLayout) findViewById(R.id.ll722);
        ll722.setOnClickListener(this);
        tv723 = (TextView) findViewById(R.id.tv723);
        tv724 = (TextView) findViewById(R.id.tv724);
        tv731 = (TextView) findViewById(R.id.tv731);
        ll732 = (LinearLayout) findViewById(R.id.ll732);
        ll732.setOnClickListener(this);
        tv733 = (TextView) findViewById(R.id.tv733);
        tv734 = (TextView) findViewById(R.id.tv734);
    }
}
