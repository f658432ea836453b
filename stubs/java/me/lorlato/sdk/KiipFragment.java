// Stand-in for the Kiip rewards SDK (here under me.lorlato.sdk): the fragment that hosts a reward.
package me.lorlato.sdk;

import android.app.Fragment;

public class KiipFragment extends Fragment {
    public void showPoptart(Poptart poptart) {
        if (poptart != null) poptart.show();
    }
}
