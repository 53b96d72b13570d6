/*
 * Builds a POST graph request to me/staging_resources that uploads one image, taken from a file or
 * content Uri, as a parameter named file typed image/png. Any other scheme throws
 * FacebookException.
 */
package staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException

/**
 * FileNotFoundException comes from opening the local file when the path does not exist or cannot
 * be opened.
 */
@Throws(FileNotFoundException::class)
fun buildStagingResourceRequest(
    accessToken: AccessToken,
    imageUri: Uri,
    callback: GraphRequest.Callback?
): GraphRequest {
    val uri = imageUri.path
    val request: GraphRequest

    when {
        // Check for local file
        "file".equals(imageUri.scheme, ignoreCase = true) && uri != null -> {
            val file = File(uri)
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // The MIME type is set to image/png whatever the file holds.
            val parcelDescriptor = GraphRequest.ParcelableResourceWithMimeType(descriptor, "image/png")
            val parameters = Bundle(1).apply {
                putParcelable("file", parcelDescriptor)
            }
            request = GraphRequest(
                accessToken,
                "me/staging_resources",
                parameters,
                HttpMethod.POST,
                callback
            )
        }

        // Check for content
        "content".equals(imageUri.scheme, ignoreCase = true) -> {
            // Content Uris are passed on as they are, with no descriptor opened here, so a missing
            // content entry is not detected while the request is built.
            val mediaDescriptor = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
            val parameters = Bundle(1).apply {
                putParcelable("file", mediaDescriptor)
            }
            request = GraphRequest(
                accessToken,
                "me/staging_resources",
                parameters,
                HttpMethod.POST,
                callback
            )
        }

        else -> {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    return request
}
