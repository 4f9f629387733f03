/*
 * Holds typed references to the banner container and card of the example_sentence_ad_item layout.
 * Both inflate methods end in ViewDataBinding.inflateInternal, and the shorter one first supplies
 * the default binding component. Root is declared non-null here, unlike in the fragment bindings
 * of this package. The constructor stores the two views once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.views.BannerContainerView;

public abstract class ExampleSentenceAdItemBinding extends ViewDataBinding {

    @NonNull
    public final BannerContainerView bannerContainer;
    @NonNull
    public final CardView card;
    /**
     * ExampleSentenceAdItemBindingImpl passes zero local fields, with the banner container taken
     * from slot 2 and the card from slot 1.
     */
    protected ExampleSentenceAdItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull BannerContainerView bannerContainer
        , @NonNull CardView card
        ) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.card = card;
    }
    @NonNull
    public static ExampleSentenceAdItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ExampleSentenceAdItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ExampleSentenceAdItemBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.example_sentence_ad_item, root, attachToRoot, bindingComponent);
    }
}
