/*
 * Holds typed references to the about screen's views and inflates its layout through the data
 * binding library, which picks the implementation subclass matching that layout resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class AboutFragmentBinding extends ViewDataBinding {

  public final TextView appVersion;

  public final ImageView imageLogo;

  public final View ossItem;

  public final View privacyItem;

  public final ScrollView scrollView;

  public final View termsItem;

  public final TextView textLabel1;

  public final TextView textLabel2;

  /**
   * The subclass passes each view already looked up in the inflated hierarchy; _localFieldCount is
   * how many observable fields it tracks.
   */
  protected AboutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appVersion, ImageView imageLogo, View ossItem, View privacyItem,
      ScrollView scrollView, View termsItem, TextView textLabel1, TextView textLabel2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.imageLogo = imageLogo;
    this.ossItem = ossItem;
    this.privacyItem = privacyItem;
    this.scrollView = scrollView;
    this.termsItem = termsItem;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
  }

  public static AboutFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, which is null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AboutFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.about_fragment, root, attachToRoot, bindingComponent);
  }
}
