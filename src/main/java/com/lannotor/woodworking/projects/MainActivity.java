/*
 * Lists eight PDF names from string resources and, on a tap, calls runIntent on the PdfNNNNN
 * object whose name matches the tapped row, passing this activity. The label order in PDF_NAMES
 * and the case order in the switch must stay aligned.
 */
package com.lannotor.woodworking.projects;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the eight PDFs by their asset names; tapping one opens it through its class.
 */
public class MainActivity extends ListActivity {
    /**
     * These are string resource IDs, resolved in onCreate. Index i gives the label for list
     * position i, so reordering this array without reordering the switch would mislabel the rows.
     */
    private static final int[] PDF_NAMES = {
            R.string.Pdf58239_pdf, R.string.Pdf58240_pdf, R.string.Pdf58241_pdf, R.string.Pdf58242_pdf,
            R.string.Pdf58243_pdf, R.string.Pdf58244_pdf, R.string.Pdf58245_pdf, R.string.Pdf58246_pdf};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = new String[PDF_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(PDF_NAMES[i]);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Each position runs the class named by the label in the same slot, so position 0 opens
        // Pdf58239 and position 7 opens Pdf58246. A position with no case starts nothing.
        switch (position) {
            case 0: new Pdf58239().runIntent(this); break;
            case 1: new Pdf58240().runIntent(this); break;
            case 2: new Pdf58241().runIntent(this); break;
            case 3: new Pdf58242().runIntent(this); break;
            case 4: new Pdf58243().runIntent(this); break;
            case 5: new Pdf58244().runIntent(this); break;
            case 6: new Pdf58245().runIntent(this); break;
            case 7: new Pdf58246().runIntent(this); break;
        }
    }
}
