/*
 * Connects to a Bluetooth device on a worker thread and writes the socket and the connected flag
 * into the shared BluetoothService. run creates a socket and then connects it. A failure at either
 * step clears connected, reports an ErrorResult and stops; a failed connect also closes the socket
 * and sends handler message 3 with arg1 -1. On success it starts an InputReaderThread, sends
 * message 3 with arg1 1, then sets connected and reports the device address.
 */
package com.velvetro.swishLive.service

import android.bluetooth.BluetoothDevice
import android.widget.Toast
import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import com.velvetro.swishLive.service.BluetoothService.Companion.createSocket
import uk.BodetConnectionHandler as ConnectionHandler
import java.io.IOException

class BluetoothConnectThread(
    val service: BluetoothService,
    val device: BluetoothDevice,
    callback: ConnectionHandler
) : Thread() {
    val resultCallback: Function1<Result<String>, Unit>

    init {
        // Generic arguments are erased, so this cast only checks that the handler is a Function1;
        // a handler of another type throws ClassCastException here, in the constructor.
        this.resultCallback = callback as Function1<Result<String>, Unit>
    }

    override fun run() {
        // If the service has no adapter, this throws NullPointerException before any result is
        // reported.
        val remoteDevice = this.service.adapter!!.getRemoteDevice(this.device.address)
        var failed = false
        try {
            service.socket = service.createSocket(remoteDevice)
        } catch (e: IOException) {
            service.connected = false
            service.handler?.post { Toast.makeText(service.baseContext, "Socket creation failed", Toast.LENGTH_SHORT).show() }
            resultCallback(ErrorResult(message = "Socket creation failed"))
            return
        }
        try {
            service.socket!!.connect()
        } catch (e: IOException) {
            try {
                service.connected = false
                resultCallback(ErrorResult(message = "Can't connect"))
                if (service.socket != null) {
                    service.socket!!.close()
                }
                // report the failed connection state to the handler
                service.handler?.obtainMessage(
                    3,
                    -1,
                    -1
                )?.sendToTarget()

            } catch (e: IOException) {
                service.handler?.post { Toast.makeText(service.baseContext, "Socket creation failed", Toast.LENGTH_SHORT).show() }
            }
            failed = true
        }
        if (!failed) {
            // The reader thread starts only when both socket and handler are non-null, yet
            // connected is still set and success is still reported.
            var inputReaderThread = service.socket?.let { socket ->
                service.handler?.let {
                    BluetoothService.InputReaderThread(socket, it)
                }
            }

            inputReaderThread?.start()
            // report the established connection to the handler
            service.handler?.obtainMessage(3, 1, -1, name)?.sendToTarget()
            service.connected = true
            resultCallback(SuccessResult(data = remoteDevice.address))
        }
    }
}
