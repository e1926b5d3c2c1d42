/*
 * A dialog subclass created with a theme resource, and a Builder that only collects its settings;
 * the separate click listeners read the Builder's positive and negative callbacks and report them
 * against a CustomDialog.
 */
package com.bririrex.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * Description: 自定义自带提示dialog
 */
public final class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static final class Builder {
        public Context context;
        public String title;
        public String message;
        public String negativeText;
        public String positiveText;
        public View contentView;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public int style = 3;
        /**
         * Parsed from a hex string into an ARGB int once for each Builder.
         */
        public int backgroundColor = Color.parseColor("#E8ECED");

        public Builder(Context context) {
            this.context = context;
        }
    }
}
