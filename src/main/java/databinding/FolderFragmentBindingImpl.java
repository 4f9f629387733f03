/*
 * Maps the folder layout's coordinator root, app bar, toolbar and child container into typed
 * fields when constructed. The layout has no variables, so a rebind only clears the dirty flag set
 * by invalidateAll.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import jp.telnovik.smpapp.translation.R;

public class FolderFragmentBindingImpl extends FolderFragmentBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
                // appbar, toolbar and child_container take slots 1 to 3; slot 0 is the root.
                sViewsWithIds = new SparseIntArray();
                sViewsWithIds.put(R.id.appbar, 1);
                sViewsWithIds.put(R.id.toolbar, 2);
                sViewsWithIds.put(R.id.child_container, 3);
        }
        private long dirtyFlags = -1L;
        private final CoordinatorLayout rootLayout;

        public FolderFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
                // Four slots; the parent's parameter order differs from slot order, so
                // child_container's bindings[3] is passed before toolbar's bindings[2].
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
        }
        private FolderFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0
                        , (AppBarLayout) bindings[1]
                        , (FrameLayout) bindings[3]
                        , (Toolbar) bindings[2]
                );
                // The layout root must be a CoordinatorLayout or this cast fails.
                this.rootLayout = (CoordinatorLayout) bindings[0];
                // Clears the marker tag mapBindings read; setRootTag then stores this binding on
                // the root so it can be found from the view.
                this.rootLayout.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // Stays nonzero, and so reported as pending, until executeBindings zeroes
                        // it.
                        dirtyFlags = 0x1L;
                }
                requestRebind();
        }

        @Override
        protected void executeBindings() {
                synchronized(this) {
                        dirtyFlags = 0x0L;
                }
        }

        @Override
        public boolean hasPendingBindings() {
                // Reads the flag under the same lock its writers use.
                synchronized(this) {
                        if (dirtyFlags != 0) {
                                return true;
                        }
                }
                return false;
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
