package com.fenrivan.followup.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenrivan.followup.view.Callback;

import java.util.List;

/**
 * 单选列表对话框: 点一项即关闭，并把该项的位置交给回调
 */
public class SingleChoiceDialog extends DialogFragment {

    private String title;
    private List<String> items;
    private Callback<Integer> callback;

    /** 转屏或进程恢复时由系统重建，此时已没有列表和回调 */
    public SingleChoiceDialog() {
    }

    public SingleChoiceDialog(String title, List<String> items, Callback<Integer> callback) {
        this.title = title;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // 重建的对话框无从选起，直接关闭，用户可再次打开
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCallback(which);
                    }
                })
                .create();
    }
}
