package com.fenrivan.followup.view.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.FragmentUtils;
import com.fenrivan.followup.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 */
public class MessageFragmentNew extends Fragment {

    // Views and click handlers are wired up by MessageFragmentNew_ViewBinding
    TextView tvPatient;
    CircleImageView ivPatientPoint;
    ImageView ivPatientBottom;
    TextView tvDoctor;
    CircleImageView ivDoctorPoint;
    ImageView ivDoctorBottom;
    TextView tvTeam;
    CircleImageView ivTeamPoint;
    ImageView ivTeamBottom;
    TextView tvAbnormal;
    CircleImageView ivAbnormalPoint;
    ImageView ivAbnormalBottom;
    private Activity mContext;
    private Unbinder unbinder;
    /**
     * Each child's index here is the index passed to FragmentUtils.showHide and setPointVisible,
     * so the order of the four adds must match the tab order 0 to 3.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PersonalMessageFragment personalMessageFragment;
    private DoctorMessageFragment messageFragment;
    private TeamMessageFragment teamMessageFragment;
    private AbnormalMessageFragment abnormalMessageFragment;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_message_new, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        initData();
        return inflate;
    }

    /**
     * Creates the four tab fragments once per view and hands them to the child fragment manager,
     * with index 0 as the start tab.
     */
    private void initData() {
        personalMessageFragment = new PersonalMessageFragment();
        messageFragment = new DoctorMessageFragment();
        teamMessageFragment = new TeamMessageFragment();
        abnormalMessageFragment = new AbnormalMessageFragment();
        
        fragments.add(personalMessageFragment);
        fragments.add(messageFragment);
        fragments.add(teamMessageFragment);
        fragments.add(abnormalMessageFragment);
        
        // Uses the child fragment manager so the tabs live and die with this fragment's view
        // rather than the host activity.
        FragmentUtils.add(getChildFragmentManager(), fragments,R.id.fragment_content, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Bound to all four tab rows; first resets every title to the grey color and hides every
     * underline, then marks only the clicked tab.
     */
    public void onViewClicked(View view) {
        tvPatient.setTextColor(Color.parseColor("#4A4A4A"));
        tvDoctor.setTextColor(Color.parseColor("#4A4A4A"));
        tvTeam.setTextColor(Color.parseColor("#4A4A4A"));
        tvAbnormal.setTextColor(Color.parseColor("#4A4A4A"));
        ivAbnormalBottom.setVisibility(View.GONE);
        ivDoctorBottom.setVisibility(View.GONE);
        ivPatientBottom.setVisibility(View.GONE);
        ivTeamBottom.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.rl_patient:
                ivPatientBottom.setVisibility(View.VISIBLE);
                tvPatient.setTextColor(Color.parseColor("#3573BB"));
                FragmentUtils.showHide(0, fragments);
                // Only the patient tab is made to reload here, since showing an already added
                // fragment does not call its onResume by itself.
                personalMessageFragment.onResume();
                break;
            case R.id.rl_doctor:
                ivDoctorBottom.setVisibility(View.VISIBLE);
                tvDoctor.setTextColor(Color.parseColor("#3573BB"));
                FragmentUtils.showHide(1, fragments);
                break;
            case R.id.rl_team:
                ivTeamBottom.setVisibility(View.VISIBLE);
                tvTeam.setTextColor(Color.parseColor("#3573BB"));
                FragmentUtils.showHide(2, fragments);
                break;
            case R.id.rl_abnormal:
                ivAbnormalBottom.setVisibility(View.VISIBLE);
                tvAbnormal.setTextColor(Color.parseColor("#3573BB"));
                FragmentUtils.showHide(3,fragments);
                break;
        }
    }

	/**
	 * Hides all four unread dots at once.
	 */
	public void setPointUnVisible() {
		ivPatientPoint.setVisibility(View.GONE);
		ivDoctorPoint.setVisibility(View.GONE);
		ivTeamPoint.setVisibility(View.GONE);
		ivAbnormalPoint.setVisibility(View.GONE);
	}

	/**
	 * what is the tab index 0 to 3 in the same order as fragments; any other value changes
	 * nothing.
	 */
	public void setPointVisible(int what) {
		switch (what) {
		case 0:
			ivPatientPoint.setVisibility(View.VISIBLE);
			break;
		case 1:
			ivDoctorPoint.setVisibility(View.VISIBLE);
			break;
		case 2:
			ivTeamPoint.setVisibility(View.VISIBLE);
			break;
		case 3:
			ivAbnormalPoint.setVisibility(View.VISIBLE);
			break;
		}
	}
}
