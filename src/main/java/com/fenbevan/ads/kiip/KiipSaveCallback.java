/*
 * Handles the outcome of saveKiipMoment: a failure hides the button and drops the reward, and a
 * success hands the possibly null reward to handleOnSaveMomentFinished.
 */
package com.fenbevan.ads.kiip;

import android.view.View;

import com.fenbevan.utils.Logger;

import me.lorlato.sdk.Kiip;
import me.lorlato.sdk.Poptart;

final class KiipSaveCallback implements me.lorlato.sdk.Kiip.Callback {

    @Override
    public void onFailed(Kiip kiip, Exception e) {
        KiipHelper.rewardButton.setVisibility(View.GONE);
        KiipHelper.reward = null;
        if (Logger.enabled) {
            Logger.logException(e);
        }
    }

    @Override
    public void onFinished(Kiip kiip, Poptart poptart) {
        KiipHelper.handleOnSaveMomentFinished(poptart);
    }
}
