/*
 * Holds the three FrameLayout entries of the settings_inquiry_fragment layout: account deletion,
 * feedback and inquiry. The three-argument inflate supplies the default binding component to the
 * four-argument one. There, ViewDataBinding.inflateInternal inflates the layout and returns its
 * generated binding cast to this type. The constructor stores the three views once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class InquiryFragmentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout accountDeletion;
    @NonNull
    public final FrameLayout feedback;
    @NonNull
    public final FrameLayout inquiry;
    /**
     * InquiryFragmentBindingImpl passes zero local fields and the three views it mapped by id.
     */
    protected InquiryFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull FrameLayout accountDeletion
        , @NonNull FrameLayout feedback
        , @NonNull FrameLayout inquiry
        ) {
        super(bindingComponent, root, localFieldCount);
        this.accountDeletion = accountDeletion;
        this.feedback = feedback;
        this.inquiry = inquiry;
    }
    @NonNull
    public static InquiryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static InquiryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (InquiryFragmentBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.settings_inquiry_fragment, root, attachToRoot, bindingComponent);
    }
}
