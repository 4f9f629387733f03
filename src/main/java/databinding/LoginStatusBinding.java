/*
 * Holds final references to a status row's background, label and value views, and inflates the
 * setting_login_status layout into a binding. The constructor stores the three views a subclass
 * finds, and both inflate overloads end in inflateInternal.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

/**
 * Base for setting_login_status, exposing a background, a label and a value view.
 */
public abstract class LoginStatusBinding extends ViewDataBinding {

    @NonNull
    public final View statusBackground;
    @NonNull
    public final TextView statusLabel;
    @NonNull
    public final TextView statusValue;

    /**
     * The two TextView arguments share a type, so passing label and value in swapped order would
     * still compile.
     */
    protected LoginStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View statusBackground
            , TextView statusLabel
            , TextView statusValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBackground = statusBackground;
        this.statusLabel = statusLabel;
        this.statusValue = statusValue;
    }

    @NonNull
    public static LoginStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The binding component is passed as Object.
     */
    @NonNull
    public static LoginStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root and attachToRoot false, the view is inflated without layout parameters
        // from a parent.
        return ViewDataBinding.<LoginStatusBinding>inflateInternal(inflater, R.layout.setting_login_status, root, attachToRoot, component);
    }
}
