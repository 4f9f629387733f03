/*
 * Fills one bilingual translation item from a Constituent and an expanded flag. Each setter stores
 * its value, raises its own bit in mDirtyFlags (0x1 for the constituent, 0x2 for expanded) and
 * schedules a rebind. executeBindings later takes and clears those bits in one synchronized step
 * and updates only the views whose inputs changed. invalidateAll raises 0x4, which both masks 0x5
 * and 0x6 include, so a full rebind refreshes every view. setVariable offers the same entry points
 * by numeric variable id.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.legacy.widget.Space;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.telnovik.smpapp.translation.R;

public class BilingualTranslationItemBindingImpl extends BilingualTranslationItemBinding  {

    /**
     * Maps the ids of views that carry no bound expression to slots 6 to 8 of the bindings array.
     * Slots 0 to 5 hold the tagged views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 6);
        sViewsWithIds.put(R.id.dummy_space, 7);
        sViewsWithIds.put(R.id.icon_info, 8);
    }

    private final FrameLayout rootLayout;

    private final TextView phoneticText;

    private final View expandedView;

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1;

    public BilingualTranslationItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns 9 slots, indices 0 to 8, one per
        // view this binding keeps.
        this(bindingComponent, root, mapBindings(bindingComponent,  root, 9, null,  sViewsWithIds));
    }

    private BilingualTranslationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,  0
            , (ImageButton) bindings[2]
            , (TextView) bindings[4]
            , (CardView) bindings[6]
            , (Space) bindings[7]
            , (ImageView) bindings[8]
            , (TextView) bindings[1]
            );
        // Clears the tag that mapBindings used to locate each bound view.
        this.playButton.setTag(null);
        this.descriptionText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneticText = (TextView) bindings[3];
        this.phoneticText.setTag(null);
        this.expandedView = (View) bindings[5];
        this.expandedView.setTag(null);
        this.headwordText.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind, so the views reflect the field values even if no setter
        // is ever called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x4 alone already covers every view and
                // earlier bits add nothing.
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
    public void setConstituent(jp.telnovik.smpapp.v2.models.translation.TranslationResult.Constituent Constituent) {
        this.constituent = Constituent;
        synchronized(this) {
            // The OR keeps bits that other setters raised since the last executeBindings, so
            // several changes share one rebind.
            mDirtyFlags |= 0x1L;
        }
        // Reports variable id 11 to property listeners. setVariable maps the same id back to this
        // setter.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock means a setter that runs during
            // binding raises a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String constituentSrcMidashigo = null;
        int playButtonViewVISIBLEViewGONE = 0;
        java.lang.String constituentPhoneticSymbol = null;
        jp.telnovik.smpapp.v2.models.translation.TranslationResult.Constituent constituent = this.constituent;
        java.lang.String constituentAudioUrl = null;
        java.lang.String constituentDescription = null;
        int constituentAudioUrlLength = 0;
        boolean expanded = this.expanded;
        boolean constituentAudioUrlLengthGT0 = false;
        int expandedViewVISIBLEViewGONE = 0;

        // Runs when the constituent changed or on a full rebind. A null constituent leaves every
        // string null, so all texts are cleared and the play button is hidden.
        if ((dirtyFlags & 0x5L) != 0) {



                if (constituent != null) {
                    // read constituent.srcMidashigo
                    constituentSrcMidashigo = constituent.getSrcMidashigo();
                    // read constituent.phoneticSymbol
                    constituentPhoneticSymbol = constituent.getPhoneticSymbol();
                    // read constituent.audioUrl
                    constituentAudioUrl = constituent.getAudioUrl();
                    // read constituent.description
                    constituentDescription = constituent.getDescription();
                }


                // read constituent.audioUrl.length()
                constituentAudioUrlLength = (constituentAudioUrl != null ? constituentAudioUrl.length() : 0);



                // read constituent.audioUrl.length() > 0
                constituentAudioUrlLengthGT0 = constituentAudioUrlLength > 0;
            // Example: an empty or null audio URL gives length 0, which records 0x20 and makes the
            // play button GONE. Any non-empty URL records 0x40 and makes it VISIBLE. These bits go
            // into the local copy only.
            if((dirtyFlags & 0x5L) != 0) {
                if(constituentAudioUrlLengthGT0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read constituent.audioUrl.length() > 0 ? View.VISIBLE : View.GONE
                playButtonViewVISIBLEViewGONE = ((constituentAudioUrlLengthGT0) ? (View.VISIBLE) : (View.GONE));
        }
        // expandedView is shown while expanded is true and hidden while expanded is false.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read expanded ? View.VISIBLE : View.GONE
                expandedViewVISIBLEViewGONE = ((expanded) ? (View.VISIBLE) : (View.GONE));
        }
        // The texts and the play button are written only when mask 0x5 is hit, so toggling
        // expanded alone leaves them untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.playButton.setVisibility(playButtonViewVISIBLEViewGONE);
            // The adapter's setText skips the write when the content is unchanged, which avoids
            // needless relayouts on repeated binds.
            TextViewBindingAdapter.setText(this.descriptionText, constituentDescription);
            TextViewBindingAdapter.setText(this.phoneticText, constituentPhoneticSymbol);
            TextViewBindingAdapter.setText(this.headwordText, constituentSrcMidashigo);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.expandedView.setVisibility(expandedViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 11 and 10 are the ones the two setters report. Any other id returns false to signal
        // that this layout has no such variable.
        if (11 == variableId) {
            setConstituent((jp.telnovik.smpapp.v2.models.translation.TranslationResult.Constituent) variable);
        }
        else if (10 == variableId) {
            // The cast unboxes the Boolean, so a null value here throws a NullPointerException.
            setExpanded((Boolean) variable);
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
