/*
 * Builds Handlers whose messages are asynchronous, so sync barriers on the looper's queue do not
 * hold them back. It also keeps one such handler for the main looper, inside a dispatcher created
 * once when the object loads.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

/** Creates asynchronous handlers for a looper and holds the main-thread dispatcher. */
object MainThreadHandlers {

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // On API 28 and later, the public static factory createAsync is called through reflection
        // and its result is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsyncMethod = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return createAsyncMethod.invoke(null, looper) as Handler
        }

        // Older releases may have the three-argument constructor whose last flag marks the handler
        // async. If it is missing, a plain synchronous Handler is returned instead.
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }

        return constructor.newInstance(looper, null, true)
    }

    /**
     * Any failure while building the handler or dispatcher leaves this null instead of failing
     * object initialization.
     */
    private val defaultDispatcher: DefaultDispatcher? = try {
        DefaultDispatcher(createHandler(Looper.getMainLooper()), false)
    } catch (ignored: Throwable) {
        null
    }

    @Volatile
    private var choreographer: Choreographer? = null

}
