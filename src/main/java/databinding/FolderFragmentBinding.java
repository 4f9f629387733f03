/*
 * Holds the folder screen's app bar, toolbar and the container that hosts a child view, and
 * inflates the folder fragment layout through the data binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import jp.telnovik.smpapp.translation.R;

public abstract class FolderFragmentBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final FrameLayout childContainer;

  public final Toolbar toolbar;

  /**
   * The three views are supplied by the subclass after it maps the layout; the parent constructor
   * keeps the root and observed-field count.
   */
  protected FolderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FrameLayout childContainer, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.childContainer = childContainer;
    this.toolbar = toolbar;
  }

  public static FolderFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FolderFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Fails if the layout is bound to another binding type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.folder_fragment, root, attachToRoot, bindingComponent);
  }
}
