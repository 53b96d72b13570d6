/*
 * Sends each slider change to the producer via trySend, dropping any value it cannot buffer, and
 * detaches the listener once the channel closes.
 */
package uj

import com.google.android.material.slider.Slider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun SliderValueCollector(producer: ProducerScope<Float>, slider: Slider) {
    val listener = Slider.OnChangeListener { _, value, _ -> producer.trySend(value) }

    slider.addOnChangeListener(listener)

    producer.awaitClose {
        slider.removeOnChangeListener(listener)
    }
}
