/*
 * A FrameLayout that inflates a native-ad template and fills it from a UnifiedNativeAd. The
 * constructors that take an AttributeSet call loadStyleAttributes, which reads the template_layout
 * attribute (default native_template) and inflates that layout into this view. onFinishInflate
 * then finds the children by fixed ids. populateAd registers them with the inner
 * UnifiedNativeAdView, fills texts, rating and icon, and hands the ad over last. setStyles
 * overlays a NativeTemplateStyle on the template's own look and needs the children already found.
 */
package org.gs.customlist.module.nativetemplates;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.gs.customlist.R;

public class TemplateView extends FrameLayout {
    /**
     * The ad view inside the template. Each child registered on it becomes the view the ads SDK
     * uses for that asset.
     */
    private UnifiedNativeAdView adView;
    /**
     * The ad most recently passed to populateAd.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Layout resource inflated into this view. Any custom template must use the ids looked up in
     * onFinishInflate.
     */
    private int styleResId;
    private TextView primaryView;
    private TextView secondaryView;
    private TextView tertiaryView;
    private RatingBar ratingBar;
    private Button callToActionButton;
    private ImageView imageView;
    private MediaView mediaView;
    private ConstraintLayout backgroundLayout;
    /**
     * Set only by setStyles. applyStyles dereferences it, so it must be non-null when applyStyles
     * runs.
     */
    private NativeTemplateStyle style;

    /**
     * Without an AttributeSet no template is inflated, so the child fields stay null.
     */
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyleAttributes(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyleAttributes(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadStyleAttributes(context, attrs);
    }

    /**
     * Applies immediately, so it must follow onFinishInflate. A null argument throws inside
     * applyStyles.
     */
    public void setStyles(NativeTemplateStyle styles) {
        this.style = styles;
        applyStyles();
    }

    /**
     * Null drawables and typefaces, colors of zero and sizes that are not above zero leave the
     * template's own value. Zero is the field default in NativeTemplateStyle; opaque colors are
     * negative ints. backgroundLayout is not null-checked, so the template must contain it.
     */
    private void applyStyles() {
        // The shared background goes on first, so the per-line backgrounds at the end win for
        // their own view.
        ColorDrawable background = this.style.getBackgroundColor();
        if (background != null) {
            backgroundLayout.setBackground(background);
            if (primaryView != null) {
                primaryView.setBackground(background);
            }
            if (secondaryView != null) {
                secondaryView.setBackground(background);
            }
            if (tertiaryView != null) {
                tertiaryView.setBackground(background);
            }
        }
        Typeface typeface = this.style.getPrimaryTypeface();
        if (typeface != null && primaryView != null) {
            primaryView.setTypeface(typeface);
        }
        Typeface secondaryTypeface = this.style.getSecondaryTypeface();
        if (secondaryTypeface != null && secondaryView != null) {
            secondaryView.setTypeface(secondaryTypeface);
        }
        Typeface tertiaryTypeface = this.style.getTertiaryTypeface();
        if (tertiaryTypeface != null && tertiaryView != null) {
            tertiaryView.setTypeface(tertiaryTypeface);
        }
        Typeface ctaTypeface = this.style.getCallToActionTypeface();
        if (ctaTypeface != null && callToActionButton != null) {
            callToActionButton.setTypeface(ctaTypeface);
        }
        // Example: opaque black is -16777216, which is non-zero and so applied. A color of 0 is
        // skipped and the template's color stays.
        int primaryTextColor = this.style.getPrimaryTextColor();
        if (primaryTextColor != 0 && primaryView != null) {
            primaryView.setTextColor(primaryTextColor);
        }
        int secondaryTextColor = this.style.getSecondaryTextColor();
        if (secondaryTextColor != 0 && secondaryView != null) {
            secondaryView.setTextColor(secondaryTextColor);
        }
        int tertiaryTextColor = this.style.getTertiaryTextColor();
        if (tertiaryTextColor != 0 && tertiaryView != null) {
            tertiaryView.setTextColor(tertiaryTextColor);
        }
        int ctaTextColor = this.style.getCallToActionTextColor();
        if (ctaTextColor != 0 && callToActionButton != null) {
            callToActionButton.setTextColor(ctaTextColor);
        }
        // Sizes are in scaled pixels. A size of 0 or below keeps the template's size.
        float ctaTextSize = this.style.getCallToActionTextSize();
        if (ctaTextSize > 0.0f && callToActionButton != null) {
            callToActionButton.setTextSize(ctaTextSize);
        }
        float primaryTextSize = this.style.getPrimaryTextSize();
        if (primaryTextSize > 0.0f && primaryView != null) {
            primaryView.setTextSize(primaryTextSize);
        }
        float secondaryTextSize = this.style.getSecondaryTextSize();
        if (secondaryTextSize > 0.0f && secondaryView != null) {
            secondaryView.setTextSize(secondaryTextSize);
        }
        float tertiaryTextSize = this.style.getTertiaryTextSize();
        if (tertiaryTextSize > 0.0f && tertiaryView != null) {
            tertiaryView.setTextSize(tertiaryTextSize);
        }
        ColorDrawable ctaBackground = this.style.getCallToActionBackground();
        if (ctaBackground != null && callToActionButton != null) {
            callToActionButton.setBackground(ctaBackground);
        }
        ColorDrawable primaryBackground = this.style.getPrimaryBackground();
        if (primaryBackground != null && primaryView != null) {
            primaryView.setBackground(primaryBackground);
        }
        ColorDrawable secondaryBackground = this.style.getSecondaryBackground();
        if (secondaryBackground != null && secondaryView != null) {
            secondaryView.setBackground(secondaryBackground);
        }
        ColorDrawable tertiaryBackground = this.style.getTertiaryBackground();
        if (tertiaryBackground != null && tertiaryView != null) {
            tertiaryView.setBackground(tertiaryBackground);
        }
        // Redraws, and re-measures because typefaces and text sizes change view sizes.
        invalidate();
        requestLayout();
    }

    /**
     * True only when there is a store and the advertiser is empty.
     */
    private boolean hasOnlyStore(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * Uses adView, primaryView, secondaryView, ratingBar, callToActionButton and imageView without
     * null checks, so the template must contain them. tertiaryView alone is optional.
     */
    public void populateAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        String secondaryText = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double rating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        // Asset views are registered first; setNativeAd comes last so the ad view sees all of
        // them.
        adView.setCallToActionView(callToActionButton);
        adView.setHeadlineView(primaryView);
        adView.setMediaView(mediaView);
        // Reset because an earlier call with a rating may have hidden this view.
        this.secondaryView.setVisibility(View.VISIBLE);
        // The secondary line shows the store when there is no advertiser, else the advertiser or nothing
        if (hasOnlyStore(nativeAd)) {
            // Example: store "S" and no advertiser keep "S" as the secondary text, registered as
            // the store view.
            adView.setStoreView(secondaryView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView.setAdvertiserView(secondaryView);
            // With an advertiser present, the advertiser's name replaces the store as the
            // secondary text.
            secondaryText = advertiser;
        } else {
            secondaryText = "";
        }
        primaryView.setText(headline);
        callToActionButton.setText(cta);
        // A positive rating replaces the secondary text with a five-star bar showing it. Otherwise
        // the text is shown and the bar hidden.
        if (rating != null && rating > 0.0d) {
            this.secondaryView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            // Example: a rating of 4.5 shows four and a half of the five stars.
            ratingBar.setRating(rating.floatValue());
            // Registered only when shown. Any store or advertiser registration made above stays,
            // though that view is now gone.
            adView.setStarRatingView(ratingBar);
        } else {
            this.secondaryView.setText(secondaryText);
            secondaryView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }
        // The drawable is set directly, and a null icon hides the image slot.
        if (icon != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(icon.getDrawable());
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The body is shown only when the template has a tertiary view.
        if (tertiaryView != null) {
            this.tertiaryView.setText(body);
            adView.setBodyView(tertiaryView);
        }
        adView.setNativeAd(nativeAd);
    }

    private void loadStyleAttributes(Context context, AttributeSet attributeSet) {
        // Both default arguments are 0, so only the XML attributes and the theme supply
        // template_layout.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TemplateView, 0, 0);
        try {
            styleResId = attributes.getResourceId(R.styleable.TemplateView_template_layout, R.layout.native_template);
        } finally {
            // Recycled in finally so the TypedArray is returned even if the lookup throws.
            attributes.recycle();
        }
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.styleResId, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        adView = (UnifiedNativeAdView) findViewById(R.id.native_ad_view);
        primaryView = (TextView) findViewById(R.id.primary);
        secondaryView = (TextView) findViewById(R.id.secondary);
        tertiaryView = (TextView) findViewById(R.id.tertiary);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        // Disabled so the bar only displays the rating and users cannot change it.
        ratingBar.setEnabled(false);
        callToActionButton = (Button) findViewById(R.id.cta);
        imageView = (ImageView) findViewById(R.id.icon);
        mediaView = (MediaView) findViewById(R.id.media_view);
        backgroundLayout = (ConstraintLayout) findViewById(R.id.background);
    }
}
