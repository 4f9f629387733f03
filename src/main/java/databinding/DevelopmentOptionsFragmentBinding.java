/*
 * Holds typed references to the three SwitchCompat views of the
 * settings_development_options_fragment layout. The three-argument inflate supplies the default
 * binding component and delegates to the four-argument one. There, ViewDataBinding.inflateInternal
 * inflates the layout and returns its generated binding cast to this type. The constructor stores
 * the switches once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class DevelopmentOptionsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final SwitchCompat headerBiddingSwitch;
    @NonNull
    public final SwitchCompat sampleAdsSwitch;
    @NonNull
    public final SwitchCompat testDeviceSwitch;
    /**
     * DevelopmentOptionsFragmentBindingImpl calls this with a localFieldCount of zero and the
     * three switches it found.
     */
    protected DevelopmentOptionsFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull SwitchCompat headerBiddingSwitch
        , @NonNull SwitchCompat sampleAdsSwitch
        , @NonNull SwitchCompat testDeviceSwitch
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerBiddingSwitch = headerBiddingSwitch;
        this.sampleAdsSwitch = sampleAdsSwitch;
        this.testDeviceSwitch = testDeviceSwitch;
    }
    @NonNull
    public static DevelopmentOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root may be null, in which case LayoutInflater attaches nothing whatever attachToRoot
        // says.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DevelopmentOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DevelopmentOptionsFragmentBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.settings_development_options_fragment, root, attachToRoot, bindingComponent);
    }
}
