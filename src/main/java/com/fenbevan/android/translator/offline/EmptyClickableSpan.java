/*
 * Clickable span whose click handler does nothing, so marking text with it triggers no action.
 */
package com.fenbevan.android.translator.offline;

import android.text.style.ClickableSpan;
import android.view.View;

class EmptyClickableSpan extends ClickableSpan {

    EmptyClickableSpan(DefinitionAdapter adapter) {
    }
    
    @Override
    public void onClick(View widget) {
    }
    
}
