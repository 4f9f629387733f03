/*
 * Abstract binding for the oss_name_item layout that holds a name string and no view fields, so
 * subclasses keep and fill the view themselves. The short inflate overload forwards the default
 * binding component to the full one, which inflates the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class OssNameItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Stays null until the subclass's setName stores a value; getName returns it as it is.
     */
    protected String mName;

    protected OssNameItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static OssNameItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static OssNameItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.oss_name_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setName(String Name);

    public String getName() {
        return mName;
    }

}
