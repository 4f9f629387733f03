package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

/**
 * Binding for R.layout.folder_item with two layout variables, selected and editable, which are set
 * through the abstract setters.
 */
public abstract class FolderItemBinding extends ViewDataBinding {

  protected boolean selected;

  protected boolean editable;

  /**
   * These views are supplied by the subclass. This root is a field of its own, passed separately
   * from the _root given to the superclass: the row's root view, which the list asks its adapter
   * position of.
   */
  public final View root;

  /** The row's tap area (id background) that opens the folder. */
  public final View container;

  public final ImageButton editButton;

  public final ImageButton moreButton;

  public final TextView nameLabel;

  public final View indicator;

  protected FolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View root, ImageButton editButton, ImageButton moreButton, TextView nameLabel,
      View indicator, View container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.editButton = editButton;
    this.moreButton = moreButton;
    this.nameLabel = nameLabel;
    this.indicator = indicator;
    this.container = container;
  }

  /**
   * Abstract, so the concrete binding decides how the value reaches the views.
   */
  public abstract void setSelected(boolean selected);

  public boolean getSelected() {
      return selected;
  }

  public abstract void setEditable(boolean editable);

  public boolean getEditable() {
      return editable;
  }

  public static FolderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FolderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.folder_item, root, attachToRoot, bindingComponent);
  }
}
