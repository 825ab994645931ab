/*
 * One callback per button, and all three must be implemented even when a button is hidden.
 */
package org.gs.customlist.module.ratingdialoge;

/**
 * The buttons of a RatingDialog.
 */
public interface RatingDialogListener {

    void onPositive();

    void onNeutral();

    void onNegative();
}
