/*
 * Reports the device's current network state from the system ConnectivityManager. Each query reads
 * the active network afresh and treats a null result, meaning no active network, as not connected.
 * addNetworkInfo writes the type and state details into AnalyticsManager's shared map without
 * clearing it, so callers add them to an event they are already filling.
 */
package com.fenbevan.android.workers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenbevan.android.workers.GfContextManager;

public class Connectivity{

	public static void addNetworkInfo(){
		NetworkInfo ni = getActiveNetworkInfo();
		// With no active network only the network-type entry is written, and a previous
		// network-state-details entry stays in the map.
		if (ni == null){
			AnalyticsManager.flurryMap.put("network-type", "null networkInfo");
		} else {
			AnalyticsManager.flurryMap.put("network-type", ni.getType()+" "+ ni.getSubtype());
			AnalyticsManager.flurryMap.put("network-state-details", 
					"reason=" + ni.getReason()
					+ ", extra="+ni.getExtraInfo()
					+ ", typeName = "+ ni.getTypeName()
					+ ", subtypeName=" + ni.getSubtypeName()
					+ ", state="+ ni.getState()+ ", detailedState="+ ni.getDetailedState());
		}
	}

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager conMan = (ConnectivityManager)  
				GfContextManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return conMan.getActiveNetworkInfo();
	}

	public static boolean isConnected(){
		NetworkInfo ni = getActiveNetworkInfo();
		// Needs both an active network and a connected state; a network that is present but still
		// connecting gives false.
		return ni != null && ni.isConnected();
	}

	public static boolean isConnectedWifi(){
		NetworkInfo ni = getActiveNetworkInfo();
		return ni != null && ni.isConnected()
				&& ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isConnectedMobile(){
		NetworkInfo ni = getActiveNetworkInfo();
		return ni != null && ni.isConnected() 
				&& ni.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isConnectedFast(){
		NetworkInfo ni = getActiveNetworkInfo();
		return ni != null && ni.isConnected() 
				&& isConnectionFast(ni.getType(),ni.getSubtype());
	}

	/**
	 * Wi-Fi always counts as fast. Mobile counts as fast only for the subtypes marked true below,
	 * such as UMTS, HSPA or LTE, and as slow for GPRS, EDGE, CDMA, 1xRTT, iDEN, unknown and
	 * unlisted subtypes. Any other connection type gives false.
	 */
	private static boolean isConnectionFast(int type, int subType){
		boolean retval = false;
		if(type==ConnectivityManager.TYPE_WIFI){
			retval = true;
		}else if(type==ConnectivityManager.TYPE_MOBILE){
			// Some cases return at once and others set retval and break; both give the same result
			// for their subtype.
			switch(subType){
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return false;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return false;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return true;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return true;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return false;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return true;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return true;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				 retval = true;
				 break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				retval = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				retval = true;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				retval = false;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				retval = true;
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				retval = false;
				break;
			default:
				retval = false;
				break;
			}
		}

		return retval;
	}
	
	
}
