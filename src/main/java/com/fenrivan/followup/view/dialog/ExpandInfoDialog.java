package com.fenrivan.followup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.KeyValueBoolean;

import java.util.List;

/**
 * 扩展信息多选框：勾选要显示的字段，确定时把勾选结果交给监听
 */
public class ExpandInfoDialog extends Dialog {
    private final List<KeyValueBoolean> items;
    private final boolean[] checked;
    private OnAddClickListener listener;

    public interface OnAddClickListener {
        void onClick(boolean[] checkedItems);
    }

    public ExpandInfoDialog(Context context, List<KeyValueBoolean> items, boolean[] checked) {
        super(context);
        this.items = items;
        this.checked = checked;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expand_info);
        setTitle("选择扩展信息");
        final ListView list = (ListView) findViewById(R.id.lv_data);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < checked.length; i++) {
            list.setItemChecked(i, checked[i]);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            boolean[] result = new boolean[items.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = list.isItemChecked(i);
            }
            dismiss();
            if (listener != null) {
                listener.onClick(result);
            }
        });
    }
}
