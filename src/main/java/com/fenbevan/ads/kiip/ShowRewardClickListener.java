/*
 * Click handler that forwards to KiipHelper.showKiipReward.
 */
package com.fenbevan.ads.kiip;

import android.view.View;

final class ShowRewardClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        KiipHelper.showKiipReward();
    }
}
