/*
 * Holds the folder detail screen's list and its keyboard mask view, and inflates that layout
 * through the data binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.telnovik.smpapp.translation.R;

public abstract class FolderDetailFragmentBinding extends ViewDataBinding {

  public final View maskForKeyboard;

  public final RecyclerView recycler;

  /**
   * Both views come from the subclass after it maps the inflated hierarchy and stay fixed for the
   * binding's life.
   */
  protected FolderDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View maskForKeyboard, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maskForKeyboard = maskForKeyboard;
    this.recycler = recycler;
  }

  public static FolderDetailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FolderDetailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.folder_detail_fragment, root, attachToRoot, bindingComponent);
  }
}
