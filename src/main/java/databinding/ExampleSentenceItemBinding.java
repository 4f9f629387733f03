/*
 * Holds the speak and copy buttons and the source, source name and target text views of the
 * example_sentence_item layout. It also holds one variable, a TranslationResult.ExampleSentence.
 * Writing the variable is left to a subclass through the abstract setExample, while getExample
 * reads the protected field back. Both inflate methods end in ViewDataBinding.inflateInternal with
 * this layout, and the shorter one supplies the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.models.translation.TranslationResult;

public abstract class ExampleSentenceItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton speakButton;
    @NonNull
    public final TextView sourceText;
    @NonNull
    public final TextView sourceNameText;
    @NonNull
    public final ImageButton copyButton;
    @NonNull
    public final TextView targetText;
    /**
     * Null until a subclass stores an example. It is marked nullable, so callers of getExample
     * must handle null.
     */
    @Nullable
    protected TranslationResult.ExampleSentence mExample;
    /**
     * Views arrive already located in the inflated hierarchy. localFieldCount counts the
     * observable fields to track.
     */
    protected ExampleSentenceItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull ImageButton speakButton
        , @NonNull TextView sourceText
        , @NonNull TextView sourceNameText
        , @NonNull ImageButton copyButton
        , @NonNull TextView targetText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.speakButton = speakButton;
        this.sourceText = sourceText;
        this.sourceNameText = sourceNameText;
        this.copyButton = copyButton;
        this.targetText = targetText;
    }
    /**
     * A subclass must store the value in mExample for getExample to return it. Null is allowed.
     */
    public abstract void setExample(@Nullable TranslationResult.ExampleSentence Example);

    public TranslationResult.ExampleSentence getExample() {
        return mExample;
    }
    @NonNull
    public static ExampleSentenceItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ExampleSentenceItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ExampleSentenceItemBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.example_sentence_item, root, attachToRoot, bindingComponent);
    }
}
