/*
 * Turns a view click into the Builder's positive DialogInterface callback, passing the dialog and
 * BUTTON_POSITIVE; it does not dismiss the dialog itself.
 */
package com.bririrex.game.view;

import android.content.DialogInterface;
import android.view.View;

public final class DialogOkListener implements View.OnClickListener {
    final CustomDialog.Builder builder;
    final CustomDialog dialog;

    public DialogOkListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
