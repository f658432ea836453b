/*
 * Completion listener that gives its stored text to a SpeechCallback when onComplete runs; with a
 * null callback, completion does nothing.
 */
package com.fenbevan.android.workers.tts;

class CallbackCompletionListener implements CompletionListener{

    final SpeechCallback callback;
    final String text;

    CallbackCompletionListener(PlatformTtsEngine engine,
            SpeechCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void onComplete() {              
        if (this.callback != null) {
            this.callback.onSpeechDone(this.text);
        }  
    }   
}
