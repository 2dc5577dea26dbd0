/*
 * Collects a few thinned-out readings from each of the device's sensors and gathers them, with the
 * list of available sensors, into one JSON object. onResume registers a single listener on every
 * sensor at the fastest rate, and each event goes to sensorEventToStr. That method keeps only
 * every SLEEP_COUNT-th event of a type, rounds or copies its values and appends a record to that
 * type's array. toJson reads the arrays as they stand when it is called. The per-type counters are
 * static and so shared by all instances, while the arrays belong to each instance.
 */
package com.cy.android.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorInfo {

	private final static String TAG = SensorInfo.class.getSimpleName();
	/**
	 * Keeps one event in five: with counter values 1 to 10, only events 5 and 10 pass the count %
	 * SLEEP_COUNT == 0 test.
	 */
	private static final int SLEEP_COUNT = 5;
	/**
	 * Event counters, one per sensor type, tested with count % SLEEP_COUNT. Being static, they
	 * keep counting across instances and across pause and resume, so a new instance may store its
	 * first record well before its fifth event.
	 */
	static int nTYPE_ORIENTATION;
	static int nTYPE_LIGHT;
	static int nTYPE_PRESSURE;
	static int nTYPE_PROXIMITY;
	static int nTYPE_ACCELEROMETER;
	static int nTYPE_GRAVITY;
	static int nTYPE_LINEAR_ACCELERATION;
	static int nTYPE_TEMPERATURE;
	static int nTYPE_AMBIENT_TEMPERATURE;
	static int nTYPE_MAGNETIC_FIELD;
	static int nTYPE_MAGNETIC_FIELD_UNCALIBRATED;
	static int nTYPE_GYROSCOPE;
	static int nTYPE_GYROSCOPE_UNCALIBRATED;
	static int nTYPE_STEP_COUNTER;
	static int nTYPE_ROTATION_VECTOR;
	static int nTYPE_GAME_ROTATION_VECTOR;
	static int nTYPE_GEOMAGNETIC_ROTATION_VECTOR;

	private JSONObject allSensorInfo = new JSONObject();

	/**
	 * Per-type sample buffers filled by sensorEventToStr and read by toJson. Each is guarded by a
	 * length() <= 10 check before put, so it can reach 11 entries: at length 10 the check still
	 * passes and the put makes 11.
	 */
	private JSONArray orientationArray = new JSONArray();
	private JSONArray lightArray = new JSONArray();
	private JSONArray proximityArray = new JSONArray();
	private JSONArray pressureArray = new JSONArray();
	private JSONArray accelerationArray = new JSONArray();
	private JSONArray gravityArray = new JSONArray();
	private JSONArray linearAccelerationArray = new JSONArray();
	private JSONArray magneticArray = new JSONArray();
	private JSONArray uncalibMagneticArray = new JSONArray();
	private JSONArray gyroscopeArray = new JSONArray();
	private JSONArray uncalibGyroscopeArray = new JSONArray();
	private JSONArray rotationVectorArray = new JSONArray();
	private JSONArray gameRotationVectorArray = new JSONArray();
	private JSONArray geoMagneticRotationVectorArray = new JSONArray();
	private JSONArray stepCounterArray = new JSONArray();
	private JSONArray temperatureArray = new JSONArray();
	private JSONArray ambientTemperatureArray = new JSONArray();

	private SensorManager sensorManager;

	/**
	 * One listener object serves every registration, so onPause can unregister all sensors with a
	 * single call.
	 */
	private MySensorEventListener mysensorEventListener = new MySensorEventListener();

	Context mContext;

	/**
	 * Looks up the SensorManager once; every other method relies on it, so the context must be
	 * able to supply the sensor service.
	 */
	public SensorInfo(Context context) {
		mContext = context;
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Builds a new object on each call: the current sensor list under sensorlist plus one key per
	 * sample array. Arrays that have received no events appear as empty arrays.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray sensorList = new JSONArray();
			// The Sensor objects themselves go into the array, not a description built from their
			// fields.
			List<Sensor> infolist = sensorManager.getSensorList(Sensor.TYPE_ALL);
			if(infolist != null) {
				Iterator<Sensor> sensorItr = infolist.iterator();
				while (sensorItr.hasNext()) {
					sensorList.put(sensorItr.next());
				}
			}
			jsonObject.put("sensorlist", sensorList);

			jsonObject.put("orientation",orientationArray);
			jsonObject.put("light",lightArray);
			jsonObject.put("proximity",proximityArray);
			jsonObject.put("pressure",pressureArray);
			jsonObject.put("acceleration", accelerationArray);
			jsonObject.put("gravity", gravityArray);
			jsonObject.put("linearAcceleration", linearAccelerationArray);
			jsonObject.put("magnetic", magneticArray);
			jsonObject.put("uncalibMagnetic", uncalibMagneticArray);
			jsonObject.put("gyroscope", gyroscopeArray);
			jsonObject.put("uncalibGyroscope", uncalibGyroscopeArray);
			jsonObject.put("rotationVector", rotationVectorArray);
			jsonObject.put("gameRotationVector", gameRotationVectorArray);
			jsonObject.put("geoMagneticRotationVector", geoMagneticRotationVectorArray);
			jsonObject.put("stepCounter", stepCounterArray);
			jsonObject.put("temperature", temperatureArray);
			jsonObject.put("ambientTemperature", ambientTemperatureArray);
		} catch (Exception e) {
			// An exception is only printed, and the object is returned holding whatever keys were
			// put before it, so the caller always gets a non-null result.
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Registers the shared listener on every sensor the device reports, at the fastest delay.
	 * Events then keep arriving until onPause, so each call should be balanced by onPause or the
	 * listener stays registered.
	 */
	public void onResume() {
		List<Sensor> infolist = sensorManager.getSensorList(Sensor.TYPE_ALL);
		if(infolist != null) {
			Iterator<Sensor> sensorItr = infolist.iterator();
			while (sensorItr.hasNext()) {
				Sensor sensor = sensorItr.next();
				sensorManager.registerListener(mysensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			}
		}

	}

	/**
	 * Removes the shared listener from every sensor it was registered on; the sample arrays keep
	 * their contents for later toJson calls.
	 */
	public void onPause() {
		sensorManager.unregisterListener(mysensorEventListener);
	}

	/**
	 * Passes each event to sensorEventToStr; accuracy changes are ignored.
	 */
	private final class MySensorEventListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {

			sensorEventToStr(sensorEvent);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// 精度发生变化的回调函数

		}
	}


	/**
	 * Returns nothing; its only effects are advancing a counter and possibly appending one record
	 * to one of this instance's arrays.
	 */
	public void sensorEventToStr(SensorEvent sensorEvent) {
		// The full type value is used to pick a case, so vendor-private types match no case.
		int nType = sensorEvent.sensor.getType();
		// Several cases fall through into the next one on purpose so that one parser serves
		// related sensors. A fall-through case counts its own events first. Only on every
		// SLEEP_COUNT-th event does it go on into the shared code, where each counter counts
		// only events of its own type.
		switch (nType) {
			// Trace for the fifth accelerometer event: the counter becomes 5, and 5 % 5 == 0, so
			// control falls into the gravity case. Its check is skipped because nType is not
			// gravity, and the linear-acceleration parser skips its own counter for the same
			// reason, then stores the record in accelerationArray. Events 1 to 4 stop at the
			// break.
			case Sensor.TYPE_ACCELEROMETER:
				++nTYPE_ACCELEROMETER;
				if(nTYPE_ACCELEROMETER % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_GRAVITY:
				// A gravity event advances only nTYPE_GRAVITY, and does so before the values
				// check, so an event with too few values still counts, as it does for the
				// accelerometer.
				if(nType == Sensor.TYPE_GRAVITY && ++nTYPE_GRAVITY % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_LINEAR_ACCELERATION:
				if(sensorEvent.values != null && sensorEvent.values.length >= 3) {
					// Linear-acceleration events are counted only when values holds at least three
					// entries.
					if(nType == Sensor.TYPE_LINEAR_ACCELERATION && ++nTYPE_LINEAR_ACCELERATION % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					// Rounds to one decimal: 9.8066 becomes 98.066, rounds to 98 and yields 9.8.
					// Math.round rounds halves upward, so -0.25 gives -0.2.
					float acceleration_x = Math.round(sensorEvent.values[0] * 10) / 10f;
					float acceleration_y = Math.round(sensorEvent.values[1] * 10) / 10f;
					float acceleration_z = Math.round(sensorEvent.values[2] * 10) / 10f;
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("x",acceleration_x);
						jsonObject.put("y",acceleration_y);
						jsonObject.put("z",acceleration_z);
						if( nType == Sensor.TYPE_ACCELEROMETER ) {
							// The record is built before the cap is checked, so events that arrive
							// after the array is full still advance the counter and are then
							// dropped.
							if(accelerationArray.length() <= 10)
								accelerationArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_GRAVITY) {
							if(gravityArray.length() <= 10)
								gravityArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_LINEAR_ACCELERATION) {
							if(linearAccelerationArray.length() <= 10)
								linearAccelerationArray.put(jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// Same thinning pattern as the accelerometer group: calibrated events count here and
			// fall through only on every fifth, while uncalibrated ones count inside the shared
			// parser. Only values[0] to values[2] are read, and any further entries are ignored.
			case Sensor.TYPE_MAGNETIC_FIELD:
				++nTYPE_MAGNETIC_FIELD;
				if(nTYPE_MAGNETIC_FIELD % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
				if(sensorEvent.values != null && sensorEvent.values.length >= 3) {
					if(nType == Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED && ++nTYPE_MAGNETIC_FIELD_UNCALIBRATED % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					float magnetic_x = Math.round(sensorEvent.values[0] * 10) / 10f;
					float magnetic_y = Math.round(sensorEvent.values[1] * 10) / 10f;
					float magnetic_z = Math.round(sensorEvent.values[2] * 10) / 10f;
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("x",magnetic_x);
						jsonObject.put("y",magnetic_y);
						jsonObject.put("z",magnetic_z);

						if(nType == Sensor.TYPE_MAGNETIC_FIELD) {
							if(magneticArray.length() <= 10)
								magneticArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) {
							if(uncalibMagneticArray.length() <= 10)
								uncalibMagneticArray.put(jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			case Sensor.TYPE_GYROSCOPE:
				++nTYPE_GYROSCOPE;
				if(nTYPE_GYROSCOPE % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
				if(sensorEvent.values != null && sensorEvent.values.length >= 3) {
					if(nType == Sensor.TYPE_GYROSCOPE_UNCALIBRATED && ++nTYPE_GYROSCOPE_UNCALIBRATED % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					// Gyroscope readings are stored unrounded, unlike the accelerometer and
					// magnetic groups.
					float gyro_x = sensorEvent.values[0];
					float gyro_y = sensorEvent.values[1];
					float gyro_z = sensorEvent.values[2];
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("x",gyro_x);
						jsonObject.put("y",gyro_y);
						jsonObject.put("z",gyro_z);
						if(nType == Sensor.TYPE_GYROSCOPE) {
							if (gyroscopeArray.length() <= 10)
								gyroscopeArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
							if(uncalibGyroscopeArray.length() <= 10)
								uncalibGyroscopeArray.put(jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case Sensor.TYPE_ORIENTATION:
				// 得到绕Z轴 X轴 Y轴 旋转的角度  ( 范围: azimuth = 0-360  pitch_x = -180~180   roll_y = -90~90 )
				if(sensorEvent.values != null && sensorEvent.values.length >= 3 && orientationArray.length() <= 10) {
					++nTYPE_ORIENTATION;
					if(nTYPE_ORIENTATION % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					JSONObject jsonObject = new JSONObject();
					float azimuth_z = Math.round(sensorEvent.values[0] * 10) / 10f;
					float pitch_x = Math.round(sensorEvent.values[1] * 10) / 10f;
					float roll_y = Math.round(sensorEvent.values[2] * 10) / 10f;
					try {
						jsonObject.put("Azimuth",azimuth_z);
						jsonObject.put("Pitch",pitch_x);
						jsonObject.put("Roll",roll_y);
						orientationArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Three-way fall-through: a rotation-vector event passes both later nType checks, and
			// a game-rotation event passes the geomagnetic one, so each counter counts only its
			// own type. Only the first three values are kept, unrounded.
			case Sensor.TYPE_ROTATION_VECTOR:
				++nTYPE_ROTATION_VECTOR;
				if(nTYPE_ROTATION_VECTOR % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_GAME_ROTATION_VECTOR:
				if(nType == Sensor.TYPE_GAME_ROTATION_VECTOR && ++nTYPE_GAME_ROTATION_VECTOR % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
				if((sensorEvent.values != null) && (sensorEvent.values.length >= 3) ) {
					if(nType == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR && ++nTYPE_GEOMAGNETIC_ROTATION_VECTOR % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					float x = sensorEvent.values[0];
					float y = sensorEvent.values[1];
					float z = sensorEvent.values[2];

					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("x",x);
						jsonObject.put("y",y);
						jsonObject.put("z",z);
						if(nType == Sensor.TYPE_ROTATION_VECTOR) {
							if(rotationVectorArray.length() <= 10)
								rotationVectorArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_GAME_ROTATION_VECTOR) {
							if(gameRotationVectorArray.length() <= 10)
								gameRotationVectorArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) {
							if(geoMagneticRotationVectorArray.length() <= 10)
								geoMagneticRotationVectorArray.put(jsonObject);
						}
					} catch (JSONException e){
						e.printStackTrace();
					}

				}

				break;
			case Sensor.TYPE_LIGHT:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1 && lightArray.length() <= 10) {
					++nTYPE_LIGHT;
					if(nTYPE_LIGHT % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					// Rounded to one decimal like the accelerometer values, so 123.46 lux becomes
					// 1234.6, rounds to 1235 and is stored as 123.5.
					float light_z = (Math.round(sensorEvent.values[0] * 10)) / 10f;
					float light = Float.valueOf(light_z);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("SILux",light);
						lightArray.put(jsonObject);
					} catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			case Sensor.TYPE_PRESSURE:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1 && pressureArray.length() <= 10) {
					++nTYPE_PRESSURE;
					if(nTYPE_PRESSURE % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					JSONObject jsonObject = new JSONObject();
					try {
						// Pressure is stored as the raw float under atom, without rounding.
						jsonObject.put("atom",sensorEvent.values[0]);
						pressureArray.put(jsonObject);
					} catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			// Same two-type pattern for temperature and ambient temperature; only values[0] is
			// read, and it is stored unrounded.
			case Sensor.TYPE_TEMPERATURE:
				++nTYPE_TEMPERATURE;
				if(nTYPE_TEMPERATURE % SLEEP_COUNT != 0) //控制采样频率 降低数据量
					break;
			case Sensor.TYPE_AMBIENT_TEMPERATURE:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1) {
					if(nType == Sensor.TYPE_AMBIENT_TEMPERATURE && ++nTYPE_AMBIENT_TEMPERATURE % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					float tempreture = Float.valueOf(sensorEvent.values[0]);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("temp",tempreture);
						if(nType == Sensor.TYPE_TEMPERATURE) {
							if(temperatureArray.length() <= 10)
								temperatureArray.put(jsonObject);
						} else if(nType == Sensor.TYPE_AMBIENT_TEMPERATURE) {
							if(ambientTemperatureArray.length() <= 10)
								ambientTemperatureArray.put(jsonObject);
						}
					} catch (JSONException e){
						e.printStackTrace();
					}
				}

				break;
			case Sensor.TYPE_PROXIMITY:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1 && proximityArray.length() <= 10) {
					++nTYPE_PROXIMITY;
					if(nTYPE_PROXIMITY % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					// Rounded to one decimal, so 4.96 becomes 49.6, rounds to 50 and is stored as
					// 5.0.
					float proximity_z = (Math.round(sensorEvent.values[0] * 10)) / 10f;
					float proximity = Float.valueOf(proximity_z);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("dis",proximity);
						proximityArray.put(jsonObject);
					} catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			case Sensor.TYPE_RELATIVE_HUMIDITY:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1) {
					String.format("%.1f%%",
							Math.round(sensorEvent.values[0] * 10) / 10f);
				}
				break;
			case Sensor.TYPE_HEART_RATE:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1) {
					String.format("%d bpm",
							Math.round(sensorEvent.values[0]));
				}
				break;
			case Sensor.TYPE_STEP_COUNTER:
				if(sensorEvent.values != null && sensorEvent.values.length >= 1 && stepCounterArray.length() <= 10) {
					++nTYPE_STEP_COUNTER;
					if(nTYPE_STEP_COUNTER % SLEEP_COUNT != 0) //控制采样频率 降低数据量
						break;
					JSONObject jsonObject = new JSONObject();
					try {
						// Math.round on a float returns an int, so the step count is stored as a
						// whole number, e.g. 1234.6 becomes 1235.
						jsonObject.put("steps",Math.round(sensorEvent.values[0]));
						stepCounterArray.put(jsonObject);
					} catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * Returns this instance's own array, not a copy, so the caller sees records appended later,
	 * and any change the caller makes also shows up in toJson.
	 */
	public JSONArray getAccelerationArray() {
		return accelerationArray;
	}
}
