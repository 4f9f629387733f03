/*
 * Declares the views of a folder selection row and two bound variables, the folder and whether it
 * is selected; the setters are left to a subclass and this class inflates the select folder item
 * layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import favorites.Folder;

import jp.telnovik.smpapp.translation.R;

public abstract class SelectFolderItemBinding extends ViewDataBinding {

  /**
   * Protected so the subclass can keep the value passed to setFolder.
   */
  protected Folder folder;

  protected boolean selected;

  public final View root;

  public final TextView nameText;

  public final RadioButton radioButton;

  protected SelectFolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View root, TextView nameText, RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.nameText = nameText;
    this.radioButton = radioButton;
  }

  /**
   * Setters are abstract; this class only holds the storage fields above.
   */
  public abstract void setSelected(boolean selected);

  public abstract void setFolder(Folder folder);

  public static SelectFolderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SelectFolderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Fails if the layout is bound to another binding type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.select_folder_item, root, attachToRoot, bindingComponent);
  }
}
