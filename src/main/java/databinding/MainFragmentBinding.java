/*
 * Holds the bottom navigation view and the contents FrameLayout of the main_fragment layout. The
 * three-argument inflate supplies the default binding component to the four-argument one. There,
 * ViewDataBinding.inflateInternal inflates the layout and returns its generated binding cast to
 * this type. The constructor stores both views once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class MainFragmentBinding extends ViewDataBinding {

    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final FrameLayout contents;
    /**
     * MainFragmentBindingImpl passes zero local fields and the two views it mapped by id.
     */
    protected MainFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull BottomNavigationView bottomNavigation
        , @NonNull FrameLayout contents
        ) {
        super(bindingComponent, root, localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.contents = contents;
    }
    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MainFragmentBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.main_fragment, root, attachToRoot, bindingComponent);
    }
}
