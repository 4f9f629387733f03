/*
 * Binding for a layout whose root is the banner container view: the one bindings slot becomes
 * bannerContainer, there are no variables, and a rebind only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.v2.views.BannerContainerView;

public class TranslationAdItemBindingImpl extends TranslationAdItemBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
                // Null since the root is the only bound view and takes slot 0.
                sViewsWithIds = null;
        }
        private long dirtyFlags = -1L;

        public TranslationAdItemBindingImpl(DataBindingComponent bindingComponent, View root) {
                // One slot; bindings[0] must be a BannerContainerView for the cast in the next
                // constructor.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
        }
        private TranslationAdItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0
                        , (BannerContainerView) bindings[0]
                );
                // Clears the marker tag mapBindings read from the root, then setRootTag records
                // this binding there.
                this.bannerContainer.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // Nonzero marks a pending rebind until executeBindings resets it.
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
