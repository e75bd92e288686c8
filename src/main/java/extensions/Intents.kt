package extensions

import android.content.Intent

/** For starts from outside an activity, such as a notification click. */
fun newTask(intent: Intent): Intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
