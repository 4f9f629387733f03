/*
 * Inflates the empty_line layout into a binding that exposes no view fields. Only the root view is
 * reachable through it.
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

public abstract class EmptyLineBinding extends ViewDataBinding {

    /**
     * Takes no view arguments, so the base constructor receives only the component, the root and
     * the local field count.
     */
    protected EmptyLineBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static EmptyLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, which passes the empty_line layout id to
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The binding component is passed as Object.
     */
    @NonNull
    public static EmptyLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<EmptyLineBinding>inflateInternal(inflater, R.layout.empty_line, root, attachToRoot, component);
    }
}
