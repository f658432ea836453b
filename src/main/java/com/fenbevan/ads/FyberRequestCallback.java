package com.fenbevan.ads;

import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fenbevan.utils.Logger;

/**
 * Callback listener for any of the Ad Formats, to handle the availability of ads
 */
class FyberRequestCallback implements RequestCallback {

    final FyberFragment fragment;

    FyberRequestCallback(FyberFragment frag) {

        fragment = frag;
    }

    /**
     * Handles the availability of ads.
     *
     * @param intent - the {@link Intent} received after a successful ad request; it is stored
     *               for the matching button.
     */
    @Override
    public void onAdAvailable(final Intent intent) {

        if (Logger.enabled) Logger.log("### FyberFragment: onAdAvailable: intent = " + intent);

        // Results arriving after the fragment is detached are dropped, because its buttons are no
        // longer on screen.
        if (!fragment.isAdded()) return;
        if (intent == null) return;

        // determine which button needs to be animated
        int index = fragment.getIndex(intent);

        // The ready flag is cleared before the new intent is stored.
        fragment.setReady(index, false);

        // store the intent if an actual ad is received
        fragment.storeResult(index, intent);

        final AdFormat adFormat = AdFormat.fromIntent(intent);

        // Offer-wall results only store the intent; other formats also spin the button back and
        // reset its prompt.
        switch (adFormat) {
        case OFFER_WALL: break;
        default:
            fragment.getButton(index).startAnimation(FyberFragment.createSpinReverseAnimation());
            fragment.resetPrompt(index);
            break;
        }
    }

    /**
     * Handles the fact that ads aren't available for the specific Ad Format requested.
     *
     * @param adFormat - the {@link AdFormat} that was used for the request
     */
    @Override
    public void onAdNotAvailable(AdFormat adFormat) {

        if (Logger.enabled) Logger.log("### FyberFragment: onAdNotAvailable: adFormat = " + adFormat);

        // determine which button is affected
        int index = fragment.getIndexForFormat(adFormat);

        // clear the ready flag
        fragment.setReady(index, false);

        // clear any old intents
        fragment.storeResult(index, null);

        fragment.refreshButton(index);
    }

    /**
     * Handles an error encountered in the request procedure.
     *
     * @param requestError - the error.
     */
    @Override
    public void onRequestError(RequestError requestError) {

        // Errors are only logged; button state and stored intents stay as they were.
        if (Logger.enabled) Logger.log("### FyberFragment: onRequestError: error = " + requestError.getDescription());
    }
}
