/*
 * Shows each province as a row. Tapping a row opens the hospital list for that province, passes
 * along the doctor data the province screen holds, and closes the province screen. The list
 * reference is the activity's own provinceList, so its contents are updated there.
 */
package com.fenrivan.followup.view.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Province;

import java.util.List;

public class ProvinceSelectAdapter extends RecyclerView.Adapter<ProvinceSelectAdapter.ViewHolder> {

    ProvinceSelectActivity ctx;
    List<Province> list;
    /**
     * Overwritten on every bind, so it only holds the most recently bound province.
     */
    Province info;

    public ProvinceSelectAdapter(ProvinceSelectActivity ctx, List<Province> list) {
        this.ctx = ctx;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province_select, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        info = list.get(position);
        holder.tv_province.setText(info.provinceDesc + "");
        // The listener captures the bind position and calls list.get(position) at tap time, so the
        // id sent matches whatever the list holds at that index then.
        holder.ll_province_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, HospitalListSelectActivity.class);
                intent.putExtra("provinceId",list.get(position).id);
                intent.putExtra("doctorInfo",ctx.doctorInfo);
                intent.putExtra("doctorId",ctx.doctorId);
                intent.putExtra("mFileIdHead",ctx.mFileIdHead);
                intent.putExtra("mFileIdReg",ctx.mFileIdReg);
                // This screen finishes, so the hospital list's result is forwarded to the screen
                // that asked this one for a hospital.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                ctx.startActivity(intent);
                // Finishing after the start leaves the hospital list as the only screen between
                // the original caller and the result it forwards.
                ctx.finish();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_province_select;
        public TextView tv_province;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_province_select = itemView.findViewById(R.id.ll_province_select);
            tv_province = itemView.findViewById(R.id.tv_province);

        }
    }
}
