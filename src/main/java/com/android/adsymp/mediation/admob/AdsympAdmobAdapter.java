/*
 * Adapts an in-house ad view to Google AdMob mediation, serving both banner and interstitial ads.
 * Mediation calls requestBannerAd or requestInterstitialAd, which build a parameter map from the
 * server parameters, ad size and request targeting, then start a fetch on a new ASAdBannerView
 * with auto refresh off. The view reports back through the ASAdListener callbacks here, which
 * forward to the matching mediation listener and map ASStatus errors to AdRequest.ErrorCode. Both
 * request types share the bannerView field, and showInterstitial relies on requestInterstitialAd
 * having set the activity and fetched the ad. destroy nulls the listeners so later callbacks are
 * dropped.
 */
package com.android.adsymp.mediation.admob;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.adsymp.ad.ASAdActivity;
import com.android.adsymp.ad.ASAdBannerView;
import com.android.adsymp.ad.ASAdListener;
import com.android.adsymp.core.ASConstants;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

import java.util.HashMap;

public final class AdsympAdmobAdapter implements MediationBannerAdapter<AdsympAdmobExtras,AdsympAdmobServerParameters>,
MediationInterstitialAdapter<AdsympAdmobExtras,AdsympAdmobServerParameters>,ASAdListener{
    /**
     * Set only by requestBannerAd; banner callbacks do nothing while it is null.
     */
    private MediationBannerListener bannerListener;
    private com.android.adsymp.ad.ASAdBannerView bannerView;
    /**
     * Set only by requestInterstitialAd; interstitial callbacks do nothing while it is null.
     */
    private MediationInterstitialListener interstitialListener;
    /**
     * Set only in requestInterstitialAd and read only by showInterstitial to launch ASAdActivity.
     */
    private Activity activity;
    /**
     * Holds the banner view and is what getBannerView returns, so it stays null until
     * requestBannerAd runs.
     */
    private FrameLayout frameLayout;
    private static final String TAG="AdsympAdapter";
    @Override
    public Class<AdsympAdmobExtras> getAdditionalParametersType()
    {
       return AdsympAdmobExtras.class; 
    }

    @Override
    public Class<AdsympAdmobServerParameters> getServerParametersType()
    {
      return AdsympAdmobServerParameters.class;
    }

    @Override
    public void requestBannerAd(MediationBannerListener listener, Activity activity,
            AdsympAdmobServerParameters serverParameters, AdSize adSize,
            MediationAdRequest mediationAdRequest, AdsympAdmobExtras extras)
    {
        bannerListener= listener;
        bannerView= new ASAdBannerView(activity,this);
        if(ASConstants.DEBUG)
            Log.i(TAG,"fetching ad");
        // Underscore-prefixed keys are what fetchAd receives; the server parameter values are put
        // as given, even if null.
        HashMap<String, String > data= new HashMap<String, String>();
        data.put("_pid",serverParameters.partnerId);
        data.put("_psign", serverParameters.partnerSignature);
        data.put("_aid", serverParameters.appId);
        frameLayout= new FrameLayout(activity);
        // With no AdSize the _adh and _adw keys are left out rather than sent as zero.
        if(adSize != null)
        {
            data.put("_adh", Integer.toString(adSize.getHeight()));
            data.put("_adw",Integer.toString(adSize.getWidth()));
        }
        // Targeting keys are added after the fixed keys, so all are in the map before the fetch
        // starts.
        getExtraParams(data, mediationAdRequest);
        bannerView.isAutoRefresh(false);
        bannerView.fetchAd(data);
        // The view is added to the container after the fetch is started, so getBannerView returns
        // the container whether or not an ad has arrived yet.
        frameLayout.addView(bannerView);
    }



    @Override
    public void onReceiveBannerAd()
    {
        if(ASConstants.DEBUG)
            Log.i(TAG,"on Receive Ad");
        if(bannerListener!=null)
            bannerListener.onReceivedAd(this);
    }


    @Override
    public void onFailedToReceiveAd(ASConstants.ASStatus errorCode)
    {
        if(ASConstants.DEBUG)
            Log.i(TAG,"on Failed to Receive Ad");
        
        if(bannerListener==null)
            return;
        // ErrorBadrequest, ErrorNetwork and ErrorNoFill map to their AdMob codes; any other
        // status, including null, becomes INTERNAL_ERROR.
        if(errorCode==ASConstants.ASStatus.ErrorBadrequest)
            bannerListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
        else if(errorCode==ASConstants.ASStatus.ErrorNetwork)
            bannerListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
        else if(errorCode==ASConstants.ASStatus.ErrorNoFill)
            bannerListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        else
            bannerListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INTERNAL_ERROR);
    }



    @Override
    public void onLeaveApplication()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on Leave Application");
        if(bannerListener!=null)
            bannerListener.onLeaveApplication(this);

    }



    @Override
    public void onDismissScreen()
    {
        if(ASConstants.DEBUG)
            Log.i(TAG,"On Dismiss Screen");
        if(bannerListener!=null)
            bannerListener.onDismissScreen(this);

    }



    @Override
    public void onClick()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on Click Ad");
        if(bannerListener!=null)
        {
            // A click is reported as a click and then a presented screen, in that order, on the
            // banner listener.
            bannerListener.onClick(this);
            bannerListener.onPresentScreen(this);
        }
    }



    @Override
    public void onReceiveInterstitialAd()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on Receive Interstitial Ad");
        if(interstitialListener!=null)
            interstitialListener.onReceivedAd(this);
    }



    @Override
    public void onFailedToReceiveInterstitialAd(ASConstants.ASStatus errorCode)
    {
        if(ASConstants.DEBUG)
            Log.i(TAG,"on Failed to Receive Interstitial Ad");
        
        if(interstitialListener==null)
            return;
        // Same mapping as the banner path: three known statuses, everything else INTERNAL_ERROR.
        if(errorCode==ASConstants.ASStatus.ErrorBadrequest)
            interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
        else if(errorCode==ASConstants.ASStatus.ErrorNetwork)
            interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
        else if(errorCode==ASConstants.ASStatus.ErrorNoFill)
            interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        else
            interstitialListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INTERNAL_ERROR);

    }



    @Override
    public void onPresentInterstitialScreen()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on present screen Interstitial");
        if(interstitialListener!=null)
            interstitialListener.onPresentScreen(this);
    }



    @Override
    public void onLeaveApplicationInterstitial()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on leave application Interstitial");
        if(interstitialListener!=null)
            interstitialListener.onLeaveApplication(this);

    }



    @Override
    public void onDismissInterstitialScreen()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on dismiss screen Interstitial");
        if(interstitialListener!=null)
            interstitialListener.onDismissScreen(this);


    }



    /**
     * Interstitial clicks are only logged; nothing is forwarded to the mediation listener.
     */
    @Override
    public void onClickInterstitial()
    {

        if(ASConstants.DEBUG)
            Log.i(TAG,"on click Interstitial");
    }

    @Override
    public void requestInterstitialAd(MediationInterstitialListener listener,
            Activity activity, AdsympAdmobServerParameters serverParametes,
            MediationAdRequest mediationAdRequest, AdsympAdmobExtras extras)
    {


        interstitialListener= listener;
        this.activity= activity;
        // Reuses the bannerView field, so a banner request made on the same adapter instance is
        // replaced by this one.
        bannerView= new ASAdBannerView(activity,this);
        HashMap<String, String > data= new HashMap<String, String>();
        data.put("_pid",serverParametes.partnerId);
        data.put("_psign", serverParametes.partnerSignature);
        data.put("_aid", serverParametes.appId);
        // Interstitials always ask for 480 high by 320 wide; no AdSize is given on this path.
        data.put("_adh", Integer.toString(480));
        data.put("_adw",Integer.toString(320));
        getExtraParams(data, mediationAdRequest);
        bannerView.isAutoRefresh(false);
        bannerView.fetchInterstitialAd(data);
    }

    @Override
    public void showInterstitial() {
        if (bannerView != null) {
            // A static field hands this adapter to ASAdActivity as its listener; each call
            // overwrites the one set by any earlier adapter.
            ASAdActivity.interStititalAdListener = this;
            // Requires requestInterstitialAd to have run first, since that is the only place
            // activity is set.
            Intent i = new Intent(activity.getBaseContext(), ASAdActivity.class);
            // The fetched ad's base URL, data and click URL go to ASAdActivity as intent extras.
            i.putExtra("baseURL", bannerView.getBaseURL());
            i.putExtra("data", bannerView.getData());
            i.putExtra("clickURL", bannerView.getClickURL());
            activity.startActivity(i);
            // The present-screen callback fires right after startActivity is called, not when the
            // activity actually appears.
            onPresentInterstitialScreen();
        }
    }

    @Override
    public void destroy()
    {
        // frameLayout and activity are left as they are; only the listeners and view are cleared,
        // which makes showInterstitial a no-op afterwards.
        bannerListener=null;
        interstitialListener=null;
        bannerView=null;
    }
    
    @Override
    public View getBannerView()
    {
        return frameLayout;
    }
    
    private void getExtraParams(HashMap<String,String> data,MediationAdRequest mediationAdRequest)
    {
        // A null request adds no targeting keys at all.
        if(mediationAdRequest!=null)
        {
            // Keywords are joined with a trailing comma, e.g. {"car","news"} gives "car,news,"; a
            // null or empty set still puts "" under _kw.
            String keywords= "";
            if(mediationAdRequest.getKeywords()!=null)
            {
                for(String kw: mediationAdRequest.getKeywords())
                    keywords+= kw+","; 
            }
            data.put("_kw", keywords);
            if(mediationAdRequest.getBirthday()!=null)
                data.put("_dyob", Integer.toString(mediationAdRequest.getBirthday().getYear() + 1900));
            if(mediationAdRequest.getGender()!=null)
                data.put("_dgen", mediationAdRequest.getGender().name());
            if(mediationAdRequest.getLocation()!=null)
                data.put("_geo", mediationAdRequest.getLocation().getLatitude()+","+mediationAdRequest.getLocation().getLongitude()+","+mediationAdRequest.getLocation().getAltitude());
            
        }
    }
}
