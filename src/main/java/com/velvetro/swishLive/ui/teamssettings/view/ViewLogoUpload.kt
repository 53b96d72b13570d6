/*
 * Shows a team logo picker made of an edit icon, a logo image and a progress bar, inflated from
 * one layout and held in an ImagePairProgressBinding. Init requires those three views plus a
 * guideline and throws a NullPointerException naming the first missing one. setViewState and
 * setLogo both draw into secondImage. With a bitmap they load it through Glide. Without one they
 * show a tinted placeholder icon and hide firstImage. setViewState first chooses between progress
 * and images from the upload status, and setLoading is the one place that swaps the progress bar
 * against both images.
 */
package com.velvetro.swishLive.ui.teamssettings.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import app.ui.binding.ImagePairProgressBinding
import com.bumptech.glide.Glide
import com.velvetro.swishLive.R
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.live.viewmodel.ImageUpload

class ViewLogoUpload (context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    val binding: ImagePairProgressBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_logo_upload, this, false)
        addView(view)
        // Look up each required child view; missingId names the first one not found
        var missingId = R.id.editButton
        var found: ImagePairProgressBinding? = null
        val editButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.editButton)
        if (editButton != null) {
            missingId = R.id.guideline1
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline1) != null) {
                missingId = R.id.logoImageView
                val logoImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.logoImageView)
                if (logoImageView != null) {
                    missingId = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
                    if (progressBar != null) {
                        found = ImagePairProgressBinding(editButton, logoImageView, progressBar)
                    }
                }
            }
        }
        binding = found ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun setViewState(logoViewState: ImageUpload) {

        // Ordinal 1 shows the progress bar and hides both images. Ordinals 0 and 2 show the
        // images, and any other ordinal leaves visibility unchanged.
        when (logoViewState.uploadStatus.ordinal) {
            0 -> setLoading(false)
            1 -> setLoading(true)
            2 -> setLoading(false)
        }

        // This runs after the loading switch, so in the null branch firstImage ends up GONE even
        // when ordinal 0 or 2 has just made it visible.
        logoViewState.bitmap?.let {

            // The tint is cleared so the loaded bitmap keeps its own colours, and the placeholder
            // branch sets the tint again.
            binding.secondImage.imageTintList = null

            // Glide loads asynchronously into secondImage, cropped to fill it, and falls back to
            // the add-image drawable if the load fails.
            Glide.with(this)
                .load(it)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .centerCrop()
                .error(R.drawable.ic_add_image)
                .into(binding.secondImage)


        } ?: run {

            val logoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_image)
            val tint = ContextCompat.getColor(context, R.color.colorText)

            binding.secondImage.imageTintList = ColorStateList.valueOf(tint)
            binding.secondImage.setImageDrawable(logoDrawable)
            binding.firstImage.visibility = View.GONE

        }

    }

    /**
     * true shows only the progress bar, and false hides it and shows both images.
     */
    fun setLoading(editOrProgress: Boolean) {
        binding.let {
            it.progressBar.visibility = if (editOrProgress) View.VISIBLE else View.GONE
            it.secondImage.visibility = if (editOrProgress) View.GONE else View.VISIBLE
            it.firstImage.visibility = if (editOrProgress) View.GONE else View.VISIBLE
        }
    }

    fun setLogo(bitmap: Bitmap?) {

        // Unlike setViewState, this branch does not touch the progress bar, so whatever loading
        // state was set before stays in place.
        if (bitmap == null) {

            val logoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_image)
            val tint = ContextCompat.getColor(context, R.color.colorText)

            binding.secondImage.imageTintList = ColorStateList.valueOf(tint)
            binding.secondImage.setImageDrawable(logoDrawable)
            binding.firstImage.visibility = View.GONE

        } else {

            // Forces the image state before loading so secondImage is visible when Glide delivers
            // the bitmap.
            setLoading(false)

            binding.secondImage.imageTintList = null

            Glide.with(this)
                .load(bitmap)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .centerCrop()
                .error(R.drawable.ic_add_image)
                .into(binding.secondImage)

        }

    }

}
