/*
 * Typed handle for a layout made of an app bar, a toolbar and a web view. The constructor only
 * stores the three view references handed in by the subclass that locates them. The class has no
 * bound variables and no inflate helpers.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class WebPageToolbarBinding extends ViewDataBinding {
    public final AppBarLayout appBar;

    public final Toolbar toolbar;

    public final WebView webView;

    protected WebPageToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, Toolbar toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
