/*
 * Declares the typed handle for the bilingual_translation_item layout. It holds final references
 * to six of the layout's views and two bound values: a TranslationResult.Constituent and an
 * expanded flag. Callers get an instance from inflate, which hands the layout to the data binding
 * runtime, and then push data through the abstract setters. The subclass turns each setter call
 * into a scheduled update of the affected views. The getters return the last value those setters
 * stored.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.models.translation.TranslationResult;

public abstract class BilingualTranslationItemBinding extends ViewDataBinding {
    public final ImageButton playButton;

    public final TextView descriptionText;

    public final CardView cardView;

    public final Space dummySpace;

    public final ImageView infoIcon;

    public final TextView headwordText;

    /**
     * Last item passed to setConstituent. Its headword, phonetic symbol, description and audio URL
     * feed the item's text views and its play button.
     */
    protected TranslationResult.Constituent constituent;

    /**
     * Last value passed to setExpanded. It decides whether the expandable part of the item is
     * shown.
     */
    protected boolean expanded;

    /**
     * The view arguments are the views the subclass pulls out of the inflated layout.
     * _localFieldCount is the number of observable fields the base class watches.
     */
    protected BilingualTranslationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton playButton, TextView descriptionText, CardView cardView, Space dummySpace, ImageView infoIcon,
            TextView headwordText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.descriptionText = descriptionText;
        this.cardView = cardView;
        this.dummySpace = dummySpace;
        this.infoIcon = infoIcon;
        this.headwordText = headwordText;
    }

    public abstract void setConstituent(TranslationResult.Constituent constituent);

    public TranslationResult.Constituent getConstituent() {
        return constituent;
    }

    public abstract void setExpanded(boolean expanded);

    public boolean getExpanded() {
        return expanded;
    }

    public static BilingualTranslationItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Uses the default component registered with DataBindingUtil, so a layout that depends on
        // a custom component needs the four-argument overload.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static BilingualTranslationItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        // inflateInternal inflates the layout resource and returns its binding. As with
        // LayoutInflater, a true attachToParent adds the root view to parent.
        return ViewDataBinding.<BilingualTranslationItemBinding>inflateInternal(inflater, R.layout.bilingual_translation_item, parent, attachToParent, component);
    }
}
