/*
 * Typed handle exposing a single WebView. The constructor stores it, and the class declares no
 * bound variables.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewFragmentBinding extends ViewDataBinding {
    public final WebView webView;

    protected WebViewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
