package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

/**
 * Binding for R.layout.favorite_item; its one variable is the selectable flag.
 */
public abstract  class FavoriteItemBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageButton deleteButton;
    public final android.view.View dragHandle;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final android.view.View container;

    protected boolean mSelectable;

    /**
     * Parameters come as container, deleteButton, title, dragHandle, subtitle, not in field order.
     * Two Views and two TextViews share types, so a swap still compiles.
     */
    protected FavoriteItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View container, android.widget.ImageButton deleteButton, android.widget.TextView title, android.view.View dragHandle, android.widget.TextView subtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.dragHandle = dragHandle;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
    }

    public static FavoriteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FavoriteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Throws ClassCastException if this layout is bound to another class.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.favorite_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setSelectable(boolean selectable);

    public boolean getSelectable() {
        return mSelectable;
    }

}
