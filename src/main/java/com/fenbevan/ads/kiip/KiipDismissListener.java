package com.fenbevan.ads.kiip;

import android.content.DialogInterface;
import android.view.View;

import com.fenbevan.utils.Logger;

/**
 * Does the same clean-up as KiipShowListener. A reward that is shown and then dismissed therefore
 * saves two moments.
 */
final class KiipDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        KiipHelper.rewardButton.setVisibility(View.GONE);
        KiipHelper.reward = null;
        KiipHelper.saveKiipMoment();
        if (Logger.enabled) Logger.log("### KiipHelper: handleOnSaveMomentFinished: onDismiss: kiipReward = " + KiipHelper.reward);
    }
}
