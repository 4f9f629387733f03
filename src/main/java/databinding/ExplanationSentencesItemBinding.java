package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

/**
 * Binding for R.layout.explanation_sentences_item; its one variable is the explanation string.
 */
public abstract  class ExplanationSentencesItemBinding extends androidx.databinding.h_2 {

    public final android.widget.TextView body;
    public final android.widget.TextView title;

    protected String mExplanation;

    /**
     * Parameters come as body, then title. Both are TextViews, so swapping them still compiles.
     */
    protected ExplanationSentencesItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView body, android.widget.TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.body = body;
        this.title = title;
    }

    public static ExplanationSentencesItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.f_2.d();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ExplanationSentencesItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if this layout is bound to another class.
        return (ExplanationSentencesItemBinding)androidx.databinding.h_2.p(inflater, R.layout.explanation_sentences_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setExplanation(String Explanation);

}
