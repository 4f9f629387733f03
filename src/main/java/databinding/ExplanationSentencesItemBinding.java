/*
 * Abstract binding for the explanation_sentences_item layout that exposes a body and a title
 * TextView and holds the explanation string. Subclasses store that string and push it to the
 * views. Instances come from the inflate overloads, and the three-argument form forwards the
 * default binding component to the four-argument one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class ExplanationSentencesItemBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView body;
    public final android.widget.TextView title;

    /**
     * Written only by the subclass's setExplanation. getExplanation returns it as last set, and it
     * is null before any call.
     */
    protected String mExplanation;

    /**
     * Views arrive as body, then title, which matches the field order.
     */
    protected ExplanationSentencesItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView body, android.widget.TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.body = body;
        this.title = title;
    }

    public static ExplanationSentencesItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ExplanationSentencesItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.explanation_sentences_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setExplanation(String Explanation);

    public String getExplanation() {
        return mExplanation;
    }

}
