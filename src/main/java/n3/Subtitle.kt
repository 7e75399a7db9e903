/*
 * Queries a subtitle's cues at a time and its event times by index.
 */
package n3

interface Subtitle {
    fun getCues(timeUs: Long): List<Any?>

    fun getEventTimeCount(): Int

    fun getNextEventTimeIndex(timeUs: Long): Int

    fun getEventTime(index: Int): Long
}
