/*
 * Orders installed voices before voices that are not installed, and within each group by
 * lowercased name. For example, an installed "Zed" sorts before a not-installed "Alpha", and
 * "alpha" ties with "Alpha".
 */
package com.fenbevan.android.workers.tts;

import android.speech.tts.Voice;

import java.util.Comparator;

class VoiceComparator implements Comparator<Voice> {
    @Override
    public int compare(Voice o1, Voice o2) {
        boolean o1NotInstalled = TtsVoiceManager.isVoiceNotInstalled(o1);
        boolean o2NotInstalled = TtsVoiceManager.isVoiceNotInstalled(o2);
        if (o1NotInstalled || o2NotInstalled) {
            if (o1NotInstalled && o2NotInstalled) {
                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            } else if (o1NotInstalled) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
        }
    }
}
