/*
 * Lists the banner placements, each pairing an Ad Manager unit path with an optional Amazon
 * bidding slot. APP_START is the only one with no slot, so only it never takes Amazon bids.
 */
package ads

/**
 * Where a banner sits. adUnitId names the Ad Manager unit; slotUuid the Amazon bidding slot, or
 * null where the placement takes no Amazon bids. The values are the app's own placeholders.
 */
enum class AdPlacement(val adUnitId: String, val slotUuid: String?) {
    TRANSLATED_TEXTS("/translation/translated_texts", "5f0e7c1a-0000-4000-8000-000000000001"),
    TRANSLATION2("/translation/example_sentences", "5f0e7c1a-0000-4000-8000-000000000002"),
    APP_START("/translation/app_start", null),
    BOTTOM("/translation/bottom", "5f0e7c1a-0000-4000-8000-000000000004"),
}
