/*
 * Acts as an API callback that deletes the file of each held report after a response with no error
 * whose JSON success flag is true; otherwise it does nothing.
 */
package app.reporting

import app.reporting2.ApiClient
import app.reporting2.ApiResponse

import files.FileDeleter

import org.json.JSONException

class ValidReportCleaner(val validReports: ArrayList<ErrorReport>) : ApiClient.ApiCallback {

    override fun onResponse(response: ApiResponse) {
        val validReports = validReports
        try {
            if (response.error === null) {
                val json = response.json
                // Reading a missing success key throws JSONException, which the catch below
                // ignores, so the files are kept.
                if (json != null && json.getBoolean("success")) {
                    val validReportsIterator = validReports
                    val iterator = validReportsIterator.iterator()

                    while (iterator.hasNext()) {
                        val it = iterator.next()
                        val file = it.file
                        FileDeleter.delete(file)
                    }
                }
            }
        } catch (exception: JSONException) {
        }
    }

}
