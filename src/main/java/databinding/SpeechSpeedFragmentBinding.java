/*
 * Keeps the views of the speech speed setting screen and inflates its layout into a binding. The
 * constructor only stores what a subclass passes in. The three-argument inflate fills in the
 * default component before reaching inflateInternal.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

/**
 * Base for setting_speech_speed_fragment: three speed radio buttons, their rows and a caption.
 */
public abstract class SpeechSpeedFragmentBinding extends ViewDataBinding {

    /**
     * Each button pairs with the row field of the same speed. The rows are plain View, so a
     * mixed-up row would still compile.
     */
    @NonNull
    public final RadioButton radioSlow;
    @NonNull
    public final RadioButton radioNormal;
    @NonNull
    public final RadioButton radioFast;
    @NonNull
    public final View rowSlow;
    @NonNull
    public final View rowNormal;
    @NonNull
    public final View rowFast;
    @NonNull
    public final TextView captionText;

    /**
     * Arguments are positional: slow, normal and fast, then their rows in the same order, then
     * the caption. A subclass must keep this order.
     */
    protected SpeechSpeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RadioButton radioSlow
            , RadioButton radioNormal
            , RadioButton radioFast
            , View rowSlow
            , View rowNormal
            , View rowFast
            , TextView captionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioSlow = radioSlow;
        this.radioNormal = radioNormal;
        this.radioFast = radioFast;
        this.rowSlow = rowSlow;
        this.rowNormal = rowNormal;
        this.rowFast = rowFast;
        this.captionText = captionText;
    }

    @NonNull
    public static SpeechSpeedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which stays null unless the app sets one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The binding component is passed as Object.
     */
    @NonNull
    public static SpeechSpeedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated view is added to root before
        // the binding is returned.
        return ViewDataBinding.<SpeechSpeedFragmentBinding>inflateInternal(inflater, R.layout.setting_speech_speed_fragment, root, attachToRoot, component);
    }
}
