/*
 * Binds one selectable folder row: the folder's name goes into nameText and a selected flag goes
 * into a radio button. It builds on the fields and abstract setters of SelectFolderItemBinding.
 * setFolder raises bit 0x1, setSelected raises 0x2 and invalidateAll raises 0x4. executeBindings
 * takes and clears these bits, writing the name when mask 0x5 is hit and the checked state when
 * mask 0x6 is hit. Either setter therefore refreshes only its own view, plus any full rebind still
 * pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import jp.telnovik.smpapp.translation.R;

public class RadioItemBindingImpl extends SelectFolderItemBinding  {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the background view is found by id, in slot 3. Slots 0 to 2 hold the tagged root,
        // radio button and name text.
        sViewsWithIds.put(R.id.background, 3);
    }

    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1;

    public RadioItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent,  root, 4, null,  sViewsWithIds));
    }

    private RadioItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the background View, the TextView and the RadioButton in that order. The parent
        // stores them in fields such as nameText and radioButton.
        super(bindingComponent, root,  0
            , (View) bindings[3]
            , (TextView) bindings[2]
            , (RadioButton) bindings[1]
            );
        // Clears the tags by which mapBindings located the tagged views.
        this.nameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 alone, because it lies in both masks 0x5 and 0x6 and so refreshes
                // both views.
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
    public void setFolder(favorites.Folder Folder) {
        this.folder = Folder;
        synchronized(this) {
            // The OR keeps a pending 0x2 from setSelected, so both changes share one rebind.
            mDirtyFlags |= 0x1L;
        }
        // Reports variable id 6 to property listeners, the id that setVariable maps to setFolder.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports variable id 15, the id that setVariable maps to setSelected.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock lets a setter that runs during this
            // pass schedule its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String folderName = null;
        favorites.Folder folder = this.folder;
        boolean selected = this.selected;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null folder leaves folderName null, so setText empties the name.
                if (folder != null) {
                    // read folder.name
                    folderName = folder.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, folderName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs on a selection change or a full rebind. The adapter only calls setChecked when
            // the state differs, so an identical value fires no change listener.
            CompoundButtonBindingAdapter.setChecked(this.radioButton, selected);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setFolder((favorites.Folder) variable);
        }
        else if (15 == variableId) {
            // The cast unboxes the Boolean, so a null value here throws a NullPointerException.
            setSelected((Boolean) variable);
        }
        else {
            // Any other id leaves the binding untouched and returns false.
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
