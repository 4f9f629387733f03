/*
 * Binding for the progress item layout with no view fields or variables; it only inflates that
 * layout through the data binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class ProgressItemBinding extends ViewDataBinding {

  /**
   * No views to pass; the root and observed-field count go straight to the parent.
   */
  protected ProgressItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Fails if the layout is bound to another binding type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.progress_item, root, attachToRoot, bindingComponent);
  }
}
