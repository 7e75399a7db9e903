/*
 * Builds the activity's messenger and registers a method-call handler on the rotation channel each
 * time the activity is created.
 */
package com.jatengprov.sakpolereborn.sakpole_reborn

import android.app.Activity
import android.os.Bundle
import app.dispatch.CallbackDispatcher
import k3.DelegateWrapper

class MainActivity : Activity() {
    /** Carries the app's channels. */
    lateinit var messenger: DelegateWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messenger = DelegateWrapper(k5.ChannelImpl(), 1)
        DelegateWrapper(messenger)
        // Messages on this channel are decoded with StringCodec and handed to CallbackDispatcher
        // as method calls; no session is given.
        d5.MessageChannel(messenger, ROTATION_CHANNEL, s5.StringCodec.INSTANCE, null)
            .setMessageHandler(CallbackDispatcher(this, 1))
    }

    companion object {
        const val ROTATION_CHANNEL = "app/rotation"
    }
}
