/*
 * Holds the four settings in mutable fields, so one shared instance can be changed by screens and
 * then saved. mode and favoriteSettings are plain accessors, and FolderIndex pairs the folder id
 * with the all-folders flag.
 */
package app.settings

import jp.telnovik.smpapp.v2.models.settings.SentenceStyle
import jp.telnovik.smpapp.v2.models.settings.TermsState

/**
 * The user's settings. Screens change one object in place and save it through
 * [SettingsRepository].
 */
class SettingsState(
    var termsStatus: TermsState,
    var style: SentenceStyle,
    var speed: SpeedSelection,
    val folderIndex: FolderIndex
) {
    /** The sentence style translations are asked for in. */
    fun mode(): SentenceStyle = style

    /** The folder that favourites are saved to and looked up in. */
    fun favoriteSettings(): FolderIndex = folderIndex

    fun updateSpeed(selection: SpeedSelection) {
        speed = selection
    }

    /**
     * With [enabled] on, favourites may go to any folder: the user picks one on each save.
     */
    class FolderIndex(var folderId: Int, var enabled: Boolean) {
        /**
         * isAllFolders and isDisabled both return enabled, so true means no fixed folder.
         */
        val isAllFolders: Boolean
            get() = enabled

        /** Without one fixed folder there is no folder to look a favourite up in. */
        fun isDisabled(): Boolean = isAllFolders

        /**
         * The position is the folder id itself.
         */
        fun position(): Int = folderId
    }
}

/**
 * Speech speed: 1 slow, 2 normal, 3 fast.
 */
class SpeedSelection(val level: Int)
