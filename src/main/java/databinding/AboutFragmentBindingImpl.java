/*
 * Binds the about layout's views to typed fields: at construction each id in sViewsWithIds is
 * mapped to a slot of a bindings array, and the slots are handed to the parent constructor. The
 * layout declares no variables, so a rebind has nothing to copy into views and only clears the
 * dirty flag that invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.amazon.aps.ads.R;

public class AboutFragmentBindingImpl extends AboutFragmentBinding  {

        /**
         * Maps view id to bindings slot; slot 0 is the root, so the eight ids take slots 1 to 8.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
                sViewsWithIds = new SparseIntArray();
                sViewsWithIds.put(R.id.scrollView, 1);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.image_logo, 2);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.text_label_1, 3);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.text_label_2, 4);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.oss_item, 5);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.privacy_item, 6);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.terms_item, 7);
                sViewsWithIds.put(jp.telnovik.smpapp.translation.R.id.app_version, 8);
        }
        private long dirtyFlags = -1L;
        private final FrameLayout rootLayout;

        public AboutFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
                // Nine slots: the root at 0 plus eight mapped ids; for example the view with id
                // app_version lands in bindings[8] and becomes appVersion.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
        }
        private AboutFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0
                        , (TextView) bindings[8]
                        , (ImageView) bindings[2]
                        , (View) bindings[5]
                        , (View) bindings[6]
                        , (ScrollView) bindings[1]
                        , (View) bindings[7]
                        , (TextView) bindings[3]
                        , (TextView) bindings[4]
                );
                this.rootLayout = (FrameLayout) bindings[0];
                // Clears the marker tag mapBindings read from the root; setRootTag then stores
                // this binding on the root so it can be looked up from the view.
                this.rootLayout.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // Any nonzero value marks a pending rebind; requestRebind then schedules
                        // executeBindings.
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
