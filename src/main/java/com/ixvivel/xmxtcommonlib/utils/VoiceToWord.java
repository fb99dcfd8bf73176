/*
 * Runs one dictation session on the platform speech recognizer and inserts the top result into the
 * given EditText at the cursor. GetWordFromVoice creates the recognizer, registers this object as
 * its listener and starts listening in Mandarin free-form mode. The recognizer then calls back
 * onResults or onError on this object. Both of those destroy the recognizer, so each session needs
 * a new GetWordFromVoice call, which builds a fresh one. The other listener callbacks are left
 * empty.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.ixvivel.commonlib.util.ToastUtil;

import java.util.List;

/**
 * 语音输入：用系统的语音识别服务听写，把识别出的文字插入输入框的光标处
 */
public class VoiceToWord implements RecognitionListener {

    private Context mContext;
    private EditText mEditText;
    private SpeechRecognizer mRecognizer;

    public VoiceToWord(Context context, EditText editText) {
        mContext = context;
        mEditText = editText;
    }

    public void GetWordFromVoice() {
        // A new recognizer is created on every call because the previous one is destroyed when its
        // session ends.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        mRecognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mRecognizer.startListening(intent);
        ToastUtil.showToast(mContext, "请说话…");
    }

    @Override
    public void onResults(Bundle results) {
        // The recognizer lists candidate transcriptions best first, so the code uses only the
        // first one.
        List<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words != null && words.size() > 0) {
            // getSelectionStart returns -1 when the field has no cursor, so it is clamped to 0 and
            // the text then goes at the start.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            mEditText.getText().insert(start, words.get(0));
        }
        mRecognizer.destroy();
    }

    @Override
    public void onError(int error) {
        ToastUtil.showToast(mContext, "语音识别失败");
        // Destroying on error as well as on results releases the recognizer service however the
        // session ends.
        mRecognizer.destroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
