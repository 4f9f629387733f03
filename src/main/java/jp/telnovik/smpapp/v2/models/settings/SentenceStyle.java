/*
 * Two constants, with entries holding a Kotlin EnumEntries list built once from values().
 */
package jp.telnovik.smpapp.v2.models.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SentenceStyle {
    Spoken,
    Written;

    private static final EnumEntries<SentenceStyle> entries = EnumEntriesKt.enumEntries(values());
}
