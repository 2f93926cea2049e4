/*
 * Supplies the access token for recognition calls. fetchToken serves callback code on the main
 * thread, and token serves coroutines that can suspend; both reach the same token endpoint.
 */
package base.recognition.api.request.auth.token.helper

import android.app.Activity
import app.network.retrofit.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Gets the access token the recognition calls need. */
object AccessTokenHelper {
    interface TokenCallback {
        fun onSuccess(token: String?)
        fun onError(result: String?)
    }

    /** A token already in hand is handed back as it is; otherwise one of the type is asked for. */
    fun fetchToken(activity: Activity, token: String?, type: Int, callback: TokenCallback) {
        // A non-empty token is passed straight back, and no request is made.
        if (!token.isNullOrEmpty()) {
            callback.onSuccess(token)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The request runs on IO and the callbacks run on Main. Neither callback is
                // delivered once the activity is finishing.
                val answer = withContext(Dispatchers.IO) { token(type) }
                if (!activity.isFinishing) callback.onSuccess(answer)
            } catch (e: Exception) {
                if (!activity.isFinishing) callback.onError(e.message)
            }
        }
    }

    /** The same, waiting for the answer; for calls already off the main thread. */
    suspend fun token(type: Int): String? = RetrofitClient(1).createService().fetchToken(type).access_token
}
