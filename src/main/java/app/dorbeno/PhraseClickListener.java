/*
 * Opens the shared info dialog for a tapped phrase. It reads the title and the HTML content at the
 * holder's stored position from the adapter's list at click time.
 */
package app.dorbeno;

import android.view.View;

import com.fenbevan.utils.Logger;

class PhraseClickListener implements View.OnClickListener {
    final DorbenoAdapter.PhraseViewHolder holder;
    final DorbenoAdapter adapter;

    PhraseClickListener(DorbenoAdapter.PhraseViewHolder holder, DorbenoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Failures such as an unset dialog builder or a position past a shortened list are caught
        // and logged only when logging is on.
        try {
            String htmlTitle = adapter.phrases.get(holder.position).getTitle();
            String htmlContent = adapter.phrases.get(holder.position).getContent();
            DorbenoFragment.infoDialog.setTitle(htmlTitle);
            DorbenoFragment.infoDialog.setHtmlString(htmlContent).build().show();
        } catch (Exception ex) {
            if (Logger.enabled)
                Logger.logException(ex);
        }
    }
}
