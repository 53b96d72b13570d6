/*
 * Concrete EditorLaunchParams that EditorResultContract uses to wrap the intent it builds.
 */
package app.editor

import android.content.Intent

class VideoLaunchParams(intent: Intent) : EditorLaunchParams(intent)
