/*
 * Callbacks for toggling a currency's use and for a changed currency value.
 */
package app.currency;

public interface CurrencyListener {

    public void onCurrencyToggled(int id, boolean currencyUsed);

    public void onCurrencyChanged(int currency);
}
