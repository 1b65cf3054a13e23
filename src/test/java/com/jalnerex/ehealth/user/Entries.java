/*
 * Checks that a view is something a person could really tap, then clicks it. The view must be
 * shown, have a nonzero width and height, and hold non-blank text somewhere inside it. On failure,
 * the message names the view's resource entry. hasWord looks through nested groups to find that
 * text.
 */
package com.jalnerex.ehealth.user;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps an entry as a person would: only one that is shown, with a size and a word. */
final class Entries {

    private Entries() {
    }

    static void tap(View entry) {
        assertTrue(entry.getResources().getResourceEntryName(entry.getId()) + " is not shown with a size and a word",
                entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0 && hasWord(entry));
        entry.performClick();
    }

    private static boolean hasWord(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim().length() > 0;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Only children that are themselves VISIBLE count, so a group whose only text sits
                // in an INVISIBLE or GONE child has no word.
                if (g.getChildAt(i).getVisibility() == View.VISIBLE && hasWord(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
