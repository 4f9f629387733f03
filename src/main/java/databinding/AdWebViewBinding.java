/*
 * Binds a layout holding an AdView and a WebView, with one variable, loaded, that decides whether
 * the ad is shown. mapBindings fills three slots: the root in 0, the AdView in 1 through its
 * binding tag, and the WebView in 2 through VIEW_IDS. setLoaded, called directly or through
 * setVariable with id 7, stores the value, sets dirty bit 0 and requests a rebind. executeBindings
 * then takes and clears the flags under the lock and sets the AdView's visibility from the stored
 * value.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;

import jp.telnovik.smpapp.translation.R;

public class AdWebViewBinding extends ExampleListWebviewFragmentBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.webView, 2);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    // bit 0: loaded changed, bit 1: full rebind
    private long dirtyFlags = -1L;

    public AdWebViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private AdWebViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (AdView) bindings[1]
            , (WebView) bindings[2]
            );
        this.adView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 alone marks a full rebind, and the 0x3 mask in executeBindings still matches
            // it. So the first pass sets visibility from whatever mLoaded holds, even if setLoaded
            // was never called.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoaded(boolean Loaded) {
        // The value is stored before the flag is set, so the requested pass reads the new value.
        // notifyPropertyChanged uses the same id 7 that setVariable accepts.
        this.mLoaded = Loaded;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setLoaded arriving during the
        // pass sets a fresh bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean loaded = mLoaded;
        int loadedViewVisible = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (loaded) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }

            // For example, loaded=false gives View.GONE and hides the ad.
            loadedViewVisible = loadedViewVisible | (((loaded) ? View.VISIBLE : View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.adView.setVisibility(loadedViewVisible);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The Object is cast to Boolean and unboxed, so it must be a non-null Boolean. Any other
        // id returns false.
        if (7 == variableId) {
            setLoaded((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so no field change is ever tracked.
        return false;
    }
}
