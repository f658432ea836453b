// Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads): an ad that loaded or failed.
package com.amazon.device.ads;

public interface Ad {
}
