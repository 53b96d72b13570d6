/*
 * Connects the app to a console over Bluetooth through a BluetoothService that this fragment both
 * starts and binds. onStart starts the service and requests a bind. serviceConnection stores the
 * service and updates the button from its connected flag, and onStop unbinds it. A button press
 * starts the view model's scanner and runs connectConsole. That method requests the connect
 * permission when needed, picks a paired device and hands it to a BluetoothConnectThread that
 * reports through BodetConnectionHandler.
 */
package com.velvetro.swishLive.ui.settings.bodetsport

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.velvetro.swishLive.R
import com.velvetro.swishLive.service.BluetoothService
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.binding.ProgressButtonImageBinding
import java.util.Locale
import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.velvetro.swishLive.service.BluetoothConnectThread
import uk.BodetConnectionHandler
import app.live.viewmodel.LiveViewModel

class BodetSportFragment : PortraitFragment() {

  /**
   * View model scoped to the host activity.
   */
  private val viewModel: LiveViewModel by activityViewModels()

  /**
   * Assigned only in onServiceConnected; reading it before then throws, so connectConsole checks
   * isServiceBound first.
   */
  lateinit var bluetoothService: BluetoothService
  var isServiceBound: Boolean = false
  /**
   * Prevents a second bind, since bindBluetoothService is called from both onViewCreated and
   * onStart; onStop resets it so the next onStart binds again.
   */
  private var isServiceBindRequested: Boolean = false
  var binding: ProgressButtonImageBinding? = null

  private val serviceConnection = object : ServiceConnection {
    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
      // The cast assumes the service's onBind returns its LocalBinder2.
      val binder = service as BluetoothService.LocalBinder2
      bluetoothService = binder.service
      isServiceBound = true
      // Brings the button label in line with the service's current connected flag as soon as the
      // binding arrives.
      updateConnectionState(bluetoothService.connected)
    }

    override fun onServiceDisconnected(arg0: ComponentName) {
      // isServiceBindRequested stays set, so connectConsole ignores presses until the connection
      // returns or onStop unbinds.
      isServiceBound = false
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_bodet_sport, container, false)
    // Every required child view must exist; the first missing one is reported
    var id = R.id.guideline1
    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline1) != null) {
      id = R.id.guideline2
      if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) != null) {
        id = R.id.infoTextView
        if (ViewBindings.findChildViewById<TextView>(view, R.id.infoTextView) != null) {
          id = R.id.progressBar
          val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
          if (progressBar != null) {
            id = R.id.startButton
            val button = ViewBindings.findChildViewById<Button>(view, R.id.startButton)
            if (button != null) {
              id = R.id.statusImage
              val statusImage = ViewBindings.findChildViewById<ImageView>(view, R.id.statusImage)
              if (statusImage != null) {
                // Assumes the layout root is a ConstraintLayout; any other root throws
                // ClassCastException.
                val layout = view as ConstraintLayout
                binding = ProgressButtonImageBinding(layout, progressBar, button, statusImage)
                return layout
              }
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onStart() {
    super.onStart()
    // A started service keeps running after onStop unbinds, until it is stopped.
    activity?.applicationContext?.let { applicationContext ->
      applicationContext.startService(
          Intent(
              applicationContext,
              BluetoothService::class.java
          )
      )
    }
    bindBluetoothService()
  }

  private fun bindBluetoothService() {
    if (isServiceBindRequested) return
    val intent = Intent(context, BluetoothService::class.java)
    // With no attached activity the flag stays false, so a later call tries again.
    isServiceBindRequested = activity?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) != null
  }

  override fun onStop() {
    super.onStop()
    // Calling unbindService for a connection that was never registered would throw
    // IllegalArgumentException.
    if (isServiceBindRequested) {
      activity?.unbindService(serviceConnection)
      isServiceBindRequested = false
      isServiceBound = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val currentActivity = activity
    if (currentActivity != null) {
      currentActivity.title = "Bodet Scorepad"
    }

    // The scanner starts on every press, before connectConsole checks the permission and the
    // binding.
    binding?.button?.setOnClickListener { 
      viewModel.startBSBTScanner()
      connectConsole()
    }

    // The progress bar stays hidden until connectTo starts an attempt.
    binding?.progressBar?.let { it.isVisible = false }

    // Because this runs before onStart, it normally makes the bind request, and the call from
    // onStart returns early.
    bindBluetoothService()
  }

  fun updateConnectionState(connected: Boolean) {
    // Returns when the fragment has no context; the UI changes go through runOnUiThread so callers
    // on other threads can use it.
    val localContext = context ?: return
    if (connected) {
      // When connected, this sets stopRequested, hides the progress bar and labels the button
      // button_pair; otherwise only the label changes, to button_start.
      viewModel.stopRequested = true
      activity?.runOnUiThread {
        binding?.progressBar?.isVisible = false
        binding?.button?.text = String.format(
            Locale.getDefault(),
            "%s",
            localContext.getString(R.string.button_pair)
        )
      }
    } else {
      activity?.runOnUiThread {
        binding?.button?.text = String.format(
            Locale.getDefault(),
            "%s",
            localContext.getString(R.string.button_start)
        )
      }
    }
  }

  /**
   * Android 12 and later need the Bluetooth connect permission to list and open the paired devices.
   */
  private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
    if (granted) connectConsole()
  }

  /**
   * Connects the bound BluetoothService to the paired console over SPP; with several paired devices the user picks
   * one. The outcome comes back through BodetConnectionHandler.
   */
  @SuppressLint("MissingPermission")
  private fun connectConsole() {
    val context = context ?: return
    // BLUETOOTH_CONNECT exists only from API 31 (S). On those versions the code asks for it and
    // returns; permissionLauncher calls connectConsole again only if the user grants it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
      permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
      return
    }
    // Without a bound service there is no adapter to query, so a press before binding does
    // nothing.
    if (!isServiceBound) return
    // A null adapter or bonded set becomes an empty list and takes the no-device branch.
    val devices = bluetoothService.adapter?.bondedDevices?.toList().orEmpty()
    // With zero paired devices the code reports bodet_settings_no_device as an ErrorResult. With
    // one device it connects directly. With two or more it lists each device's name, or its
    // address when the name is null; the tapped index selects devices[which].
    when (devices.size) {
      0 -> BodetConnectionHandler(this).invoke(app.nav.ErrorResult(message = getString(R.string.bodet_settings_no_device)))
      1 -> connectTo(devices[0])
      else -> AlertDialog.Builder(context)
          .setItems(devices.map { it.name ?: it.address }.toTypedArray()) { _, which -> connectTo(devices[which]) }
          .show()
    }
  }

  private fun connectTo(device: BluetoothDevice) {
    // The progress bar shows for the attempt; the thread reports back through a
    // BodetConnectionHandler that holds this fragment.
    binding?.progressBar?.isVisible = true
    BluetoothConnectThread(bluetoothService, device, BodetConnectionHandler(this)).start()
  }

}
