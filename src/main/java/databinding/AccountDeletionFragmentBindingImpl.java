/*
 * Builds the account deletion binding from the root of an already inflated hierarchy. The public
 * constructor has ViewDataBinding.mapBindings fill a six-slot array: the root goes in slot 0 and
 * the ids in VIEW_IDS go in slots 1 to 5. The private constructor then hands those slots to the
 * superclass in its parameter order. The layout has no variables, so dirtyFlags only marks the
 * first binding pass as pending: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public class AccountDeletionFragmentBindingImpl extends AccountDeletionFragmentBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        // Each slot number must be below the six passed to mapBindings, and slot 0 is left for the
        // root.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.progressBar, 1);
        VIEW_IDS.put(R.id.webView, 2);
        VIEW_IDS.put(R.id.errorMessage, 3);
        VIEW_IDS.put(R.id.finish, 4);
        VIEW_IDS.put(R.id.finishButton, 5);
    }
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Every bit is set at first, and the constructor's invalidateAll replaces this with 0x1 before
     * any pass.
     */
    private long dirtyFlags = -1L;

    public AccountDeletionFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }
    private AccountDeletionFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slot order differs from parameter order: for example, the error message is the first
        // view argument but sits in slot 3.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (FrameLayout) bindings[4]
            , (Button) bindings[5]
            , (ProgressBar) bindings[1]
            , (WebView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so no field change is ever tracked.
        return false;
    }
}
