/*
 * Supplies the calling thread's own ThreadLocalRandom as this RandomSource's generator.
 */
package app.random

import randombase.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource: RandomSource() {
    override fun random(): Random = ThreadLocalRandom.current()
}
