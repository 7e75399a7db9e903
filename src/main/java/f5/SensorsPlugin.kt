package f5

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** Motion sensors plugin. */
class SensorsPlugin(sensorManager: SensorManager) {
    @JvmField val t = SensorStream(sensorManager, Sensor.TYPE_ACCELEROMETER)
    @JvmField val u = SensorStream(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION)
    @JvmField val v = SensorStream(sensorManager, Sensor.TYPE_GYROSCOPE)
    @JvmField val w = SensorStream(sensorManager, Sensor.TYPE_MAGNETIC_FIELD)
    @JvmField val x = SensorStream(sensorManager, Sensor.TYPE_PRESSURE)
}

/** One sensor's stream: sampling period [o], listener [r] while listening. */
class SensorStream(@JvmField val q: SensorManager, sensorType: Int) {
    @JvmField var o = SensorManager.SENSOR_DELAY_NORMAL
    @JvmField var r: SensorListener? = null
    @JvmField val s_3: Sensor? = q.getDefaultSensor(sensorType)

    fun listen() {
        r = SensorListener().also { q.registerListener(it, s_3, o) }
    }
}

/** Keeps the last values. */
class SensorListener : SensorEventListener {
    @Volatile @JvmField var values: FloatArray? = null

    override fun onSensorChanged(event: SensorEvent) {
        values = event.values.clone()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
