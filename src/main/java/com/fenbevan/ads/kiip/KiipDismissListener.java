package com.fenbevan.ads.kiip;

import android.content.DialogInterface;
import android.view.View;

import com.fenbevan.utils.Logger;

/**
 * Does the same clean-up as KiipShowListener, unless the moment saved when the reward was shown has
 * already queued a new reward, which is kept.
 */
final class KiipDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (KiipHelper.reward != null) return;
        KiipHelper.rewardButton.setVisibility(View.GONE);
        KiipHelper.reward = null;
        KiipHelper.saveKiipMoment();
        if (Logger.enabled) Logger.log("### KiipHelper: handleOnSaveMomentFinished: onDismiss: kiipReward = " + KiipHelper.reward);
    }
}
