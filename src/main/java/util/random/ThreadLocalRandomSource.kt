/*
 * Serves random numbers from the calling thread's ThreadLocalRandom, fetched anew on every call so
 * one instance works across threads. from is inclusive and until exclusive; from not below until
 * throws IllegalArgumentException.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.BaseRandom

class ThreadLocalRandomSource : BaseRandom() {
    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
