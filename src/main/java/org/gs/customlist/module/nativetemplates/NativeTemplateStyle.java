/*
 * Holds optional styling for a native-ad template: a typeface, text color, text size and
 * background for each of the primary, secondary and tertiary lines and the call-to-action button,
 * plus one overall background. TemplateView.applyStyles reads every value through the getters and
 * applies only those that are set. NativeTemplateStyleBuilder creates one instance in its
 * constructor, and getStyle returns that same instance on each call.
 */
package org.gs.customlist.module.nativetemplates;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/**
 * Optional look for TemplateView. Every field left at null or zero means keep the template's
 * value, because TemplateView skips nulls, zero colors and sizes not above zero.
 */
public class NativeTemplateStyle {
    /**
     * Applied by TemplateView to the background layout and to the three text views. A per-line
     * background, applied later, overrides it for that line.
     */
    private ColorDrawable backgroundColor;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface tertiaryTypeface;
    private Typeface callToActionTypeface;
    private ColorDrawable primaryBackground;
    private ColorDrawable secondaryBackground;
    private ColorDrawable tertiaryBackground;
    private ColorDrawable callToActionBackground;
    /**
     * ARGB ints. Opaque colors are negative, and zero counts as unset, so fully transparent black
     * cannot be requested.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int tertiaryTextColor;
    private int callToActionTextColor;
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels. Zero or a negative
     * value counts as unset.
     */
    private float primaryTextSize;
    private float secondaryTextSize;
    private float tertiaryTextSize;
    private float callToActionTextSize;

    public Typeface getCallToActionTypeface() {
        return this.callToActionTypeface;
    }

    public float getCallToActionTextSize() {
        return this.callToActionTextSize;
    }

    public int getCallToActionTextColor() {
        return this.callToActionTextColor;
    }

    public ColorDrawable getCallToActionBackground() {
        return this.callToActionBackground;
    }

    public Typeface getPrimaryTypeface() {
        return this.primaryTypeface;
    }

    public float getPrimaryTextSize() {
        return this.primaryTextSize;
    }

    public int getPrimaryTextColor() {
        return this.primaryTextColor;
    }

    public ColorDrawable getPrimaryBackground() {
        return this.primaryBackground;
    }

    public Typeface getSecondaryTypeface() {
        return this.secondaryTypeface;
    }

    public float getSecondaryTextSize() {
        return this.secondaryTextSize;
    }

    public int getSecondaryTextColor() {
        return this.secondaryTextColor;
    }

    public ColorDrawable getSecondaryBackground() {
        return this.secondaryBackground;
    }

    public Typeface getTertiaryTypeface() {
        return this.tertiaryTypeface;
    }

    public float getTertiaryTextSize() {
        return this.tertiaryTextSize;
    }

    public int getTertiaryTextColor() {
        return this.tertiaryTextColor;
    }

    public ColorDrawable getTertiaryBackground() {
        return this.tertiaryBackground;
    }

    public ColorDrawable getBackgroundColor() {
        return this.backgroundColor;
    }

    public static class NativeTemplateStyleBuilder {
        /**
         * Created once per builder and never replaced.
         */
        private NativeTemplateStyle style;

        public NativeTemplateStyleBuilder() {
            this.style = new NativeTemplateStyle();
        }

        /**
         * Returns the builder's own instance, not a copy, so later changes to it show up in every
         * holder of the result.
         */
        public NativeTemplateStyle getStyle() {
            return this.style;
        }
    }
}
