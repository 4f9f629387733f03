/*
 * Builds the inquiry binding from an inflated root. mapBindings fills four slots, with the root
 * LinearLayout in 0 and the three entries in 1 to 3 by id through VIEW_IDS. The private
 * constructor passes them to the superclass. The layout has no variables, so dirtyFlags only
 * records the pending first pass: invalidateAll sets it and requests a rebind, executeBindings
 * clears it and hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public class InquiryFragmentBindingImpl extends InquiryFragmentBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        // Slot numbers must stay below the four given to mapBindings, and slot 0 belongs to the
        // root.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.inquiry, 1);
        VIEW_IDS.put(R.id.feedback, 2);
        VIEW_IDS.put(R.id.account_deletion, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * All bits are set until the constructor's invalidateAll writes 0x1.
     */
    private long dirtyFlags = -1L;

    public InquiryFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }
    private InquiryFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The superclass takes accountDeletion, feedback, inquiry, the reverse of slot order, so
        // the slots go in as 3, 2, 1.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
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
