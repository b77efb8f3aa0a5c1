package androidx.emoji2.text

import android.os.Handler
import java.util.concurrent.Executor

/** Runs each task on the handler's looper (the live config's callback executor). */
class b_2(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
