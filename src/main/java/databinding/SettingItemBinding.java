/*
 * Holds final references to the background, label and value views of a settings row, and inflates
 * the setting_item layout into a binding. A subclass locates the views and passes them in. The two
 * inflate overloads differ only in whether the caller supplies the binding component.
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
 * Base for the setting_item layout, exposing its background, label and value views.
 */
public abstract class SettingItemBinding extends ViewDataBinding {

    @NonNull
    public final View backgroundView;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;

    /**
     * labelText and valueText are both TextView, so passing them in swapped order compiles but
     * binds the wrong views.
     */
    protected SettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View backgroundView
            , TextView labelText
            , TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The binding component is passed as Object.
     */
    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is added to root only when attachToRoot is true and root is non-null.
        return ViewDataBinding.<SettingItemBinding>inflateInternal(inflater, R.layout.setting_item, root, attachToRoot, component);
    }
}
