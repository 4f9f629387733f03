/*
 * Abstract binding for the oss_body_item layout that carries only the body string and exposes no
 * views, so the subclass keeps its own reference to the text view it fills. The short inflate
 * overload forwards the default binding component to the full one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

public abstract  class OssBodyItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Null until setBody is called; getBody returns it unchanged.
     */
    protected String mBody;

    protected OssBodyItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static OssBodyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static OssBodyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.oss_body_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setBody(String Body);

    public String getBody() {
        return mBody;
    }

}
