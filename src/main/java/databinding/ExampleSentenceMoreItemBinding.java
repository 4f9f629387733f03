/*
 * Typed handle on the example_sentence_more_item layout that exposes its card view and binds no
 * data. Callers get an instance through either inflate overload; the shorter one passes the
 * default binding component to the longer one, which inflates the layout through ViewDataBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class ExampleSentenceMoreItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Set once in the constructor; the concrete subclass supplies the view it finds by the
     * more_card id.
     */
    public final androidx.cardview.widget.CardView cardView;

    protected ExampleSentenceMoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }

    public static ExampleSentenceMoreItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ExampleSentenceMoreItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.example_sentence_more_item, root, attachToRoot, bindingComponent);
    }
}
