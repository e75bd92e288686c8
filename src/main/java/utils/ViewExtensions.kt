package utils

import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

private val imageClient = OkHttpClient()
private val imageExecutor = Executors.newFixedThreadPool(2)

/** Fades the old text out and the new one in. */
fun TextView.animateText(text: String) {
    animate().alpha(0f).setDuration(200).withEndAction {
        this.text = text
        animate().alpha(1f).setDuration(200).start()
    }.start()
}

/** Shows the placeholder, then the image downloaded from url once it arrives. */
fun ImageView.loadImage(url: String, placeholder: Int) {
    setImageResource(placeholder)
    tag = url
    imageExecutor.execute {
        val bitmap = try {
            imageClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body()?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
            }
        } catch (e: Exception) {
            null
        }
        if (bitmap != null) post { if (tag == url) setImageBitmap(bitmap) }
    }
}
