/*
 * Runs updateCurrencyDisplay on the UI thread, where refreshCurrency posts it.
 */
package app.currency2;

class RefreshCurrencyRunnable implements Runnable {
    final CurrencyFragment fragment;

    RefreshCurrencyRunnable(CurrencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateCurrencyDisplay();
    }
}
