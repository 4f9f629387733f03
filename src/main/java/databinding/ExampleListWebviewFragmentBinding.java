/*
 * Exposes the ad view and web view of the example_list_webview_fragment layout, inflates that
 * layout, and holds a loaded flag. getLoaded reads the flag directly. setLoaded is left to a
 * subclass, which decides how a change reaches the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

import jp.telnovik.smpapp.translation.R;

public abstract class ExampleListWebviewFragmentBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;
    /**
     * Written through a subclass's setLoaded, and getLoaded returns whatever was last stored.
     */
    protected boolean mLoaded;
    @NonNull
    public final WebView webView;

    protected ExampleListWebviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AdView adView
            , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.webView = webView;
    }

    @NonNull
    public static ExampleListWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component on to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The binding component is passed as Object.
     */
    @NonNull
    public static ExampleListWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ExampleListWebviewFragmentBinding>inflateInternal(inflater, R.layout.example_list_webview_fragment, root, attachToRoot, component);
    }

    /**
     * Returns the stored field without running pending bindings, so it can differ from what the
     * views show until the next rebind.
     */
    public boolean getLoaded() {
        return mLoaded;
    }

    public abstract void setLoaded(boolean Loaded);
}
