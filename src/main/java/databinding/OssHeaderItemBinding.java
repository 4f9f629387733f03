/*
 * Binding for the oss_header_item layout that exposes one header TextView and has no variables, so
 * nothing is bound from data. Callers get it through inflate; the three-argument form passes the
 * default binding component to the four-argument form, which inflates the layout through
 * ViewDataBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class OssHeaderItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Set once by the subclass constructor from the view it maps by id.
     */
    public final android.widget.TextView header;

    protected OssHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView header
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
    }

    public static OssHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static OssHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.oss_header_item, root, attachToRoot, bindingComponent);
    }
}
