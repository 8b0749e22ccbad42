/*
 * Stand-in for the Android support library's AlertDialog (c) and its builder (c.a), which no
 * registry here serves; built on the platform's android.app.AlertDialog, with only the members
 * that this app calls. Nothing in the calls says what the no-argument a() and b() set: they return
 * the builder and change nothing.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
    c(Context context) {
        super(context);
    }

    public static class a {
        private final c dialog;

        public a(Context context) {
            dialog = new c(context);
        }

        // The title.
        public a a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a a() {
            return this;
        }

        public a b() {
            return this;
        }

        // The positive button.
        public a a(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
            return this;
        }

        // The negative button.
        public a b(DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
            return this;
        }

        public c c() {
            return dialog;
        }
    }
}
