/*
 * Drives MainActivity under Robolectric through its messenger with string-encoded messages and
 * checks the replies of the rotation and keyboard channels; send only sees a reply whose callback
 * runs before send returns.
 */
package app

import android.provider.Settings
import com.jatengprov.sakpolereborn.sakpole_reborn.MainActivity
import k3.DelegateWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import s5.StringCodec

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun send(channel: String, message: String): String? {
        // Stays "no reply" when no callback ran, which keeps it distinct from a real null reply.
        var answer: String? = "no reply"
        activity.messenger.send(channel, StringCodec.INSTANCE.encode(message)) { answer = StringCodec.INSTANCE.decode(it) }
        return answer
    }

    @Test
    fun rotationChannelAnswersFromTheSetting() {
        val unset = send(MainActivity.ROTATION_CHANNEL, "isAutoRotationEnabled")
        println("isAutoRotationEnabled (unset): $unset")
        // With the setting never written, the channel answers "false".
        assertEquals("false", unset)
        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        val on = send(MainActivity.ROTATION_CHANNEL, "isAutoRotationEnabled")
        println("isAutoRotationEnabled (1): $on")
        assertEquals("true", on)
        // A method the channel doesn't handle gets a null reply.
        assertEquals(null, send(MainActivity.ROTATION_CHANNEL, "other"))
    }

    @Test
    fun keyboardChannelAnswersWithTheKeyboardState() {
        val keyboard = DelegateWrapper(activity.messenger)
        keyboard.target = "pressed: {}"
        // The keyboard channel is expected to answer with the string put in target.
        assertEquals("pressed: {}", send("flutter/keyboard", "getKeyboardState"))
    }
}
