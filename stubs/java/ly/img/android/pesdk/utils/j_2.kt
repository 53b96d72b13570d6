// Stand-in for the editor SDK's list of quick option items of a panel.
package ly.img.android.pesdk.utils

import ly.img.android.pesdk.ui.adapter.a_2

open class j_2 : DataSourceArrayList<a_2>()
