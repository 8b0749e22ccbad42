/*
 * Stand-in for the Android support library's AlertDialog and its Builder, which no registry here
 * serves; built on the platform's android.app.AlertDialog, with only the members that this app
 * calls, in the forms it calls them. Nothing in the calls says what the no-argument a() and b()
 * set: they return the builder and change nothing.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        /**
         * The library's method also takes the button text; this stub always shows the platform's
         * OK.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
            return this;
        }

        public AlertDialog create() {
            return dialog;
        }
    }
}
