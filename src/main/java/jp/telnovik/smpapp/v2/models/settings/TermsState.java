/*
 * Two constants; entries builds a Kotlin EnumEntries list from values() once, at class
 * initialization.
 */
package jp.telnovik.smpapp.v2.models.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

//規約の同意・非同意を表す状態
public enum TermsState {
    AGREE,
    DISAGREE;

    private static final EnumEntries<TermsState> entries = EnumEntriesKt.enumEntries(values());
}
