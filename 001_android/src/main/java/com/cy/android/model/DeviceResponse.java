package com.cy.android.model;

import java.io.Serializable;

/**
 * Answer to the device registration: the server's record of this device, whose id is kept as the
 * device id of later requests.
 */
public class DeviceResponse extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Device device; // 设备信息

	public Device getDevice() {
		return device;
	}

	/**
	 * The registered device as the server returns it.
	 */
	public static class Device implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Kept and sent as the device id of later requests. It is 0 if the answer left it out.
		 */
		private int id; // 设备ID

		public int getId() {
			return id;
		}
	}
}
