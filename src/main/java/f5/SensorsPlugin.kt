/*
 * Exposes five sensors as SensorStreams, each looked up once from the SensorManager. listen()
 * registers a new SensorListener at the stream's sampling period, and the framework then writes
 * each event's values into it for other threads to read.
 */
package f5

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** Motion sensors plugin. */
class SensorsPlugin(sensorManager: SensorManager) {
    @JvmField val accelerometer = SensorStream(sensorManager, Sensor.TYPE_ACCELEROMETER)
    @JvmField val userAccelerometer = SensorStream(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION)
    @JvmField val gyroscope = SensorStream(sensorManager, Sensor.TYPE_GYROSCOPE)
    @JvmField val magnetometer = SensorStream(sensorManager, Sensor.TYPE_MAGNETIC_FIELD)
    @JvmField val barometer = SensorStream(sensorManager, Sensor.TYPE_PRESSURE)
}

/** One sensor's stream: [samplingPeriod], [listener] while listening. */
class SensorStream(@JvmField val sensorManager: SensorManager, sensorType: Int) {
    @JvmField var samplingPeriod = SensorManager.SENSOR_DELAY_NORMAL
    @JvmField var listener: SensorListener? = null
    /**
     * getDefaultSensor returns null when the device lacks this type, so sensor may be null.
     */
    @JvmField val sensor: Sensor? = sensorManager.getDefaultSensor(sensorType)

    fun listen() {
        listener = SensorListener().also { sensorManager.registerListener(it, sensor, samplingPeriod) }
    }
}

/** Keeps the last values. */
class SensorListener : SensorEventListener {
    @Volatile @JvmField var values: FloatArray? = null

    override fun onSensorChanged(event: SensorEvent) {
        // The framework may reuse the event's array, so a copy is kept; the volatile field makes
        // each new copy visible to readers on other threads.
        values = event.values.clone()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
