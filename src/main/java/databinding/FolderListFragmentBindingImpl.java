/*
 * Concrete binding for the folder list layout. It locates the root, the recycler view, the add
 * button and the keyboard mask once through mapBindings and hands the last three to the parent
 * constructor. With nothing to bind, its dirty flag only tracks whether a rebind is pending:
 * invalidateAll sets bit 0x1 and executeBindings clears it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import jp.telnovik.smpapp.translation.R;

public class FolderListFragmentBindingImpl extends FolderListFragmentBinding  {

    /**
     * All three non-root views are found by id and land in slots 1 to 3. Slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 1);
        sViewsWithIds.put(R.id.fab, 2);
        sViewsWithIds.put(R.id.mask_for_keyboard, 3);
    }

    private final CoordinatorLayout rootLayout;

    /**
     * Starts at -1, so hasPendingBindings returns true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public FolderListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 4 slots, indices 0 to 3, in a single pass over the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent,  root, 4, null,  sViewsWithIds));
    }

    private FolderListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,  0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Only the root was found by its binding tag, so it is the only view whose tag is cleared.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flag
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; only clears the dirty state
        synchronized(this) {
            mDirtyFlags = 0;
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
