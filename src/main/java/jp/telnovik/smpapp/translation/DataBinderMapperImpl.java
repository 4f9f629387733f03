/*
 * Maps this app's 43 layout resources to the data-binding classes that wrap their inflated views,
 * and maps tag strings and property ids back to layout ids and names. A static table turns each
 * R.layout id into a small local constant from 1 to 43, and getDataBinder switches on that
 * constant, checks the root view's tag against one expected string and only then constructs the
 * binding. getLayoutId goes the other way, from a tag string to an R.layout id, through a separate
 * map, while convertBrIdToString resolves property ids to names. collectDependencies names one
 * more mapper for the data-binding runtime to consult. All tables are filled in static
 * initializers and only read afterwards.
 */
package jp.telnovik.smpapp.translation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.AboutFragmentBindingImpl;
import databinding.ProgressItemBindingImpl;
import databinding.TranslationAdItemBindingImpl;
import databinding.FolderDetailFragmentBindingImpl;
import databinding.FolderFragmentBindingImpl;
import databinding.FolderItemBindingImpl;
import databinding.FolderListFragmentBindingImpl;
import databinding.RadioItemBindingImpl;
import databinding.SettingSwitchBinding;
import databinding.SuggestedOriginalTextItemBindingImpl;
import databinding.ActionItemBindingImpl;
import databinding.SettingItemBindingImpl;
import databinding.CopyrightItemBindingImpl;
import databinding.LoginStatusBindingImpl;
import databinding.EmptyLineBindingImpl;
import databinding.HistoryFragmentBindingImpl;
import databinding.HistoryItemBindingImpl;
import databinding.RadioOptionsBinding;
import databinding.AdWebViewBinding;
import databinding.JapanesePronunciationItemBindingImpl;
import databinding.AccountDeletionFragmentBindingImpl;
import databinding.ExampleSentenceAdItemBindingImpl;
import databinding.MainFragmentBindingImpl;
import databinding.DevelopmentOptionsFragmentBindingImpl;
import databinding.ExampleSentenceHeaderItemBindingImpl;
import databinding.NoticeItemBindingImpl;
import databinding.InquiryFragmentBindingImpl;
import databinding.TranslationResultItemBinding;
import databinding.OssBodyItemBindingImpl;
import databinding.SettingsMainFragmentBindingImpl;
import databinding.ExampleSentenceMoreItemBindingImpl;
import databinding.OssHeaderItemBindingImpl;
import databinding.ExplanationSentencesItemBindingImpl;
import databinding.OssNameItemBindingImpl;
import databinding.TranslatedTextsItemBindingImpl;
import databinding.FavoriteItemBindingImpl;
import databinding.BilingualTranslationItemBindingImpl;
import databinding.BilingualTranslationHeaderItemBindingImpl;
import databinding.SimpleWebViewBinding;
import databinding.WebPageBinding;
import databinding.TranslationFragmentBindingImpl;
import databinding.TranslationMainFragmentBindingImpl;
import databinding.RecyclerFragmentBindingImpl;

/**
 * Acts as the app's DataBinderMapper: each override answers one kind of lookup from the
 * data-binding runtime, returning null or 0 where a layout, tag or id is not one of this app's
 * entries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The LAYOUT_ constants number the layouts 1 to 43 in alphabetical order of layout name. They
     * must stay positive and distinct, because getDataBinder treats 0 as "not found" and switches
     * on these exact values.
     */
    private static final int LAYOUT_ABOUTFRAGMENT = 1;

    private static final int LAYOUT_BILINGUALTRANSLATIONHEADERITEM = 2;

    private static final int LAYOUT_BILINGUALTRANSLATIONITEM = 3;

    private static final int LAYOUT_CHILDWEBVIEWFRAGMENT = 4;

    private static final int LAYOUT_COPYRIGHTITEM = 5;

    private static final int LAYOUT_EMPTYLINE = 6;

    private static final int LAYOUT_EXAMPLELISTWEBVIEWFRAGMENT = 7;

    private static final int LAYOUT_EXAMPLESENTENCEADITEM = 8;

    private static final int LAYOUT_EXAMPLESENTENCEHEADERITEM = 9;

    private static final int LAYOUT_EXAMPLESENTENCEITEM = 10;

    private static final int LAYOUT_EXAMPLESENTENCEMOREITEM = 11;

    private static final int LAYOUT_EXPLANATIONSENTENCESITEM = 12;

    private static final int LAYOUT_FAVORITEITEM = 13;

    private static final int LAYOUT_FOLDERDETAILFRAGMENT = 14;

    private static final int LAYOUT_FOLDERFRAGMENT = 15;

    private static final int LAYOUT_FOLDERITEM = 16;

    private static final int LAYOUT_FOLDERLISTFRAGMENT = 17;

    private static final int LAYOUT_HISTORYADITEM = 18;

    private static final int LAYOUT_HISTORYFRAGMENT = 19;

    private static final int LAYOUT_HISTORYITEM = 20;

    private static final int LAYOUT_JAPANESEPRONUNCIATIONITEM = 21;

    private static final int LAYOUT_MAINFRAGMENT = 22;

    private static final int LAYOUT_NOTICEITEM = 23;

    private static final int LAYOUT_OSSBODYITEM = 24;

    private static final int LAYOUT_OSSHEADERITEM = 25;

    private static final int LAYOUT_OSSNAMEITEM = 26;

    private static final int LAYOUT_PROGRESSITEM = 27;

    private static final int LAYOUT_RECYCLERFRAGMENT = 28;

    private static final int LAYOUT_SELECTFOLDERITEM = 29;

    private static final int LAYOUT_SETTINGFAVORITEFRAGMENT = 30;

    private static final int LAYOUT_SETTINGITEM = 31;

    private static final int LAYOUT_SETTINGLOGINSTATUS = 32;

    private static final int LAYOUT_SETTINGSPEECHSPEEDFRAGMENT = 33;

    private static final int LAYOUT_SETTINGSACCOUNTDELETIONFRAGMENT = 34;

    private static final int LAYOUT_SETTINGSDEVELOPMENTOPTIONSFRAGMENT = 35;

    private static final int LAYOUT_SETTINGSINQUIRYFRAGMENT = 36;

    private static final int LAYOUT_SETTINGSMAINFRAGMENT = 37;

    private static final int LAYOUT_SUGGESTEDORIGINALTEXTITEM = 38;

    private static final int LAYOUT_TRANSLATEDTEXTSITEM = 39;

    private static final int LAYOUT_TRANSLATIONADITEM = 40;

    private static final int LAYOUT_TRANSLATIONFRAGMENT = 41;

    private static final int LAYOUT_TRANSLATIONMAINFRAGMENT = 42;

    private static final int LAYOUT_WEBVIEWFRAGMENT = 43;

    /**
     * Keyed by the R.layout resource id, valued by a LAYOUT_ constant. SparseIntArray.get returns
     * 0 for a missing key, which is why no constant may be 0. The capacity of 43 equals the number
     * of entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

    static {
        // One put per layout, 43 in all, in the same order as the constants. A layout added here
        // also needs its own switch case in getDataBinder and a tag entry in InnerLayoutIdLookup,
        // or lookups in one direction will silently miss.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_fragment,LAYOUT_ABOUTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bilingual_translation_header_item,LAYOUT_BILINGUALTRANSLATIONHEADERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bilingual_translation_item,LAYOUT_BILINGUALTRANSLATIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.child_webview_fragment,LAYOUT_CHILDWEBVIEWFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.copyright_item,LAYOUT_COPYRIGHTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_line,LAYOUT_EMPTYLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.example_list_webview_fragment,LAYOUT_EXAMPLELISTWEBVIEWFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.example_sentence_ad_item,LAYOUT_EXAMPLESENTENCEADITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.example_sentence_header_item,LAYOUT_EXAMPLESENTENCEHEADERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.example_sentence_item,LAYOUT_EXAMPLESENTENCEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.example_sentence_more_item,LAYOUT_EXAMPLESENTENCEMOREITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.explanation_sentences_item,LAYOUT_EXPLANATIONSENTENCESITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.favorite_item,LAYOUT_FAVORITEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_detail_fragment,LAYOUT_FOLDERDETAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_fragment,LAYOUT_FOLDERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_item,LAYOUT_FOLDERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_list_fragment,LAYOUT_FOLDERLISTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_ad_item,LAYOUT_HISTORYADITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_fragment,LAYOUT_HISTORYFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_item,LAYOUT_HISTORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.japanese_pronunciation_item,LAYOUT_JAPANESEPRONUNCIATIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment,LAYOUT_MAINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notice_item,LAYOUT_NOTICEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oss_body_item,LAYOUT_OSSBODYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oss_header_item,LAYOUT_OSSHEADERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oss_name_item,LAYOUT_OSSNAMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_item,LAYOUT_PROGRESSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_fragment,LAYOUT_RECYCLERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_folder_item,LAYOUT_SELECTFOLDERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_favorite_fragment,LAYOUT_SETTINGFAVORITEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_item,LAYOUT_SETTINGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_login_status,LAYOUT_SETTINGLOGINSTATUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_speech_speed_fragment,LAYOUT_SETTINGSPEECHSPEEDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_account_deletion_fragment,LAYOUT_SETTINGSACCOUNTDELETIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_development_options_fragment,LAYOUT_SETTINGSDEVELOPMENTOPTIONSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_inquiry_fragment,LAYOUT_SETTINGSINQUIRYFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_main_fragment,LAYOUT_SETTINGSMAINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.suggested_original_text_item,LAYOUT_SUGGESTEDORIGINALTEXTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.translated_texts_item,LAYOUT_TRANSLATEDTEXTSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.translation_ad_item,LAYOUT_TRANSLATIONADITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.translation_fragment,LAYOUT_TRANSLATIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.translation_main_fragment,LAYOUT_TRANSLATIONMAINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_fragment,LAYOUT_WEBVIEWFRAGMENT);
    }

    /**
     * Tells the data-binding runtime which other mappers to search when this one does not
     * recognise a layout or id.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized 1 because exactly one dependency is added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base-adapters mapper from the androidx data-binding library is the only dependency,
        // so lookups this class cannot answer fall through to that mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. It returns null when layoutId is not one of this
     * app's layouts. It throws when the layout is known but the view's tag is missing or differs
     * from the one expected string for that layout. Example: R.layout.folder_item becomes 16; if
     * the tag equals "layout/folder_item_0", a FolderItemBindingImpl is returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Translates the resource id into the dense 1..43 range so the switch below can use
        // compile-time case labels.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A result of 0 means the id was never put into the lookup, so the method skips straight
        // to returning null. That lets the caller try other mappers instead of failing.
        if(localizedLayoutId > 0) {
            // The tag is read only once a layout is known. A view from some other layout with no
            // tag therefore yields null rather than an exception.
            final Object tag = view.getTag();
            // A known layout whose root carries no tag cannot be matched to a binding at all, so
            // this fails immediately. It uses a plain RuntimeException rather than the
            // IllegalArgumentException thrown for a wrong tag.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every one of the 43 cases either returns a new binding or throws, so control never
            // falls through from one case into the next.
            switch(localizedLayoutId) {
                // Each case follows the same pattern: the tag must equal the fixed string for that
                // layout, and otherwise an IllegalArgumentException reports the layout name and
                // the tag actually received.
                case  LAYOUT_ABOUTFRAGMENT: {
                    // The constant string is the receiver of equals, so a tag that is not a
                    // String, or a different string, simply fails the test and leads to the throw
                    // below.
                    if("layout/about_fragment_0".equals(tag)) {
                        return new AboutFragmentBindingImpl(bindingComponent, view);
                    }
                    // The received tag is concatenated into the message so the failing view's
                    // actual tag is visible in the stack trace.
                    throw new IllegalArgumentException("The tag for about_fragment is invalid. Received: " + tag);
                }
                // This case and several example_sentence cases expect a tag beginning
                // "layout-v21/" instead of "layout/". The same strings appear as keys in
                // InnerLayoutIdLookup, so the two places must be edited together.
                case  LAYOUT_BILINGUALTRANSLATIONHEADERITEM: {
                    // A view whose tag starts with "layout/" for this layout is rejected, even
                    // though the layout name matches.
                    if("layout-v21/bilingual_translation_header_item_0".equals(tag)) {
                        return new BilingualTranslationHeaderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for bilingual_translation_header_item is invalid. Received: " + tag);
                }
                case  LAYOUT_BILINGUALTRANSLATIONITEM: {
                    if("layout-v21/bilingual_translation_item_0".equals(tag)) {
                        return new BilingualTranslationItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for bilingual_translation_item is invalid. Received: " + tag);
                }
                // The class constructed need not share its name with the layout. Here
                // child_webview_fragment yields a SimpleWebViewBinding, so follow the switch
                // rather than the names when tracing which binding a layout gets.
                case  LAYOUT_CHILDWEBVIEWFRAGMENT: {
                    if("layout/child_webview_fragment_0".equals(tag)) {
                        return new SimpleWebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for child_webview_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_COPYRIGHTITEM: {
                    if("layout/copyright_item_0".equals(tag)) {
                        return new CopyrightItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for copyright_item is invalid. Received: " + tag);
                }
                case  LAYOUT_EMPTYLINE: {
                    if("layout/empty_line_0".equals(tag)) {
                        return new EmptyLineBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for empty_line is invalid. Received: " + tag);
                }
                // The layout example_list_webview_fragment is bound by AdWebViewBinding.
                case  LAYOUT_EXAMPLELISTWEBVIEWFRAGMENT: {
                    if("layout/example_list_webview_fragment_0".equals(tag)) {
                        return new AdWebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for example_list_webview_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMPLESENTENCEADITEM: {
                    if("layout-v21/example_sentence_ad_item_0".equals(tag)) {
                        return new ExampleSentenceAdItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for example_sentence_ad_item is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMPLESENTENCEHEADERITEM: {
                    if("layout-v21/example_sentence_header_item_0".equals(tag)) {
                        return new ExampleSentenceHeaderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for example_sentence_header_item is invalid. Received: " + tag);
                }
                // The layout example_sentence_item is bound by TranslationResultItemBinding, which
                // is not a class named after the layout.
                case  LAYOUT_EXAMPLESENTENCEITEM: {
                    if("layout-v21/example_sentence_item_0".equals(tag)) {
                        return new TranslationResultItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for example_sentence_item is invalid. Received: " + tag);
                }
                case  LAYOUT_EXAMPLESENTENCEMOREITEM: {
                    if("layout-v21/example_sentence_more_item_0".equals(tag)) {
                        return new ExampleSentenceMoreItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for example_sentence_more_item is invalid. Received: " + tag);
                }
                case  LAYOUT_EXPLANATIONSENTENCESITEM: {
                    if("layout/explanation_sentences_item_0".equals(tag)) {
                        return new ExplanationSentencesItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for explanation_sentences_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FAVORITEITEM: {
                    if("layout/favorite_item_0".equals(tag)) {
                        return new FavoriteItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for favorite_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FOLDERDETAILFRAGMENT: {
                    if("layout/folder_detail_fragment_0".equals(tag)) {
                        return new FolderDetailFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for folder_detail_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_FOLDERFRAGMENT: {
                    if("layout/folder_fragment_0".equals(tag)) {
                        return new FolderFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for folder_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_FOLDERITEM: {
                    if("layout/folder_item_0".equals(tag)) {
                        return new FolderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for folder_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FOLDERLISTFRAGMENT: {
                    if("layout/folder_list_fragment_0".equals(tag)) {
                        return new FolderListFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for folder_list_fragment is invalid. Received: " + tag);
                }
                // The layout history_ad_item is bound by ActionItemBindingImpl.
                case  LAYOUT_HISTORYADITEM: {
                    if("layout/history_ad_item_0".equals(tag)) {
                        return new ActionItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for history_ad_item is invalid. Received: " + tag);
                }
                case  LAYOUT_HISTORYFRAGMENT: {
                    if("layout/history_fragment_0".equals(tag)) {
                        return new HistoryFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for history_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_HISTORYITEM: {
                    if("layout/history_item_0".equals(tag)) {
                        return new HistoryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for history_item is invalid. Received: " + tag);
                }
                case  LAYOUT_JAPANESEPRONUNCIATIONITEM: {
                    if("layout/japanese_pronunciation_item_0".equals(tag)) {
                        return new JapanesePronunciationItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for japanese_pronunciation_item is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINFRAGMENT: {
                    if("layout/main_fragment_0".equals(tag)) {
                        return new MainFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NOTICEITEM: {
                    if("layout/notice_item_0".equals(tag)) {
                        return new NoticeItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for notice_item is invalid. Received: " + tag);
                }
                case  LAYOUT_OSSBODYITEM: {
                    if("layout/oss_body_item_0".equals(tag)) {
                        return new OssBodyItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for oss_body_item is invalid. Received: " + tag);
                }
                case  LAYOUT_OSSHEADERITEM: {
                    if("layout/oss_header_item_0".equals(tag)) {
                        return new OssHeaderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for oss_header_item is invalid. Received: " + tag);
                }
                case  LAYOUT_OSSNAMEITEM: {
                    if("layout/oss_name_item_0".equals(tag)) {
                        return new OssNameItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for oss_name_item is invalid. Received: " + tag);
                }
                case  LAYOUT_PROGRESSITEM: {
                    if("layout/progress_item_0".equals(tag)) {
                        return new ProgressItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for progress_item is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERFRAGMENT: {
                    if("layout/recycler_fragment_0".equals(tag)) {
                        return new RecyclerFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_fragment is invalid. Received: " + tag);
                }
                // The layout select_folder_item is bound by RadioItemBindingImpl.
                case  LAYOUT_SELECTFOLDERITEM: {
                    if("layout/select_folder_item_0".equals(tag)) {
                        return new RadioItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for select_folder_item is invalid. Received: " + tag);
                }
                // The layout setting_favorite_fragment is bound by SettingSwitchBinding.
                case  LAYOUT_SETTINGFAVORITEFRAGMENT: {
                    if("layout/setting_favorite_fragment_0".equals(tag)) {
                        return new SettingSwitchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_favorite_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGITEM: {
                    if("layout/setting_item_0".equals(tag)) {
                        return new SettingItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_item is invalid. Received: " + tag);
                }
                // The layout setting_login_status is bound by LoginStatusBindingImpl.
                case  LAYOUT_SETTINGLOGINSTATUS: {
                    if("layout/setting_login_status_0".equals(tag)) {
                        return new LoginStatusBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_login_status is invalid. Received: " + tag);
                }
                // The layout setting_speech_speed_fragment is bound by RadioOptionsBinding.
                case  LAYOUT_SETTINGSPEECHSPEEDFRAGMENT: {
                    if("layout/setting_speech_speed_fragment_0".equals(tag)) {
                        return new RadioOptionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_speech_speed_fragment is invalid. Received: " + tag);
                }
                // The three settings_ layouts here and the next two are bound by classes whose
                // names drop the "Settings" prefix, such as AccountDeletionFragmentBindingImpl.
                case  LAYOUT_SETTINGSACCOUNTDELETIONFRAGMENT: {
                    if("layout/settings_account_deletion_fragment_0".equals(tag)) {
                        return new AccountDeletionFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_account_deletion_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGSDEVELOPMENTOPTIONSFRAGMENT: {
                    if("layout/settings_development_options_fragment_0".equals(tag)) {
                        return new DevelopmentOptionsFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_development_options_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGSINQUIRYFRAGMENT: {
                    if("layout/settings_inquiry_fragment_0".equals(tag)) {
                        return new InquiryFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_inquiry_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SETTINGSMAINFRAGMENT: {
                    if("layout/settings_main_fragment_0".equals(tag)) {
                        return new SettingsMainFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for settings_main_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SUGGESTEDORIGINALTEXTITEM: {
                    if("layout/suggested_original_text_item_0".equals(tag)) {
                        return new SuggestedOriginalTextItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for suggested_original_text_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TRANSLATEDTEXTSITEM: {
                    if("layout/translated_texts_item_0".equals(tag)) {
                        return new TranslatedTextsItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for translated_texts_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TRANSLATIONADITEM: {
                    if("layout/translation_ad_item_0".equals(tag)) {
                        return new TranslationAdItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for translation_ad_item is invalid. Received: " + tag);
                }
                case  LAYOUT_TRANSLATIONFRAGMENT: {
                    if("layout/translation_fragment_0".equals(tag)) {
                        return new TranslationFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for translation_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_TRANSLATIONMAINFRAGMENT: {
                    if("layout/translation_main_fragment_0".equals(tag)) {
                        return new TranslationMainFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for translation_main_fragment is invalid. Received: " + tag);
                }
                // The last case, constant 43, binds webview_fragment with WebPageBinding.
                case  LAYOUT_WEBVIEWFRAGMENT: {
                    if("layout/webview_fragment_0".equals(tag)) {
                        return new WebPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for webview_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup returned 0, because every matched case returns or throws.
        // Null means "not this mapper's layout".
        return null;
    }

    /**
     * The overload for layouts whose root expands into several views. Only the first view's tag is
     * examined.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An absent or empty array is answered with null before any lookup, which also prevents
        // views[0] from being indexed out of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same resource-id-to-constant translation as the single-view overload, with 0
        // again meaning an unknown layout.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a known layout, the first view must carry a tag. A missing tag throws here, just
            // as a missing tag does for a single root view.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so this overload yields null for both known
        // and unknown layouts.
        return null;
    }

    /**
     * Reverse lookup from a root tag string to the R.layout id, returning 0 both for null and for
     * a tag not in the table. Example: "layout/history_item_0" gives R.layout.history_item, and
     * "layout/history_item_1" gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked before the map lookup so that null is answered without touching the table.
        if (tag == null) {
            return 0;
        }
        // The first access to InnerLayoutIdLookup.sKeys triggers that nested class's
        // initialization, so the 43-entry map is built on the first call here and not when this
        // class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing key gives a null Integer. Returning it directly would throw on unboxing, so it
        // is replaced with 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the property name or names registered for a binding property id, or null when the id
     * has no entry.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for a missing key. Like the other nested table,
        // InnerBrLookup is initialized on its first use here.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * The BR ids the binding classes pass to notifyPropertyChanged. Several classes came from
     * different BR tables, so one id can stand for several names; all of them are given.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 17 matches the 17 puts below, although the keys run from 0 to 18.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(17);

        static {
            // Id 0 is registered as "_all", the conventional data-binding id for notifying a
            // change of every property at once.
            sKeys.put(0, "_all");
            // Names that share one id are joined with "/" in a single string. A caller that needs
            // an individual name must split on that character.
            sKeys.put(1, "body/explanation/originalText/pronunciation/translatedText");
            sKeys.put(2, "editable");
            sKeys.put(3, "checked");
            sKeys.put(4, "isChecked/selected");
            sKeys.put(5, "highlighted");
            sKeys.put(6, "folder/item");
            sKeys.put(7, "loaded");
            sKeys.put(8, "bannerVisible/visible");
            sKeys.put(9, "selectable");
            sKeys.put(10, "expanded");
            sKeys.put(11, "constituent/example");
            // Ids 12 and 13 are never put, so convertBrIdToString returns null for them, the same
            // as for any id above 18 or below 0.
            sKeys.put(14, "name");
            sKeys.put(15, "selected");
            sKeys.put(16, "historyVisible");
            sKeys.put(17, "keyboardVisible");
            sKeys.put(18, "noticeText/query");
        }
    }

    /**
     * The root tag of each layout (the one getDataBinder checks) to its layout id.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are root tags and values are R.layout ids. Every key must match, character for
         * character, the tag string that getDataBinder compares for the same layout.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);

        static {
            // One entry per layout, 43 in all, in the same alphabetical order as the LAYOUT_
            // constants. Each string ends in "_0", the suffix that getDataBinder checks on a root
            // tag.
            sKeys.put("layout/about_fragment_0", R.layout.about_fragment);
            // Keys with the "layout-v21/" prefix appear only for the layouts whose switch cases
            // also expect that prefix, keeping the two lookups consistent with each other.
            sKeys.put("layout-v21/bilingual_translation_header_item_0", R.layout.bilingual_translation_header_item);
            sKeys.put("layout-v21/bilingual_translation_item_0", R.layout.bilingual_translation_item);
            sKeys.put("layout/child_webview_fragment_0", R.layout.child_webview_fragment);
            sKeys.put("layout/copyright_item_0", R.layout.copyright_item);
            sKeys.put("layout/empty_line_0", R.layout.empty_line);
            sKeys.put("layout/example_list_webview_fragment_0", R.layout.example_list_webview_fragment);
            sKeys.put("layout-v21/example_sentence_ad_item_0", R.layout.example_sentence_ad_item);
            sKeys.put("layout-v21/example_sentence_header_item_0", R.layout.example_sentence_header_item);
            // The example_sentence_item key maps back to its own layout id, even though
            // getDataBinder builds a TranslationResultItemBinding for it.
            sKeys.put("layout-v21/example_sentence_item_0", R.layout.example_sentence_item);
            sKeys.put("layout-v21/example_sentence_more_item_0", R.layout.example_sentence_more_item);
            sKeys.put("layout/explanation_sentences_item_0", R.layout.explanation_sentences_item);
            sKeys.put("layout/favorite_item_0", R.layout.favorite_item);
            sKeys.put("layout/folder_detail_fragment_0", R.layout.folder_detail_fragment);
            sKeys.put("layout/folder_fragment_0", R.layout.folder_fragment);
            sKeys.put("layout/folder_item_0", R.layout.folder_item);
            sKeys.put("layout/folder_list_fragment_0", R.layout.folder_list_fragment);
            sKeys.put("layout/history_ad_item_0", R.layout.history_ad_item);
            sKeys.put("layout/history_fragment_0", R.layout.history_fragment);
            sKeys.put("layout/history_item_0", R.layout.history_item);
            sKeys.put("layout/japanese_pronunciation_item_0", R.layout.japanese_pronunciation_item);
            sKeys.put("layout/main_fragment_0", R.layout.main_fragment);
            sKeys.put("layout/notice_item_0", R.layout.notice_item);
            sKeys.put("layout/oss_body_item_0", R.layout.oss_body_item);
            sKeys.put("layout/oss_header_item_0", R.layout.oss_header_item);
            sKeys.put("layout/oss_name_item_0", R.layout.oss_name_item);
            sKeys.put("layout/progress_item_0", R.layout.progress_item);
            sKeys.put("layout/recycler_fragment_0", R.layout.recycler_fragment);
            sKeys.put("layout/select_folder_item_0", R.layout.select_folder_item);
            sKeys.put("layout/setting_favorite_fragment_0", R.layout.setting_favorite_fragment);
            sKeys.put("layout/setting_item_0", R.layout.setting_item);
            sKeys.put("layout/setting_login_status_0", R.layout.setting_login_status);
            sKeys.put("layout/setting_speech_speed_fragment_0", R.layout.setting_speech_speed_fragment);
            sKeys.put("layout/settings_account_deletion_fragment_0", R.layout.settings_account_deletion_fragment);
            sKeys.put("layout/settings_development_options_fragment_0", R.layout.settings_development_options_fragment);
            sKeys.put("layout/settings_inquiry_fragment_0", R.layout.settings_inquiry_fragment);
            sKeys.put("layout/settings_main_fragment_0", R.layout.settings_main_fragment);
            sKeys.put("layout/suggested_original_text_item_0", R.layout.suggested_original_text_item);
            sKeys.put("layout/translated_texts_item_0", R.layout.translated_texts_item);
            sKeys.put("layout/translation_ad_item_0", R.layout.translation_ad_item);
            sKeys.put("layout/translation_fragment_0", R.layout.translation_fragment);
            sKeys.put("layout/translation_main_fragment_0", R.layout.translation_main_fragment);
            // The last of the 43 entries. This map is only ever read through getLayoutId.
            sKeys.put("layout/webview_fragment_0", R.layout.webview_fragment);
        }
    }
}
