/*
 * Builds the main fragment binding from an inflated root. mapBindings fills three slots: the root
 * ConstraintLayout in 0, the bottom navigation in 1 and the contents container in 2, both by id.
 * The private constructor passes slots 1 and 2 in that order. The layout has no variables, so
 * dirtyFlags only records the first pass: invalidateAll sets it and requests a rebind,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.telnovik.smpapp.translation.R;

public class MainFragmentBindingImpl extends MainFragmentBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        // Slot numbers must stay below the three given to mapBindings, and slot 0 belongs to the
        // root.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.bottom_navigation, 1);
        VIEW_IDS.put(R.id.contents, 2);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits are set until the constructor's invalidateAll writes 0x1.
     */
    private long dirtyFlags = -1L;

    public MainFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private MainFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (BottomNavigationView) bindings[1]
            , (FrameLayout) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the marker tag before setRootTag leaves the root tagged only with this binding.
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
