/*
 * When the reward dialog appears, hides the button, drops the reward and saves a new moment so the
 * next reward can be fetched.
 */
package com.fenbevan.ads.kiip;

import android.content.DialogInterface;
import android.view.View;

import com.fenbevan.utils.Logger;

final class KiipShowListener implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialog) {
        KiipHelper.rewardButton.setVisibility(View.GONE);
        KiipHelper.reward = null;
        KiipHelper.saveKiipMoment();
        if (Logger.enabled) Logger.log("### KiipHelper: handleOnSaveMomentFinished: onShow: kiipReward = " + KiipHelper.reward);
    }
}
