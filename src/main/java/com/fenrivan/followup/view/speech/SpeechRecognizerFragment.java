/*
 * Shows a dialog where the user dictates text into a scratch field and, on confirm, copies that
 * text into the EditText passed to the constructor. onCreateView first copies the target's text
 * into the scratch field, then creates and configures the iFlytek recognizer and starts listening
 * right away. Each recognized fragment is inserted at the scratch field's cursor, and every end of
 * speech starts a new session, so dictation runs until the dialog closes. Dismissing stops
 * listening, and onDestroy cancels and destroys the recognizer.
 */
package com.fenrivan.followup.view.speech;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.JsonParser;
import com.fenrivan.followup.util.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * @Description:语音识别转文字
 */

public class SpeechRecognizerFragment extends DialogFragment {


    /**
     * Created in initSpeech during onCreateView and released in onDestroy.
     */
    private SpeechRecognizer mIat;


    /**
     * Scratch field that collects the dictated text; the target field changes only when OK is
     * pressed, so Cancel leaves it as it was.
     */
    private EditText etVoiceText;

    private EditText editText;
    private TextView tvTitle;
    private ProgressBar pbWaiting;

    /**
     * The target field both seeds the scratch text and receives the result on confirm.
     */
    public SpeechRecognizerFragment(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.team_dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the fragment is destroyed before onCreateView ever
        // created the recognizer.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_dialog, null);
        initView(view);
        // initSpeech runs after initView because the recognizer callbacks write to tvTitle,
        // pbWaiting and etVoiceText, which initView assigns.
        initSpeech();
        return view;
    }

    private void initView(View view) {
        etVoiceText = (EditText) view.findViewById(R.id.tv_voice_text);
        etVoiceText.setText(editText.getText());
        // The cursor goes to the end so the first recognized text is appended after any existing
        // text.
        etVoiceText.setSelection(etVoiceText.getText().length());

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_course_cancel);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        pbWaiting = (ProgressBar) view.findViewById(R.id.pb_waiting);
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechRecognizerFragment.this.dismiss();
            }
        });
        //确定
        TextView tvOK = (TextView) view.findViewById(R.id.tv_course_ok);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(etVoiceText.getText());
                // After setText the target holds the scratch text, so the scratch length is also
                // the target's end position.
                editText.setSelection(etVoiceText.getText().length());
                SpeechRecognizerFragment.this.dismiss();
            }
        });


    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only audio capture stops here; the recognizer itself is released later in onDestroy.
        if (mIat.isListening()) {
            mIat.stopListening();
        }
    }


    public void startListening() {
        // Any running session is stopped first, so a call made from onEndOfSpeech does not start a
        // second session on top of the current one.
        if (mIat.isListening()) {
            mIat.stopListening();
        }
        int ret = mIat.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                // A volume above zero switches the title to the recognizing state and shows the
                // spinner; zero switches it back to the prompt.
                if (i>0){
                    tvTitle.setText("识别中...");
                    pbWaiting.setVisibility(View.VISIBLE);
                }else {
                    tvTitle.setText("开始说话");
                    pbWaiting.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {
               // Starting again at each end of speech keeps dictation going; only dismissal or
               // destruction ends it.
               startListening();
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isFinish) {
                String text = JsonParser.parseIatResult(recognizerResult.getResultString());
                // Text goes in at the selection start, so the user can move the cursor to dictate
                // in the middle; if a range is selected, the new text is placed before it and
                // nothing is replaced.
                int currentPosition= etVoiceText.getSelectionStart();
               //将识别结果插入当前光标所在位置
                etVoiceText.getText().insert(currentPosition,text);

            }

            @Override
            public void onError(SpeechError speechError) {
                ToastUtils.showToast(getActivity(), speechError.getPlainDescription(true), Toast.LENGTH_SHORT);
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
        // A non-zero return code means the session did not start, and the code is shown to the
        // user.
        if (ret != 0) {
            ToastUtils.showToast(getActivity(), "听写失败,错误码：" + ret, Toast.LENGTH_SHORT);
        }
    }

    //听写初始化
    private void initSpeech() {
        // Initialization reports back later through mInitListener, which shows a toast on a
        // non-zero code.
        mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
        // Parameters are set before startListening so the first session already uses them.
        mIat.setParameter("domain", "iat");
        //设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        startListening();
    }


    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                Toast.makeText(getActivity(), "初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
