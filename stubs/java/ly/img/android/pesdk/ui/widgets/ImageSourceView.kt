// Stand-in for the editor SDK's image view that shows an ImageSource (its drawable or decoded bitmap).
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageSourceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    fun setImageSource(source: ImageSource?) {
        if (source == null) {
            setImageDrawable(null)
            return
        }
        val drawable = source.getDrawable()
        if (drawable != null) setImageDrawable(drawable) else setImageBitmap(source.getBitmap(width, height, false))
    }
}
