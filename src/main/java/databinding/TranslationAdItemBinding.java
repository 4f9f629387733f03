/*
 * Binding whose only field is the banner container view of the translation ad item layout; it
 * inflates that layout through the data binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.views.BannerContainerView;

public abstract class TranslationAdItemBinding extends ViewDataBinding {

  public final BannerContainerView bannerContainer;

  /**
   * The subclass supplies the banner container after mapping the layout.
   */
  protected TranslationAdItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerContainerView bannerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
  }

  public static TranslationAdItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static TranslationAdItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Fails if the layout is bound to another binding type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.translation_ad_item, root, attachToRoot, bindingComponent);
  }
}
