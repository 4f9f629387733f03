/*
 * Wraps a UserMetadata value, keeping it private without accessors.
 */
package app.process

import app.user.UserMetadata

class UserMetadataHolder(
  private val userMetadata: UserMetadata
)
