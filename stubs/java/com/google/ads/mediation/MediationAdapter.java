// Stand-in for the legacy Google AdMob SDK (com.google.ads.mediation): what every adapter offers.
package com.google.ads.mediation;

public interface MediationAdapter<E, S> {
    Class<E> getAdditionalParametersType();

    Class<S> getServerParametersType();

    void destroy();
}
