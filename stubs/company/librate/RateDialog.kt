// Working replacement for the rate-this-app dialog of company.librate, written from the app's call
// RateDialog(activity, "", true).show(): it asks the user to rate the app, and "Rate" opens the
// app's page in the store. The String (a feedback address in the original) is not used here; the
// Boolean says whether a tap outside may close the dialog.
package company.librate

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

class RateDialog(private val activity: Activity, feedbackMail: String, private val cancelable: Boolean) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("Rate this app")
            .setMessage("If you enjoy your workouts, please rate us in the store.")
            .setCancelable(cancelable)
            .setPositiveButton("Rate") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
            .setNegativeButton("Not now", null)
            .show()
    }
}
