/*
 * Abstract binding for the translated_texts_item layout that exposes seven views, among them three
 * image buttons, a text view, a title, a divider and a banner container. It holds three bindable
 * values: the translated text, a visible flag and a highlighted flag. Subclasses store each value
 * through its abstract setter and apply it to the views. The three-argument inflate forwards the
 * default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class TranslatedTextsItemBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageButton copyButton;
    public final android.view.View divider;
    public final android.widget.ImageButton speakButton;
    public final android.widget.TextView textView;
    public final android.widget.ImageButton favoriteButton;
    public final android.widget.TextView titleText;
    public final jp.telnovik.smpapp.v2.views.BannerContainerView bannerContainer;

    protected java.lang.String mTranslatedText;
    /**
     * Both flags are false until set. The subclass maps visible to the speak button's visibility
     * and highlighted to the favorite button's tint.
     */
    protected boolean mVisible;
    protected boolean mHighlighted;

    /**
     * Parameters arrive as speakButton, bannerContainer, textView, copyButton, divider,
     * favoriteButton, titleText, which is not field order. The three ImageButtons share a type, so
     * swapped arguments still compile.
     */
    protected TranslatedTextsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton speakButton, jp.telnovik.smpapp.v2.views.BannerContainerView bannerContainer, android.widget.TextView textView, android.widget.ImageButton copyButton, android.view.View divider, android.widget.ImageButton favoriteButton, android.widget.TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.copyButton = copyButton;
        this.divider = divider;
        this.speakButton = speakButton;
        this.textView = textView;
        this.favoriteButton = favoriteButton;
        this.titleText = titleText;
        this.bannerContainer = bannerContainer;
    }

    public static TranslatedTextsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static TranslatedTextsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.translated_texts_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setVisible(boolean visible);

    public boolean getVisible() {
        return mVisible;
    }
    public abstract void setHighlighted(boolean highlighted);

    public boolean getHighlighted() {
        return mHighlighted;
    }

    public abstract void setTranslatedText(String TranslatedText);

    public java.lang.String getTranslatedText() {
        return mTranslatedText;
    }
}
