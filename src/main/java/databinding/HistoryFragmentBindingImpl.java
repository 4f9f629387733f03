/*
 * Binds the history screen in a six-slot array, locating five views by id and the root coordinator
 * layout by tag. The constructor casts each slot to the type the base class expects, clears the
 * root's tag and marks the binding dirty. With no variables, executeBindings only clears the
 * flags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.views.BannerContainerView;

public class HistoryFragmentBindingImpl extends HistoryFragmentBinding {

    @NonNull
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to the slot the constructor later reads. For example, R.id.recycler goes to
        // slot 3, which is cast to RecyclerView, so changing a slot number here needs the matching
        // change in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recycler, 3);
        sViewsWithIds.put(R.id.bannerContainer, 4);
        sViewsWithIds.put(R.id.mask_for_keyboard, 5);
    }

    @NonNull
    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public HistoryFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 for the root, plus slots 1 to 5 from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private HistoryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (BannerContainerView) bindings[4]
                , (View) bindings[5]
                , (RecyclerView) bindings[3]
                , (Toolbar) bindings[2]
        );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Only the root was found by a tag, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // batch finished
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
