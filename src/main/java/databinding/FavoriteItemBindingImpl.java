/*
 * Keeps a favorite row's edit controls in step with one boolean. The constructor resolves the
 * row's views into a six-slot array, passes them to the base class and schedules a full bind.
 * setSelectable stores the value, adds its dirty bit and asks for a rebind. executeBindings later
 * takes and clears the bits under the lock and gives the delete button and the drag handle the
 * same visibility. Variable id 9 is both the id setVariable accepts and the property id the setter
 * notifies.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.telnovik.smpapp.translation.R;

/**
 * The concrete binding of favorite_item. selectable is the adapter's edit mode: while it is true the
 * delete button and the drag handle show, as folder_item shows its buttons while
 * selected. Dirty bits: 0x1 selectable, 0x2 full rebind.
 */
public class FavoriteItemBindingImpl extends FavoriteItemBinding  {

    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are the tagged views; the id-mapped views follow at 3 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.original_text, 4);
        sViewsWithIds.put(R.id.translated_text, 5);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Every bit is set at first, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public FavoriteItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FavoriteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are cast to the view types the base constructor takes, in its parameter order;
        // slot 0, the root, is kept here instead.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (ImageButton) bindings[1]
            , (TextView) bindings[4]
            , (View) bindings[2]
            , (TextView) bindings[5]
            );
        // Removes the layout tags that mapBindings used to find these views.
        this.deleteButton.setTag(null);
        this.dragHandle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setSelectable((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields: the variable is a plain boolean.
        return false;
    }

    @Override
    public void setSelectable(boolean Selectable) {
        this.mSelectable = Selectable;
        synchronized(this) {
            // Bits are ORed, so a pending full rebind survives: 0x2 followed by this setter leaves
            // 0x3, still handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selectable = mSelectable;
        int selectableViewVISIBLEViewGONE = 0;

        // Example: with 0x1 set and selectable false, both views become GONE; with no bit set,
        // nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
                // read selectable ? View.VISIBLE : View.GONE
                selectableViewVISIBLEViewGONE = ((selectable) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.deleteButton.setVisibility(selectableViewVISIBLEViewGONE);
            this.dragHandle.setVisibility(selectableViewVISIBLEViewGONE);
        }
    }
}
