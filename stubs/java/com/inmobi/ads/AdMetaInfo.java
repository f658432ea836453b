// Stand-in for the InMobi SDK (com.inmobi.ads): facts about a fetched ad.
package com.inmobi.ads;

public class AdMetaInfo {
    AdMetaInfo() {
    }
}
