/*
 * Keeps a folder row's edit button, more button and indicator in step with two booleans. Each
 * setter stores its value, ORs in its own dirty bit, notifies the property id that setVariable
 * also routes on (2 for editable, 4 for selected) and requests a rebind. executeBindings then
 * takes and clears the bits and touches only the views those bits affect. The constructor resolves
 * six slots through mapBindings and ends with a full invalidation, so the first bind applies both
 * variables.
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
 * Binds editable and selected to the edit button, the more button and the indicator. Dirty bits
 * are 0x1 for editable, 0x2 for selected and 0x4 for a full rebind.
 */
public class FolderItemBindingImpl extends FolderItemBinding  {

    /**
     * Views that have an id but no expression, mapped to their slot in the bindings array. Every
     * slot must stay below the count of 6 given to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 4);
        sViewsWithIds.put(R.id.label_text, 5);
    }

    /**
     * Slot 0 of the bindings array, the same view the base class receives as its first view
     * argument.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so a bind is pending even before invalidateAll narrows it to the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1;

    public FolderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root, 1 to 3 are the tagged views whose tags the constructor clears,
        // and 4 and 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent,  root, 6, null,  sViewsWithIds));
    }

    private FolderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,  0
            , (View) bindings[0]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[2]
            , (TextView) bindings[5]
            , (View) bindings[1]
            , (View) bindings[4]
            );
        // Clears the layout tags mapBindings used to locate these views, now that they are
        // resolved.
        this.editButton.setTag(null);
        this.moreButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.indicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 falls inside every mask tested in executeBindings, so every view is refreshed.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public void setEditable(boolean Editable) {
        this.editable = Editable;
        synchronized(this) {
            // ORed into any pending bits: setEditable then setSelected before a bind leaves 0x3,
            // handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock. A setter called during binding then
        // marks a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once, after the bits are taken, so both visibilities in this pass
        // come from the same pair of values.
        boolean editable = this.editable;
        boolean selected = this.selected;
        int selectedEditableVisibility = 0;
        int selectedVisibility = 0;

        // editButton and moreButton depend on selected alone.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x6L) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(selected) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read selected ? View.VISIBLE : View.GONE
            selectedVisibility = ((selected) ? (View.VISIBLE) : (View.GONE));
        }
        // The indicator (the drag handle) shows only when selected and editable are both true:
        // editable is the adapter's canSort, false with a single folder, which has no order to
        // change.
        if ((dirtyFlags & 0x7L) != 0) {
                // Only the local copy changes, so the field keeps its value. Example: selected
                // false with editable true gives GONE now, and a later bind with selected true
                // sees editable true again and shows the indicator.
                if(!selected) {
                    editable = false;
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(editable) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read selected && editable ? View.VISIBLE : View.GONE
            selectedEditableVisibility = ((editable) ? (View.VISIBLE) : (View.GONE));
        }
        // Runs for any change, since the indicator depends on both variables.
        if ((dirtyFlags & 0x7L) != 0) {
            this.indicator.setVisibility(selectedEditableVisibility);
        }
        // Skipped when only editable changed (0x1).
        if ((dirtyFlags & 0x6L) != 0) {
            this.moreButton.setVisibility(selectedVisibility);
            this.editButton.setVisibility(selectedVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 2 and 4 are the ones the setters pass to notifyPropertyChanged; any other id returns
        // false as not handled here.
        if (2 == variableId) {
            setEditable((Boolean) variable);
        }
        else if (4 == variableId) {
            setSelected((Boolean) variable);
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
