/*
 * Turns a speech-recognition result Intent into a list of recognized strings plus an optional list
 * of confidence scores, and passes both to a SpeechResultListener. When the recognizer supplies no
 * scores, each match is written to the debug log and the listener gets null in place of scores.
 */
package com.fenbevan.android.workers.languages;

import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class SpeechResultParser implements RecognitionListener {

    public interface SpeechResultListener {
        void onResults(List<String> matches, List<Float> confidenceScores);
        void onError(int errorCode);
    }

    /**
     * The two lists stay parallel: the score at index i belongs to the match at index i, in the
     * order the recognizer returned them.
     */
    public static void parseResults(Intent data, SpeechResultListener speechResultListener) {

        List<String> tmpList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

        float[] scores = data.getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES);

        List<Float> confidenceScoreList = null;
        // With no scores, the matches are logged under the "SpeechReco" tag as "index: text" and
        // confidenceScoreList stays null.
        if (scores == null) {
            for (int i = 0; i < tmpList.size(); i++) {
                Log.d("SpeechReco", i + ": " + tmpList.get(i));
            }
        } else {
            confidenceScoreList = new ArrayList<>(scores.length);

            // Boxes each primitive float so the scores fit the listener's List<Float> parameter.
            for (float score : scores) {
                confidenceScoreList.add(score);
            }
        }

        // A null listener is allowed; the results are then parsed and dropped.
        if (speechResultListener != null)
            speechResultListener.onResults(tmpList, confidenceScoreList);
    }
}
