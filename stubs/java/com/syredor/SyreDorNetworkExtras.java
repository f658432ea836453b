// Stand-in for the SyreDor ad SDK's mediation extras (com.syredor): whether Back is blocked while
// an ad loads.
package com.syredor;

public class SyreDorNetworkExtras {
    private boolean supressesBackDuringLoad;

    public boolean supressesBackDuringLoad() {
        return supressesBackDuringLoad;
    }
}
