package com.fenrivan.followup.view.classes;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可 @ 成员的输入框: 输入 "@" 时请监听者打开成员选择，选回的成员以 "@名字 " 插入，
 * getServiceId 给出文字中仍保留的被 @ 成员的 id。
 */
public class AtEdittext extends EditText {

    public interface OnJumpListener {
        void goToChooseContact(int keyCode);
    }

    private OnJumpListener onJumpListener;
    /** "@名字 " -> 成员 id */
    private final Map<String, String> mentions = new LinkedHashMap<>();

    public AtEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只对用户刚输入的单个 "@" 响应
                if (count == 1 && s.charAt(start) == '@' && onJumpListener != null) {
                    onJumpListener.goToChooseContact(KeyEvent.KEYCODE_AT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    /**
     * 插入选中的成员: id 为成员 id，name 为显示名；光标前已有 "@" 时只补名字
     */
    public void handleResult(String id, String name) {
        Editable text = getText();
        int cursor = Math.max(getSelectionStart(), 0);
        boolean atTyped = cursor > 0 && text.charAt(cursor - 1) == '@';
        String insert = (atTyped ? "" : "@") + name + " ";
        text.insert(cursor, insert);
        setSelection(cursor + insert.length());
        mentions.put("@" + name + " ", id);
    }

    /**
     * 文字中仍保留的被 @ 成员的 id (删去的不算)
     */
    public List<String> getServiceId() {
        String content = getText().toString();
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> mention : mentions.entrySet()) {
            if (content.contains(mention.getKey()) && !ids.contains(mention.getValue())) {
                ids.add(mention.getValue());
            }
        }
        return ids;
    }
}
