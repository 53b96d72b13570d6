/*
 * Wraps a Bluetooth RFCOMM link in a bound service and turns incoming bytes into app-wide
 * broadcasts. A client binds through LocalBinder2 to reach the service instance and opens a socket
 * with createSocket. An InputReaderThread then polls that socket and posts byte buffers to the
 * service's main-thread handler, which rebroadcasts them and sets the shared connected flag on
 * connection-state messages.
 */
package com.velvetro.swishLive.service

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import logging.Logger
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.util.UUID

class BluetoothService : Service() {

  companion object {
    val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    @Suppress("unused")
    @SuppressLint("MissingPermission")
    fun BluetoothService.createSocket(device: BluetoothDevice): BluetoothSocket {
      var socket: BluetoothSocket
      @Suppress("SameParameterValue") val uuid = SPP_UUID
      try {
        val m = device.javaClass.getMethod("createInsecureRfcommSocketToServiceRecord", UUID::class.java)
        socket = m.invoke(device, uuid) as BluetoothSocket
      } catch (e: Exception) {
        Logger.error("Could not create Insecure RFComm Connection: $e")
        connected = false
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
      }
      return socket
    }
  }

  private val binder: IBinder = LocalBinder2()
  var adapter: BluetoothAdapter? = null
  var socket: BluetoothSocket? = null
  var handler: Handler? = null
  var connected = false

  override fun onBind(intent: Intent): IBinder? {
    return binder
  }

  override fun onCreate() {
    super.onCreate()
    Logger.debug("BodetConnectService : onCreate")
    adapter = BluetoothAdapter.getDefaultAdapter()

    // Bound to the main looper, so broadcasts and the connected flag change on the main thread
    // whichever thread posts the message.
    handler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) {
        // Code 2 carries a received buffer in obj, as posted by InputReaderThread, and it is
        // rebroadcast unchanged as a byte-array extra.
        if (msg.what == 2) {
          try {
            val readBuf = msg.obj as ByteArray
            val intent = Intent().apply {
              action = "BODET"
              putExtra("BODET_DATA", readBuf)
            }
            sendBroadcast(intent)
          } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
          }
        }

        // Code 3 reports a connection attempt: arg1 of 1 means success and obj names the device;
        // any other arg1 only logs.
        if (msg.what == 3) {
          if (msg.arg1 == 1) {
            Logger.debug("SERVICE : Connected to Device: ${msg.obj}")
            connected = true
          } else Logger.debug("SERVICE : Connection Failed")
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    Logger.debug("BodetConnectService : onDestroy")
    try {
      socket?.close()
    } catch (e: IOException) {
      e.printStackTrace()
    }
    // Reset even when close throws, so the service stops reporting a link it no longer holds.
    socket = null
    connected = false
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Logger.debug("BodetConnectService : onStartCommand")
    return super.onStartCommand(intent, flags, startId)
  }

  inner class LocalBinder2 : Binder() {
    val service: BluetoothService
      get() = this@BluetoothService
  }

  class InputReaderThread(socket: BluetoothSocket, private val handler: Handler) :
    Thread() {
    private val inputStream: InputStream?

    init {
      var tmpIn: InputStream? = null
      var tmpOut: OutputStream? = null
      try {
        tmpIn = socket.inputStream
        tmpOut = socket.outputStream
      } catch (ignored: IOException) {
      }
      inputStream = tmpIn
    }

    /**
     * Polls available() until bytes arrive, then waits 100 ms so more of a burst can queue before
     * reading at most 1024 bytes into a fresh buffer. arg1 holds the count read and obj the whole
     * buffer. An IOException ends the loop and the thread.
     */
    override fun run() {
      var bytes: Int
      while (true) {
        try {
          bytes = if (inputStream != null) inputStream.available() else 0
          if (bytes != 0) {
            val buffer = ByteArray(1024)
            SystemClock.sleep(100)
            bytes = if (inputStream != null) minOf(inputStream.available(), buffer.size) else 0
            bytes = inputStream?.read(buffer, 0, bytes) ?: 0
            handler.obtainMessage(2, bytes, -1, buffer).sendToTarget()
          }
        } catch (e: IOException) {
          e.printStackTrace()
          break
        }
      }
    }
  }
}
