/*
 * Typed handle for the folder_list_fragment layout. It exposes the add button, the mask view and
 * the recycler view as final fields. inflate passes the layout to the data binding runtime and
 * returns the binding that the runtime creates; these three fields are the whole interface, since
 * the layout declares no variables.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.telnovik.smpapp.translation.R;

public abstract class FolderListFragmentBinding extends ViewDataBinding {
    public final FloatingActionButton addButton;

    public final View maskView;

    public final RecyclerView recyclerView;

    /**
     * Stores the three views the subclass located. _localFieldCount tells the base class how many
     * observable fields it watches.
     */
    protected FolderListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton addButton, View maskView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.maskView = maskView;
        this.recyclerView = recyclerView;
    }

    public static FolderListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Delegates to the four-argument overload with the default component registered through
        // DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static FolderListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object component) {
        // inflateInternal inflates folder_list_fragment and returns its binding. A true
        // attachToParent adds the root view to parent.
        return ViewDataBinding.<FolderListFragmentBinding>inflateInternal(inflater, R.layout.folder_list_fragment, parent, attachToParent, component);
    }
}
