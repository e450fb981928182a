/*
 * An image view that shows a QR code for a link kept in shared preferences, or a logo drawable
 * when there is no usable link. It reads the link and its validity flag when built, and again
 * whenever either key changes, through a preference listener. A valid link is encoded with ZXing
 * into a 500 by 500 bitmap, and the image is swapped on the view's thread. A tap opens the link
 * under the same rule. The listener is registered in init and on attach, and removed on detach.
 */
package com.example.unitv.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.example.unitv.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

class QRCodeRenova @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val prefsName = "QRCodePrefs"
    private val payUrlKey = "payUrl"
    private val payUrlValidKey = "payUrlValid"

    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. Changes to
     * any other key in the same file are ignored.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == payUrlKey || key == payUrlValidKey) {
            updateQRCodeOrDefault()
        }
    }

    init {
        updateQRCodeOrDefault()
        prefs.registerOnSharedPreferenceChangeListener(listener)
        setupClick()
    }

    private fun updateQRCodeOrDefault() {
        val cachedUrl = prefs.getString(payUrlKey, null)
        val isValid = prefs.getBoolean(payUrlValidKey, false)

        // Both checks must pass. A stored link with no flag falls back to false and shows the
        // logo.
        if (!cachedUrl.isNullOrEmpty() && isValid) {
            generateQRCode(cachedUrl)
        } else {
            showDefaultImage()
        }
    }

    private fun generateQRCode(url: String) {
        val size = 500
        try {
            val bitMatrix = MultiFormatWriter()
                .encode(url, BarcodeFormat.QR_CODE, size, size, null)

            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            // Each matrix cell becomes one pixel: set cells are black and clear ones white. That
            // is 250,000 setPixel calls for a size of 500.
            for (x in 0 until size) {
                for (y in 0 until size) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }

            // Posting moves the image change onto the view's message queue, whatever thread the
            // listener fired on.
            post {
                setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showDefaultImage() {
        post {
            setImageResource(R.drawable.logo)
        }
    }

    private fun setupClick() {
        setOnClickListener {
            // Read again on each click, not captured at setup, so a tap always follows the latest
            // stored link.
            val url = prefs.getString(payUrlKey, null)
            val isValid = prefs.getBoolean(payUrlValidKey, false)
            if (!url.isNullOrEmpty() && isValid) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // TV devices often have no app for web links
                try { context.startActivity(intent) } catch (_: ActivityNotFoundException) { }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered again here, since a detach unregistered it and the view may be added again
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, preference changes no longer reach a view that is off screen.
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
