// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view.medical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PhysicalInfoActivity_ViewBinding implements Unbinder {
  private PhysicalInfoActivity target;

  @UiThread
  public PhysicalInfoActivity_ViewBinding(PhysicalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhysicalInfoActivity_ViewBinding(PhysicalInfoActivity target, View source) {
    this.target = target;

    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
    target.llBasicInfo = Utils.findRequiredViewAsType(source, R.id.ll_basic_info, "field 'llBasicInfo'", LinearLayout.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvPhysicalNum = Utils.findRequiredViewAsType(source, R.id.tv_physical_num, "field 'tvPhysicalNum'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhysicalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientName = null;
    target.tvGender = null;
    target.tvPatientAge = null;
    target.llBasicInfo = null;
    target.tvGroup = null;
    target.tvPhysicalNum = null;
    target.tvProject = null;
    target.tvDate = null;
    target.tvHospital = null;
    target.tvDepartment = null;
  }
}
