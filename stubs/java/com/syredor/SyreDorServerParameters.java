// Stand-in for the SyreDor ad SDK's mediation server parameters (com.syredor): a map of settings
// such as "publisherId" and "host".
package com.syredor;

import java.util.HashMap;
import java.util.Map;

public class SyreDorServerParameters {
    private final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
