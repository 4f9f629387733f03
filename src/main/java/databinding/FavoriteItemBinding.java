package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.telnovik.smpapp.translation.R;

/**
 * Binding for R.layout.favorite_item; its one variable is the favorited flag.
 */
public abstract  class FavoriteItemBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageButton favoriteButton;
    public final android.view.View divider;
    public final android.widget.TextView title;
    public final android.widget.TextView subtitle;
    public final android.view.View container;

    protected boolean mFavorited;

    /**
     * Parameters come as container, favoriteButton, title, divider, subtitle, not in field order.
     * Two Views and two TextViews share types, so a swap still compiles.
     */
    protected FavoriteItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View container, android.widget.ImageButton favoriteButton, android.widget.TextView title, android.view.View divider, android.widget.TextView subtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteButton = favoriteButton;
        this.divider = divider;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
    }

    public static FavoriteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FavoriteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if this layout is bound to another class.
        return (FavoriteItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.favorite_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setFavorited(boolean favorited);

    public boolean getFavorited() {
        return mFavorited;
    }

}
