/*
 * Lets a doctor pick a hospital from two side-by-side lists, then submits the doctor's profile
 * with that hospital. The screen gets a province id, profile data and file ids from its caller.
 * onCreate loads the province's cities into the left list and, once they arrive, loads the first
 * city's hospitals into the right list. Tapping a city reloads the right list for that city, and a
 * keyboard search hides the left list and queries by keyword. Tapping a hospital validates and
 * sends the profile, then returns the hospital name as an OK result and closes the screen.
 */
package com.fenrivan.followup.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.City;
import com.fenrivan.followup.entity.Doctor;
import com.fenrivan.followup.entity.Hospital;
import com.fenrivan.followup.entity.user.DoctorInfoGet;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院
 */
public class HospitalListSelectActivity extends BaseActivity{
    /**
     * Left list of cities; a keyboard search hides it, and nothing in this class makes it visible
     * again.
     */
    private ListView lv_list1;
    private ListView lv_list2;
    /**
     * Hint row over the search box; the text watcher hides it after an edit.
     */
    private LinearLayout ll_hint;
    private EditText et_search_hos;
    private CityAdapter mAdapter1;
    private HospitalAdapter mAdapter2;

    /** 传递过来的省id */
    private String provinceId;
    /** 传递过来的个人信息 */
    private DoctorInfoNew doctorInfo;
    /** 传递过来的医生id */
    private String doctorId;
    /**
     * Set only when a city row is tapped, so it stays null after the automatic first-city load.
     */
    private String cityId;
    /**
     * Both set from the tapped hospital row just before submitting; hospitalName is the value the
     * result intent carries back.
     */
    private String hospitalId;
    private String hospitalName;
    /**
     * File ids passed in by the caller and copied unchanged into the submitted Doctor as fileUuid
     * and fileUuidReg.
     */
    private String mFileIdHead;
    private String mFileIdReg;

    /** 列表1集合 */
    private List<City> mDataList1 = new ArrayList<>();
    /** 列表2集合 */
    private List<Hospital> mDataList2 = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list_select);
        setTitle("选择医院");
        // All extras come from the intent built by ProvinceSelectAdapter. submitDataToServer
        // dereferences doctorInfo without a null check, so the caller must supply it.
        doctorInfo = (DoctorInfoNew) getIntent().getSerializableExtra("doctorInfo");
        provinceId = getIntent().getStringExtra("provinceId");
        doctorId = getIntent().getStringExtra("doctorId");
        mFileIdHead = getIntent().getStringExtra("mFileIdHead");
        mFileIdReg = getIntent().getStringExtra("mFileIdReg");

        tv_leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_list1 = findViewById(R.id.lv_list1);
        lv_list2 = findViewById(R.id.lv_list2);
        ll_hint = findViewById(R.id.ll_hint);
        et_search_hos = findViewById(R.id.et_search_hos);
        et_search_hos.addTextChangedListener(mTextWatcher);
        et_search_hos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning false leaves the keyboard's
                // default handling of the action in place. The query sends an empty city id
                // together with the typed keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏第一列
                    lv_list1.setVisibility(View.GONE);
                    // 搜索并显示第二列
                    showSecondList(provinceId,"",et_search_hos.getText().toString());
                }
                return false;
            }
        });

        // 加载适配器
        mAdapter1 = new CityAdapter(mDataList1,this);
        mAdapter2 = new HospitalAdapter(mDataList2,this);
        lv_list1.setAdapter(mAdapter1);
        lv_list2.setAdapter(mAdapter2);
        // 加载第一列数据
        UserApi.getIns().listCity(provinceId).subscribe(new ProgressSubscriber<List<City>>(this) {
            @Override
            public void onSuccess(List<City> cities) {
                mDataList1.clear();
                mDataList1.addAll(cities);
                mAdapter1.notifyDataSetChanged();
                // 默认加载第一列的第一行到第二列数据
                if (!mDataList1.isEmpty()) {
                    // CityAdapter's selected position starts at 0, so this default load matches
                    // the highlighted first row.
                    showSecondList(provinceId, mDataList1.get(0).id,"");
                }
                // 第一列条目点了
                lv_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cityId = mDataList1.get(position).id;
                        // Moves the highlight to the tapped row; the adapter repaints every row,
                        // and only the row at the new position gets the selected colors.
                        mAdapter1.setSelectedPosition(position);
                        mAdapter1.notifyDataSetChanged();
                        // 显示该城市的医院
                        showSecondList(provinceId, cityId,"");
                    }
                });
            }
        });


    }

    /**
     * 显示第二列
     * @param provinceId 省id，为空时用"1"
     * @param cityId 城市id
     * @param keyword “”表示加载全部
     */
    private void showSecondList(String provinceId, String cityId, String keyword) {
        // Null arguments are replaced so the API never receives null: the province falls back to
        // "1", and the city and keyword fall back to empty strings.
        if (null == provinceId) {
            provinceId = "1";
        }
        if (null == cityId) {
            cityId = "";
        }
        if (null == keyword) {
            keyword = "";
        }
        // 更新第二列
        UserApi.getIns().listHospital(provinceId,cityId,keyword).subscribe(new ProgressSubscriber<List<Hospital>>(this) {
            @Override
            public void onSuccess(List<Hospital> hospitals) {
                mDataList2.clear();
                mDataList2.addAll(hospitals);
                mAdapter2.notifyDataSetChanged();
                // 第二列条目点了
                lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        hospitalId = mDataList2.get(position).id;
                        hospitalName = mDataList2.get(position).hosName;
                        submitDataToServer(hospitalId);
                    }
                });
            }
        });
    }

    /**
     * 把新资料发送到服务器
     */
    private void submitDataToServer(String hospitalId) {
        // Builds the request from the passed-in profile, the two file ids and the chosen hospital.
        // Email is always sent as an empty string, and departmentTel is trimmed only when it is
        // present.
        Doctor doctor = new Doctor();
        doctor.doctorId = doctorId;
        doctor.name = doctorInfo.name;
        doctor.idCard = doctorInfo.idCardNo;
        doctor.email = "";
        doctor.simpleDesc = doctorInfo.personalProfile;
        doctor.goodDisease = doctorInfo.skilledIn;
        doctor.fileUuid = mFileIdHead;
        doctor.fileUuidReg = mFileIdReg;
        doctor.hospitalName = hospitalName;
        doctor.hospitalId = hospitalId;
        doctor.departmentId = doctorInfo.departmentId;
        doctor.departmentSubId = doctorInfo.subDepartmentId;
        doctor.titleId = doctorInfo.titleId;
        if (doctorInfo.departmentTel != null) {
            doctor.departmentTel = doctorInfo.departmentTel.trim();
        }
        // 提交数据到服务器
        if (null == doctorId || "".equals(doctorId)) {
            showToast("请先登录！");
            return;
        } else {
            if (Validator.isBlank(doctor.name)){
                Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!"".equals(doctor.idCard)&&doctor.idCard!=null) {
                try {
                    // The ID card is lowercased before validation. The validator reports a failure
                    // as a non-empty message, and any exception it throws is also shown as a
                    // validation failure.
                    String errMsg = CommonlyUsedTools.IDCardValidate(doctor.idCard.toLowerCase());
                    if (!"".equals(errMsg)) {
                        DialogUtil.showToasMsg(HospitalListSelectActivity.this, "身份证校验失败：" + errMsg);
                        return;
                    }
                } catch (Exception e2) {
                    DialogUtil.showToasMsg(HospitalListSelectActivity.this, "身份证校验失败："+e2.toString());
                    return;
                }
            }
            if (!"".equals(doctor.email)&&doctor.email!=null){
                if (!CommonlyUsedTools.checkEmail(doctor.email)) {
                    DialogUtil.showToasMsg(HospitalListSelectActivity.this, "邮箱校验失败，请检查");
                    return;
                }
            }
            if (doctor.hospitalName == null || "".equals(doctor.hospitalName)) {
                DialogUtil.showToasMsg(this, "请选择或填写医院！");
                return;
            }
            if (doctor.departmentId == null) {
                DialogUtil.showToasMsg(this, "请选择一级科室！");
                return;
            }
            if (doctor.departmentSubId == null) {
                DialogUtil.showToasMsg(this, "请选择二级科室！");
                return;
            }
            if (doctor.titleId == null) {
                DialogUtil.showToasMsg(this, "请选择职称！");
                return;
            }
            UserApi.getIns().submitDoctorInfo(doctor).subscribe(new ProgressSubscriber<DoctorInfoGet>(this) {
                @Override
                public void onSuccess(DoctorInfoGet doctorInfoGet) {
                    // The hospital name goes back in the result under "hosName". Because the
                    // province screen forwards its result, this reaches whichever screen opened
                    // the province list.
                    Intent intent = new Intent(HospitalListSelectActivity.this,EditPersonalInfoActivity.class);
                    intent.putExtra("hosName",doctor.hospitalName);
                    setResult(Activity.RESULT_OK,intent);
                    finish();

                }
            });

        }
    }

    /**
     * Keeps the sequence passed to beforeTextChanged and, after each edit, hides the hint when
     * that sequence has non-zero length.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                ll_hint.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 第一列适配器
     */
    private class CityAdapter extends BaseAdapter{

        private List<City> mDataEntityList;
        private Context context;
        private TextView textView;
        /**
         * Defaults to 0, so the first row is highlighted before any tap.
         */
        private int selectedPosition;// 选中的位置
        public CityAdapter(List<City> mDataEntityList, Context context) {
            this.mDataEntityList = mDataEntityList;
            this.context = context;
        }

        private void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return mDataEntityList.size();
        }

        /**
         * getItem returns null and getItemId returns 0; the click handlers in this class index the
         * data lists by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            textView = new TextView(context);
            textView.setTextSize(18);
            textView.setText(mDataEntityList.get(position).cityDesc);
            if (position == selectedPosition) {
                textView.setBackgroundColor(Color.parseColor("#3573bb"));
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
            // Padding is 6dp left and right and 10dp top and bottom, converted to pixels for the
            // current screen density.
            textView.setPadding(DensityUtils.dp2px(HospitalListSelectActivity.this, 6),DensityUtils.dp2px(HospitalListSelectActivity.this, 10),DensityUtils.dp2px(HospitalListSelectActivity.this, 6),DensityUtils.dp2px(HospitalListSelectActivity.this, 10));

            return textView;
        }


    }

    /**
     * 第二列适配器
     */
    private class HospitalAdapter extends BaseAdapter{

        private List<Hospital> mDataEntityList;
        private Context context;
        private TextView textView;
        public HospitalAdapter(List<Hospital> mDataEntityList, Context context) {
            this.mDataEntityList = mDataEntityList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mDataEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            textView = new TextView(context);
            textView.setTextSize(18);
            textView.setText(mDataEntityList.get(position).hosName.trim());

            textView.setPadding(DensityUtils.dp2px(HospitalListSelectActivity.this, 6),DensityUtils.dp2px(HospitalListSelectActivity.this, 10),DensityUtils.dp2px(HospitalListSelectActivity.this, 6),DensityUtils.dp2px(HospitalListSelectActivity.this, 10));

            return textView;
        }


    }

}
