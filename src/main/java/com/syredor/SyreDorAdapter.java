/*
 * Request, fetch and show run in that order: requestInterstitialAd stores the listener and
 * activity, builds an Ad with this object as delegate and starts the fetch. The delegate callbacks
 * then report back through the stored listener, and showInterstitial announces the screen before
 * showing the ad. After destroy clears the listener, the null checks in the callbacks drop any
 * late events.
 */
package com.syredor;

import android.app.Activity;

import com.syredor.androidsdk.Ad;
import com.syredor.androidsdk.AdDelegate;
import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

/**
 * Mediation adapter that serves SyreDor interstitials and forwards the Ad delegate callbacks to
 * the mediation listener.
 */
public class SyreDorAdapter implements AdDelegate, MediationInterstitialAdapter<SyreDorNetworkExtras, SyreDorServerParameters>{
    
    private Activity activity;
    private MediationInterstitialListener interstitialListener;
    private Ad ad;

    @Override
    public void requestInterstitialAd(MediationInterstitialListener listener, Activity activity, SyreDorServerParameters serverParameters, MediationAdRequest mediationAdRequest, SyreDorNetworkExtras extras) {
        
        interstitialListener = listener;
        this.activity = activity;
        
        ad = new Ad();
        ad.setDelegate(this);
        
        
        // Fall back to a default placement when the server sends no publisher id
        String siteId;
        if(serverParameters.getMap().containsKey("publisherId")){
            siteId = (String)serverParameters.getMap().get("publisherId");
        }else{
            siteId = "0000000";
        }
        // A host from the server replaces the Ad's host only when the key is present.
        if(serverParameters.getMap().containsKey("host")){
            ad.setHost((String)serverParameters.getMap().get("host"));
        }
        // extras is used without a null check, so every request must carry a
        // SyreDorNetworkExtras.
        ad.setSupressesBackDuringLoad(extras.supressesBackDuringLoad());
        // The placement id has to be numeric; a non-numeric publisherId makes Integer.valueOf
        // throw NumberFormatException before fetch is called.
        ad.setSitePlacementId(Integer.valueOf(siteId));
        ad.fetch();
    }
    

    @Override
    public Class<SyreDorNetworkExtras> getAdditionalParametersType() {
        return SyreDorNetworkExtras.class;
    }

    @Override
    public Class<SyreDorServerParameters> getServerParametersType() {
        return SyreDorServerParameters.class;
    }

    @Override
    public void showInterstitial() {
        interstitialListener.onPresentScreen(this);
        ad.show();
    }

    @Override
    public void destroy() {
        interstitialListener = null;
    }

    @Override
    public void adFetched(Ad ad) {
        
        if(interstitialListener != null){
            System.out.println("interstitialListener.onReceivedAd(this)");
            interstitialListener.onReceivedAd(this);
        }
    }

    @Override
    public void adFetchFailed(Ad ad) {
    	
    	if(interstitialListener != null){
            // Every fetch failure is reported as NO_FILL, whatever its cause.
            interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    	
    }

    @Override
    public Activity getAdActivity() {
        // Null until requestInterstitialAd has stored an activity.
        return activity;
    }

    @Override
    public void adDismissed(Ad ad) {
        if(interstitialListener != null){
            interstitialListener.onDismissScreen(this);
        }
    }

 

}
