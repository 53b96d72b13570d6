// Stand-in for the editor SDK's delayed refresh call of a title bar button.
package listeners

import imagesizes.CallContext

interface StateListener : CallContext.Callback
