/*
 * Binding for the example_sentence_header_item layout, which exposes no views or variables beyond
 * the root. The three-argument inflate supplies the default binding component to the four-argument
 * one. ViewDataBinding.inflateInternal then inflates the layout and returns its generated binding
 * cast to this type. Root is declared non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class ExampleSentenceHeaderItemBinding extends ViewDataBinding {

    /**
     * Only forwards the component, root and local field count to ViewDataBinding.
     */
    protected ExampleSentenceHeaderItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    @NonNull
    public static ExampleSentenceHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ExampleSentenceHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ExampleSentenceHeaderItemBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.example_sentence_header_item, root, attachToRoot, bindingComponent);
    }
}
