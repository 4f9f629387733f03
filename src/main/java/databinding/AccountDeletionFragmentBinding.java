/*
 * Holds typed references to the views of the settings_account_deletion_fragment layout: an error
 * message, a finish container and button, a progress bar and a web view. Instances come from
 * inflate. The three-argument form supplies the default binding component to the four-argument
 * form. That form has ViewDataBinding.inflateInternal inflate the layout and return its generated
 * binding, cast to this type. The protected constructor sets each view field once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class AccountDeletionFragmentBinding extends ViewDataBinding {

    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final FrameLayout finishContainer;
    @NonNull
    public final Button finishButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;
    /**
     * Subclasses call this with views already located in the inflated hierarchy. localFieldCount
     * is the number of observable fields to track, and AccountDeletionFragmentBindingImpl passes
     * zero.
     */
    protected AccountDeletionFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView errorMessage
        , @NonNull FrameLayout finishContainer
        , @NonNull Button finishButton
        , @NonNull ProgressBar progressBar
        , @NonNull WebView webView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.errorMessage = errorMessage;
        this.finishContainer = finishContainer;
        this.finishButton = finishButton;
        this.progressBar = progressBar;
        this.webView = webView;
    }
    @NonNull
    public static AccountDeletionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component. attachToRoot has the LayoutInflater
        // meaning: when true, the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AccountDeletionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AccountDeletionFragmentBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.settings_account_deletion_fragment, root, attachToRoot, bindingComponent);
    }
}
