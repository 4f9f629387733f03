/*
 * Abstract binding for the suggested_original_text_item layout that exposes a container, an icon,
 * an info text and the original-text view. It also holds the original text string, which
 * subclasses store and bind. Instances come from the inflate overloads, and the three-argument one
 * forwards the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class SuggestedOriginalTextItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The subclass supplies the layout's root view here.
     */
    public final android.widget.FrameLayout container;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView infoText;
    /**
     * Only this view receives the bound string; the subclass writes no data to the other three.
     */
    public final android.widget.TextView originalTextView;

    /**
     * Null until setOriginalText stores a value; getOriginalText returns it as stored.
     */
    protected java.lang.String mOriginalText;

    /**
     * Parameters arrive as originalTextView, container, iconView, infoText, which differs from field
     * order. Two TextViews share a type, so a swap still compiles.
     */
    protected SuggestedOriginalTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView originalTextView, android.widget.FrameLayout container, android.widget.ImageView iconView, android.widget.TextView infoText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.originalTextView = originalTextView;
        this.container = container;
        this.iconView = iconView;
        this.infoText = infoText;
    }

    public static SuggestedOriginalTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SuggestedOriginalTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.suggested_original_text_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setOriginalText(String OriginalText);

    public java.lang.String getOriginalText() {
        return mOriginalText;
    }

}
