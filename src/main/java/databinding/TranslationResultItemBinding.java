/*
 * Binds one example sentence to an item that has a speak button and three text views: the source
 * text, the source name and the target text. setExample, or setVariable with id 11, stores the
 * sentence, ors in dirty bit 0x1, notifies property 11 and requests a rebind. executeBindings
 * takes and clears the flags under the lock and reads the four values from the sentence once. It
 * then sets the speak button's visibility from hasAudio and writes the three strings. The view
 * fields and mExample are inherited from ExampleSentenceItemBinding, whose constructor receives
 * the mapped views.
 */
package databinding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.models.translation.TranslationResult;

public class TranslationResultItemBinding extends ExampleSentenceItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the copy button is listed by id, at index 5. The other slots, 0 to 4, hold the root
        // and the four views whose tags the constructor clears.
        sViewsWithIds.put(R.id.copy_button, 5);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public TranslationResultItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private TranslationResultItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts decide which slot becomes each view, so they must stay in step with the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.speakButton.setTag(null);
        this.sourceText.setTag(null);
        this.sourceNameText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.targetText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough for a full rebind, because every check in executeBindings() tests
                // against mask 0x3.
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
    public void setExample(jp.telnovik.smpapp.v2.models.translation.TranslationResult.ExampleSentence Example) {
        this.mExample = Example;
        synchronized(this) {
            // Or-ing keeps a pending 0x2 from invalidateAll, so a sentence set before the first
            // pass still leads to a full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean examplehasAudio = false;
        java.lang.String examplegetSourceText = null;
        int speakButtonAndroidVisibleGone = 0;
        java.lang.String examplegetSourceName = null;
        TranslationResult.ExampleSentence example = mExample;
        java.lang.String examplegetTargetText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null sentence leaves the defaults, so null is passed to the three text views
                // and the speak button is set to View.GONE.
                if (example != null) {
                    // read example.hasAudio()
                    examplehasAudio = example.hasAudio();
                    // read example.getSourceText()
                    examplegetSourceText = example.getSourceText();
                    // read example.getSourceName()
                    examplegetSourceName = example.getSourceName();
                    // read example.getTargetText()
                    examplegetTargetText = example.getTargetText();
                }

                // Example: for a sentence with audio, setExample gives flags 0x1, this step adds
                // 0x8, and the visibility below becomes View.VISIBLE.
                if((dirtyFlags & 0x3L) != 0) {
                    if(examplehasAudio) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

            // read example.hasAudio() ? View.VISIBLE : View.GONE
            speakButtonAndroidVisibleGone = ((examplehasAudio) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // This uses the same 0x3 mask as above, so the visibility and all three texts are written
        // together even when only one of them changed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.speakButton.setVisibility(speakButtonAndroidVisibleGone);
            TextViewBindingAdapter.setText(this.sourceText, examplegetSourceText);
            TextViewBindingAdapter.setText(this.sourceNameText, examplegetSourceName);
            TextViewBindingAdapter.setText(this.targetText, examplegetTargetText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): example
        flag 1 (0x2L): null
        flag 2 (0x4L): example.hasAudio() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): example.hasAudio() ? View.VISIBLE : View.GONE
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            // A variable of another type throws ClassCastException here instead of returning
            // false.
            setExample((jp.telnovik.smpapp.v2.models.translation.TranslationResult.ExampleSentence) variable);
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
