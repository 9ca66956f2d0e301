/*
 * Binds the views of AddDossierActivity's layout to the activity's fields and wires click
 * handling, then undoes both on unbind. The constructor looks up each view by resource id under a
 * root view and casts it to the field's type. For the ten clickable views it also keeps the raw
 * view in a private field and attaches a listener that forwards to the activity's onViewClicked.
 * unbind clears every activity field and detaches those ten listeners. It must follow a completed
 * construction and may run once; a second call throws.
 */
package com.fenrivan.followup.view.dossier;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class AddDossierActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private AddDossierActivity target;

  /**
   * Each of these ten fields keeps one clickable view so unbind can remove its listener after the
   * matching activity field has already been set to null.
   */
  private View viewTvSex;

  private View viewTvVisitDate;

  private View viewTvMaritalStatus;

  private View viewTvDefaultTitle;

  private View viewIvDiagnose;

  private View viewTvDischargeDate;

  private View viewTvBirthDate;

  private View viewTvLastMensesDate;

  private View viewPhotoCapture;

  private View viewTvSurgeryDate;

  /**
   * Uses the window's decor view as the search root, so every id must be present somewhere in the
   * activity's content view. It has to run after the content view is set, or the first required
   * lookup throws.
   */
  public AddDossierActivity_ViewBinding(AddDossierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it. They call through this captured
   * reference, not the field, so setting this.target to null in unbind does not stop them; only
   * detaching the listeners does.
   */
  public AddDossierActivity_ViewBinding(final AddDossierActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the untyped lookup result long enough to cast it
    // into the activity field, keep it in the matching private field and attach its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view is of another type. A layout change that drops or retypes any of these
    // ids therefore fails here at bind time, not later as a null field.
    target.llGender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The description names both the field and the click method, so an error for a missing tv_sex
    // points at both uses of the id.
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    // castView checks the already-found view against TextView. One lookup serves both the typed
    // field and the listener.
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    viewTvSex = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass. A quick double tap on this view therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to the same onViewClicked with the clicked view as its
        // argument, so that method has to tell the ten sources apart itself.
        target.onViewClicked(v);
      }
    });
    // Fields from here on without a listener are only found and typed. unbind just sets them back
    // to null.
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'etTelephone'", EditText.class);
    target.etIdentity = Utils.findRequiredViewAsType(source, R.id.et_identity, "field 'etIdentity'", EditText.class);
    target.llIdentity = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'llIdentity'", LinearLayout.class);
    target.etNation = Utils.findRequiredViewAsType(source, R.id.et_nation, "field 'etNation'", EditText.class);
    target.llNation = Utils.findRequiredViewAsType(source, R.id.ll_nation, "field 'llNation'", LinearLayout.class);
    target.etEthnic = Utils.findRequiredViewAsType(source, R.id.et_ethnic, "field 'etEthnic'", EditText.class);
    target.llEthnic = Utils.findRequiredViewAsType(source, R.id.ll_ethnic, "field 'llEthnic'", LinearLayout.class);
    target.llNationEthnic = Utils.findRequiredViewAsType(source, R.id.ll_nation_ethnic, "field 'llNationEthnic'", LinearLayout.class);
    target.etOrigin = Utils.findRequiredViewAsType(source, R.id.et_origin, "field 'etOrigin'", EditText.class);
    target.llOrigin = Utils.findRequiredViewAsType(source, R.id.ll_origin, "field 'llOrigin'", LinearLayout.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    // Same pattern as tv_sex: one lookup, a typed field, a kept view and a forwarding listener.
    // Binding order only decides which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.tv_marital_status, "field 'tvMaritalStatus' and method 'onViewClicked'");
    target.tvMaritalStatus = Utils.castView(view, R.id.tv_marital_status, "field 'tvMaritalStatus'", TextView.class);
    viewTvMaritalStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMaritalStatus = Utils.findRequiredViewAsType(source, R.id.ll_marital_status, "field 'llMaritalStatus'", LinearLayout.class);
    target.etDegree = Utils.findRequiredViewAsType(source, R.id.et_degree, "field 'etDegree'", EditText.class);
    target.llDegree = Utils.findRequiredViewAsType(source, R.id.ll_degree, "field 'llDegree'", LinearLayout.class);
    target.etCareer = Utils.findRequiredViewAsType(source, R.id.et_career, "field 'etCareer'", EditText.class);
    target.llCareer = Utils.findRequiredViewAsType(source, R.id.ll_career, "field 'llCareer'", LinearLayout.class);
    target.etHospital = Utils.findRequiredViewAsType(source, R.id.et_hospital, "field 'etHospital'", EditText.class);
    target.llHospital = Utils.findRequiredViewAsType(source, R.id.ll_hospital, "field 'llHospital'", LinearLayout.class);
    target.etDoctor = Utils.findRequiredViewAsType(source, R.id.et_doctor, "field 'etDoctor'", EditText.class);
    target.llDoctor = Utils.findRequiredViewAsType(source, R.id.ll_doctor, "field 'llDoctor'", LinearLayout.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", EditText.class);
    target.llContactName = Utils.findRequiredViewAsType(source, R.id.ll_contact_name, "field 'llContactName'", LinearLayout.class);
    target.etContactTel = Utils.findRequiredViewAsType(source, R.id.et_contact_tel, "field 'etContactTel'", EditText.class);
    target.llContactTel = Utils.findRequiredViewAsType(source, R.id.ll_contact_tel, "field 'llContactTel'", LinearLayout.class);
    target.etRelationship = Utils.findRequiredViewAsType(source, R.id.et_relationship, "field 'etRelationship'", EditText.class);
    target.llRelationship = Utils.findRequiredViewAsType(source, R.id.ll_relationship, "field 'llRelationship'", LinearLayout.class);
    // The date views (visit, surgery, discharge, birth and last menses), the default title, the
    // diagnosis image and the photo capture view all follow the same listener path, making ten
    // clickable views in all.
    view = Utils.findRequiredView(source, R.id.tv_visit_date, "field 'tvVisitDate' and method 'onViewClicked'");
    target.tvVisitDate = Utils.castView(view, R.id.tv_visit_date, "field 'tvVisitDate'", TextView.class);
    viewTvVisitDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_default_title, "field 'tvDefaultTitle' and method 'onViewClicked'");
    target.tvDefaultTitle = Utils.castView(view, R.id.tv_default_title, "field 'tvDefaultTitle'", TextView.class);
    viewTvDefaultTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_surgery_date, "field 'tvSurgeryDate' and method 'onViewClicked'");
    target.tvSurgeryDate = Utils.castView(view, R.id.tv_surgery_date, "field 'tvSurgeryDate'", TextView.class);
    viewTvSurgeryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etVisitCardNumber = Utils.findRequiredViewAsType(source, R.id.et_visit_card_number, "field 'etVisitCardNumber'", EditText.class);
    target.llVisitCardNumber = Utils.findRequiredViewAsType(source, R.id.ll_visit_card_number, "field 'llVisitCardNumber'", LinearLayout.class);
    target.etWristbandNumber = Utils.findRequiredViewAsType(source, R.id.et_wristband_number, "field 'etWristbandNumber'", EditText.class);
    // tvRegistrationNumber is bound as a plain TextView with no listener, unlike the clickable
    // text views above it.
    target.tvRegistrationNumber = Utils.findRequiredViewAsType(source, R.id.tv_registration_number, "field 'tvRegistrationNumber'", TextView.class);
    target.etRegistrationNumber = Utils.findRequiredViewAsType(source, R.id.et_registration_number, "field 'etRegistrationNumber'", EditText.class);
    target.llRegistrationNumber = Utils.findRequiredViewAsType(source, R.id.ll_registration_number, "field 'llRegistrationNumber'", LinearLayout.class);
    target.llWristbandNumber = Utils.findRequiredViewAsType(source, R.id.ll_wristband_number, "field 'llWristbandNumber'", LinearLayout.class);
    target.etDiagnose = Utils.findRequiredViewAsType(source, R.id.et_diagnose, "field 'etDiagnose'", EditText.class);
    // Checked against ImageView rather than TextView, so replacing this layout element with a text
    // view would make castView throw here.
    view = Utils.findRequiredView(source, R.id.iv_diagnose, "field 'ivDiagnose' and method 'onViewClicked'");
    target.ivDiagnose = Utils.castView(view, R.id.iv_diagnose, "field 'ivDiagnose'", ImageView.class);
    viewIvDiagnose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discharge_date, "field 'tvDischargeDate' and method 'onViewClicked'");
    target.tvDischargeDate = Utils.castView(view, R.id.tv_discharge_date, "field 'tvDischargeDate'", TextView.class);
    viewTvDischargeDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth_date, "field 'tvBirthDate' and method 'onViewClicked'");
    target.tvBirthDate = Utils.castView(view, R.id.tv_birth_date, "field 'tvBirthDate'", TextView.class);
    viewTvBirthDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBirthDate = Utils.findRequiredViewAsType(source, R.id.ll_birth_date, "field 'llBirthDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_last_menses_date, "field 'tvLastMensesDate' and method 'onViewClicked'");
    target.tvLastMensesDate = Utils.castView(view, R.id.tv_last_menses_date, "field 'tvLastMensesDate'", TextView.class);
    viewTvLastMensesDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLastMensesDate = Utils.findRequiredViewAsType(source, R.id.ll_last_menses_date, "field 'llLastMensesDate'", LinearLayout.class);
    target.tvDossierOtherInfo = Utils.findRequiredViewAsType(source, R.id.tv_dossier_other_info, "field 'tvDossierOtherInfo'", TextView.class);
    target.etDossierOtherInfo = Utils.findRequiredViewAsType(source, R.id.et_dossier_other_info, "field 'etDossierOtherInfo'", EditText.class);
    target.llDossierOtherInfo = Utils.findRequiredViewAsType(source, R.id.ll_dossier_other_info, "field 'llDossierOtherInfo'", LinearLayout.class);
    target.tvHealingOtherInfo = Utils.findRequiredViewAsType(source, R.id.tv_healing_other_info, "field 'tvHealingOtherInfo'", TextView.class);
    target.etHealingOtherInfo = Utils.findRequiredViewAsType(source, R.id.et_healing_other_info, "field 'etHealingOtherInfo'", EditText.class);
    target.llHealingOtherInfo = Utils.findRequiredViewAsType(source, R.id.ll_healing_other_info, "field 'llHealingOtherInfo'", LinearLayout.class);
    // Only the containers are bound. No child of llDossierImg is looked up by this class.
    target.hsvDossierImg = Utils.findRequiredViewAsType(source, R.id.hsv_dossier_img, "field 'hsvDossierImg'", HorizontalScrollView.class);
    target.llDossierImg = Utils.findRequiredViewAsType(source, R.id.ll_dossier_img, "field 'llDossierImg'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // photo_capture is the last clickable view. Its listener forwards to onViewClicked like the
    // others.
    view = Utils.findRequiredView(source, R.id.photo_capture, "field 'photoCapture' and method 'onViewClicked'");
    target.photoCapture = Utils.castView(view, R.id.photo_capture, "field 'photoCapture'", ImageView.class);
    viewPhotoCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup. If any earlier lookup throws, every field after it stays unset and the
    // remaining private view fields stay null.
    target.ivCardMust = Utils.findRequiredViewAsType(source, R.id.iv_card_must, "field 'ivCardMust'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddDossierActivity target = this.target;
    // A second call finds target already null and throws. The local copy is needed because
    // this.target is cleared before the activity's fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets to null every activity field the constructor filled, so the activity no longer
    // references the view tree. Activity code that reads these fields afterwards sees null.
    target.llGender = null;
    target.etName = null;
    target.tvSex = null;
    target.etTelephone = null;
    target.etIdentity = null;
    target.llIdentity = null;
    target.etNation = null;
    target.llNation = null;
    target.etEthnic = null;
    target.llEthnic = null;
    target.llNationEthnic = null;
    target.etOrigin = null;
    target.llOrigin = null;
    target.etAddress = null;
    target.llAddress = null;
    target.etEmail = null;
    target.llEmail = null;
    target.etQq = null;
    target.llQq = null;
    target.tvMaritalStatus = null;
    target.llMaritalStatus = null;
    target.etDegree = null;
    target.llDegree = null;
    target.etCareer = null;
    target.llCareer = null;
    target.etHospital = null;
    target.llHospital = null;
    target.etDoctor = null;
    target.llDoctor = null;
    target.etContactName = null;
    target.llContactName = null;
    target.etContactTel = null;
    target.llContactTel = null;
    target.etRelationship = null;
    target.llRelationship = null;
    target.tvVisitDate = null;
    target.tvDefaultTitle = null;
    target.tvSurgeryDate = null;
    target.etVisitCardNumber = null;
    target.llVisitCardNumber = null;
    target.etWristbandNumber = null;
    target.tvRegistrationNumber = null;
    target.etRegistrationNumber = null;
    target.llRegistrationNumber = null;
    target.llWristbandNumber = null;
    target.etDiagnose = null;
    target.ivDiagnose = null;
    target.tvDischargeDate = null;
    target.tvBirthDate = null;
    target.llBirthDate = null;
    target.tvLastMensesDate = null;
    target.llLastMensesDate = null;
    target.tvDossierOtherInfo = null;
    target.etDossierOtherInfo = null;
    target.llDossierOtherInfo = null;
    target.tvHealingOtherInfo = null;
    target.etHealingOtherInfo = null;
    target.llHealingOtherInfo = null;
    target.hsvDossierImg = null;
    target.llDossierImg = null;
    target.scrollView = null;
    target.photoCapture = null;
    target.ivCardMust = null;

    // Removes each of the ten listeners, which still reach the activity through their captured
    // target, then drops the kept view. This needs construction to have completed, because a view
    // field that was never set is still null here.
    viewTvSex.setOnClickListener(null);
    viewTvSex = null;
    viewTvMaritalStatus.setOnClickListener(null);
    viewTvMaritalStatus = null;
    viewTvVisitDate.setOnClickListener(null);
    viewTvVisitDate = null;
    viewTvDefaultTitle.setOnClickListener(null);
    viewTvDefaultTitle = null;
    viewTvSurgeryDate.setOnClickListener(null);
    viewTvSurgeryDate = null;
    viewIvDiagnose.setOnClickListener(null);
    viewIvDiagnose = null;
    viewTvDischargeDate.setOnClickListener(null);
    viewTvDischargeDate = null;
    viewTvBirthDate.setOnClickListener(null);
    viewTvBirthDate = null;
    viewTvLastMensesDate.setOnClickListener(null);
    viewTvLastMensesDate = null;
    viewPhotoCapture.setOnClickListener(null);
    viewPhotoCapture = null;
  }
}
