/*
 * Typed handle for the setting_favorite_fragment layout. It exposes a favorite switch, a folder
 * row and two text views, and holds two bound values: a checked flag and a Folder item. Callers
 * set the values through the abstract setters, which the concrete binding implements. The inflate
 * overloads obtain that concrete binding from the data binding runtime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import favorites.Folder;
import jp.telnovik.smpapp.translation.R;

public abstract class SettingFavoriteFragmentBinding extends ViewDataBinding {
    public final SwitchCompat favoriteSwitch;

    public final View folderRow;

    public final TextView titleText;

    public final TextView subtitleText;

    protected boolean checked;

    /**
     * The Folder last passed to setItem. It stays null before the first call, and getItem returns
     * it as stored.
     */
    protected Folder item;

    /**
     * Stores the four views the subclass located. _localFieldCount tells the base class how many
     * observable fields it watches.
     */
    protected SettingFavoriteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SwitchCompat favoriteSwitch, View folderRow, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteSwitch = favoriteSwitch;
        this.folderRow = folderRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setChecked(boolean checked);

    public abstract void setItem(Folder item);

    public Folder getItem() {
        return item;
    }

    public static SettingFavoriteFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Delegates with the default component registered through DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static SettingFavoriteFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object component) {
        // inflateInternal inflates setting_favorite_fragment and returns its binding. A true
        // attachToParent adds the root view to parent.
        return ViewDataBinding.<SettingFavoriteFragmentBinding>inflateInternal(inflater, R.layout.setting_favorite_fragment, parent, attachToParent, component);
    }
}
