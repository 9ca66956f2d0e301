/*
 * Two-pane department picker. The left list loads first-level departments from the server and
 * preselects the one matching the doctor's stored departmentId. The right list then loads that
 * department's second-level departments. Tapping a left row reloads the right list. Tapping a
 * right row builds a Doctor profile from the passed-in doctor info plus the chosen ids, checks it
 * and submits it. On success it returns the ids and both department names to the caller and
 * finishes. The callbacks share departId, departSubId and positionA. Each list's item-click
 * listener is set only after that list's data has arrived.
 */
package com.fenrivan.followup.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.Department;
import com.fenrivan.followup.entity.DepartmentSub;
import com.fenrivan.followup.entity.Doctor;
import com.fenrivan.followup.entity.user.DoctorInfoGet;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListSelectActivity extends BaseActivity {
    private ListView lv_list1;
    private ListView lv_list2;

    /**
     * The caller must supply "doctorInfo". Its departmentId is read as soon as the screen is
     * created, and most profile fields are copied from it at submit time.
     */
    private DoctorInfoNew doctorInfo;
    private String doctorId;  //医生编号、账号ID
    private String mFileIdHead; //头像UUID
    private String mFileIdReg; //执业注册地UUID

    /**
     * Starts as the doctor's stored department. It is then replaced by the preselected row or by a
     * left-list tap. The value held at submit time is the one sent and returned.
     */
    private String departId;  //一级科室ID
    private String departSubId;  //二级科室ID

    /**
     * The adapters hold these same list objects. Callbacks refill them in place with clear and
     * addAll, then call notifyDataSetChanged, rather than replacing them.
     */
    private List<Department.DataEntity> mDataList1 = new ArrayList<>();
    private List<DepartmentSub.DataEntity> mDataList2 = new ArrayList<>();

    private DepartmentAdapter1 mAdapter1;
    private DepartmentAdapter2 mAdapter2;

    /**
     * Row index of the current first-level department. Submission uses it to read that
     * department's name for the result.
     */
    private int positionA = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list_select);
        setTitle("选择科室");

        doctorInfo = (DoctorInfoNew) getIntent().getSerializableExtra("doctorInfo");

        doctorId = getIntent().getStringExtra("doctorId");
        mFileIdHead = getIntent().getStringExtra("mFileIdHead");
        mFileIdReg = getIntent().getStringExtra("mFileIdReg");

        departId = doctorInfo.departmentId;
        //返回
        tv_leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_list1 = (ListView) findViewById(R.id.lv_list1);
        lv_list2 = (ListView) findViewById(R.id.lv_list2);

        mAdapter1 = new DepartmentAdapter1(mDataList1, this);
        mAdapter2 = new DepartmentAdapter2(mDataList2, this);

        lv_list1.setAdapter(mAdapter1);
        lv_list2.setAdapter(mAdapter2);
        //获取所有一级科室
        UserApi.getIns().listFirstDepartment()
                .subscribe(new ProgressSubscriber<List<Department.DataEntity>>(this) {
                    @Override
                    public void onSuccess(List<Department.DataEntity> entitys) {
                        mDataList1.clear();
                        mDataList1.addAll(entitys);
                        // index stays 0 when nothing matches, so the first department is chosen by
                        // default. Example: departId "12" with ids ["5","12","30"] gives index 1,
                        // highlights row 1 and loads the second list for "12".
                        int index = 0;
                        for (int i = 0, len = mDataList1.size(); i < len; i++) {
                            // A null departId matches nothing; the last matching
                            // entry wins if ids repeat.
                            if (departId != null && departId.equals(mDataList1.get(i).id)) {
                                index = i;
                                mAdapter1.setSelectedPosition(i);
                                mAdapter1.notifyDataSetChanged();
                            }
                        }
                        mAdapter1.notifyDataSetChanged();
                        // With an empty result no groups are loaded.
                        if (mDataList1.isEmpty()) {
                            return;
                        }
                        // positionA and departId are reset to the chosen row. Even when the stored
                        // id was not found, submission then uses a department that is in the list.
                        positionA = index;
                        departId = mDataList1.get(index).id;
                        String fid = departId;
                        showSecondList(fid);

                        //按订某项科室
                        lv_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                positionA = position;
                                departId = mDataList1.get(position).id;
                                mAdapter1.setSelectedPosition(position);
                                mAdapter1.notifyDataSetChanged();

                                showSecondList(departId);
                            }
                        });
                    }
                });
    }

    /**
     * 根据一级科室Id显示二级科室
     *
     * @param fid 一级科室id
     */
    private void showSecondList(String fid) {
        // A success replaces the right list's contents. It also sets a new click listener, which
        // takes the place of the one from the previous load.
        UserApi.getIns().listSecondDepartment(fid).subscribe(new ProgressSubscriber<List<DepartmentSub.DataEntity>>(this) {
            @Override
            public void onSuccess(List<DepartmentSub.DataEntity> dataEntitys) {
                mDataList2.clear();
                mDataList2.addAll(dataEntitys);
                mAdapter2.notifyDataSetChanged();

                //按订某项科室
                lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // A right-list tap submits at once; there is no separate confirm step. The
                        // two row positions are passed on so the success handler can read both
                        // names.
                        departSubId = mDataList2.get(position).id;
                        submitDataToServer(positionA, position);
                    }
                });
            }
        });
    }

    /**
     * 提交数据到服务器端
     *
     * @param p1 一级科室选择位置
     * @param p2 二级科室选择位置
     */
    private void submitDataToServer(final int p1, final int p2) {
        // The Doctor is built from doctorInfo plus this screen's ids. departmentTel is trimmed, so
        // doctorInfo must carry a non-null departmentTel.
        final Doctor doctor = new Doctor();

        doctor.doctorId = doctorId;
        doctor.name = doctorInfo.name;
        doctor.idCard = doctorInfo.idCardNo;
        // Email is always the empty string here, so the email check below is skipped.
        doctor.email = "";
        doctor.simpleDesc = doctorInfo.personalProfile;
        doctor.goodDisease = doctorInfo.skilledIn;
        doctor.fileUuid = mFileIdHead;
        doctor.fileUuidReg = mFileIdReg;
        doctor.hospitalName = doctorInfo.hospitalName;
        doctor.hospitalId = doctorInfo.hospitalId;
        doctor.departmentId = departId;
        doctor.departmentSubId = departSubId;
        doctor.titleId = doctorInfo.titleId;
        doctor.departmentTel = doctorInfo.departmentTel.trim();

        // From here on, each check shows a message and returns before any network call. Only the
        // first failing check is reported.
        if (doctorId == null || "".equals(doctorId)) {
            showToast("请先登录！");
            return;
        }

        if (Validator.isBlank(doctor.name)) {
            Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        //1.验证身份证
        if (!"".equals(doctor.idCard) && doctor.idCard != null) {
            try {
                // The id number is lowercased before checking. An empty return string means it
                // passed; any other string is the reason it failed. Exceptions thrown by the check
                // are also shown as a failure.
                String ret = CommonlyUsedTools.IDCardValidate(doctor.idCard.toLowerCase());
                if (!"".equals(ret)) {
                    DialogUtil.showToasMsg(this, "身份证校验失败：" + ret);
                    return;
                }
            } catch (Exception e) {
                DialogUtil.showToasMsg(this, "身份证校验失败：" + e.toString());
                return;
            }
        }

        //2.验证邮箱
        if (!"".equals(doctor.email) && doctor.email != null) {
            if (!CommonlyUsedTools.checkEmail(doctor.email)) {
                DialogUtil.showToasMsg(this, "邮箱校验失败，请检查");
                return;
            }
        }

        //3.验证医院
        if (doctor.hospitalName == null || "".equals(doctor.hospitalName)) {
            DialogUtil.showToasMsg(this, "请选择或填写医院！");
            return;
        }

        //4.一级科室
        if (doctor.departmentId == null) {
            DialogUtil.showToasMsg(this, "请选择一级科室！");
            return;
        }

        //5.二级科室
        if (doctor.departmentSubId == null) {
            DialogUtil.showToasMsg(this, "请选择二级科室！");
            return;
        }

        //6.职称
        if (doctor.titleId == null) {
            DialogUtil.showToasMsg(this, "请选择职称！");
            return;
        }

        //7.调用服务器端接口
        UserApi.getIns().submitDoctorInfo(doctor).subscribe(new ProgressSubscriber<DoctorInfoGet>(this) {
            @Override
            public void onSuccess(DoctorInfoGet entity) {
                Intent intent = new Intent();
                intent.putExtra("departId", departId);
                intent.putExtra("departSubId", departSubId);
                // p1 and p2 index the lists as they were when tapped. The names are trimmed before
                // being returned.
                intent.putExtra("classA", mDataList1.get(p1).desc.trim());
                intent.putExtra("classB", mDataList2.get(p2).desc.trim());
                // The data comes back with result code 0. Leaving through the back button also
                // ends the screen, but no result data is set.
                setResult(0, intent);
                finish();
            }
        });
    }

    /**
     * Renders first-level department names. The selected row gets a blue background with white
     * text.
     */
    private class DepartmentAdapter1 extends BaseAdapter {
        private Context context;
        private List<Department.DataEntity> mDataEntityList;
        /**
         * Defaults to 0, so the first row is highlighted until a match or a tap changes it.
         */
        private int selectedPosition;

        public DepartmentAdapter1(List<Department.DataEntity> mDataEntityList, Context context) {
            this.mDataEntityList = mDataEntityList;
            this.context = context;
        }

        private void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        private TextView textView;

        @Override
        public int getCount() {
            return mDataEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. The activity reads mDataList1 by position
            // instead of going through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView is made for every row and convertView is ignored. Non-selected rows
            // therefore never keep a highlight from a recycled view.
            textView = new TextView(context);
            textView.setTextSize(18);
            textView.setText(mDataEntityList.get(position).desc);
            if (position == selectedPosition) {
                textView.setBackgroundColor(Color.parseColor("#3573bb"));
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
            // 6dp horizontal and 10dp vertical padding, converted to pixels with
            // DensityUtils.dp2px for this activity.
            textView.setPadding(DensityUtils.dp2px(DepartmentListSelectActivity.this, 6),
                    DensityUtils.dp2px(DepartmentListSelectActivity.this, 10),
                    DensityUtils.dp2px(DepartmentListSelectActivity.this, 6),
                    DensityUtils.dp2px(DepartmentListSelectActivity.this, 10));
            return textView;
        }
    }

    /**
     * Renders second-level department names the same way, without a selection highlight.
     */
    private class DepartmentAdapter2 extends BaseAdapter {
        private Context context;
        private List<DepartmentSub.DataEntity> mDataEntityList;

        public DepartmentAdapter2(List<DepartmentSub.DataEntity> mDataEntityList, Context context) {
            this.mDataEntityList = mDataEntityList;
            this.context = context;
        }

        private TextView textView;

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
        public View getView(int position, View convertView, ViewGroup parent) {
            textView = new TextView(context);
            textView.setTextSize(18);
            // The name is trimmed here, as it is when returned. A null desc would throw at this
            // call.
            textView.setText(mDataEntityList.get(position).desc.trim());
            textView.setPadding(DensityUtils.dp2px(DepartmentListSelectActivity.this, 6),
                    DensityUtils.dp2px(DepartmentListSelectActivity.this, 10),
                    DensityUtils.dp2px(DepartmentListSelectActivity.this, 6),
                    DensityUtils.dp2px(DepartmentListSelectActivity.this, 10));
            return textView;
        }
    }
}
