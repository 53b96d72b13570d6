package app.util2

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Timer texts and the NavController finder the screens call on this object.
 */
object DateFormatUtils {
    /**
     * Reads a "mm:ss" timer text (minutes not capped) back to its count of seconds; null or any
     * other text gives 0.
     */
    @JvmStatic
    fun parseTimer(timer: String?): Long {
        val parts = timer?.split(":") ?: return 0L
        if (parts.size != 2) return 0L
        val minutes = parts[0].toLongOrNull() ?: return 0L
        val seconds = parts[1].toLongOrNull() ?: return 0L
        return minutes * 60 + seconds
    }

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun from(fragment: Fragment): NavController = findNavController(fragment)
}
