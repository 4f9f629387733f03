/*
 * Binding for the settings_main_fragment layout that exposes its RecyclerView and has no
 * variables. The three-argument inflate passes the default binding component to the four-argument
 * one, which inflates the layout through ViewDataBinding. The subclass constructor supplies the
 * RecyclerView, which is the layout's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class SettingsMainFragmentBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Assigned once in the constructor and final, so callers can hold it for the binding's
     * lifetime.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected SettingsMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static SettingsMainFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SettingsMainFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.settings_main_fragment, root, attachToRoot, bindingComponent);
    }
}
